/*
 * Keeps a process-wide list of activities, added and removed by BaseKtActivity, so that finishAll
 * can finish every activity not already finishing.
 */
package com.dormerel.learningjapanese.base

import android.app.Activity

object ActivityCollector {
    private val activities = ArrayList<Activity>()
    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAll() {
        for (activity in activities) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }
}
