/*
 * After the error-tip popup on the answer screen is dismissed, this either saves the answer record
 * and closes the activity or moves on to another question. The popup's getIsFinish value picks
 * between the two. The activity's progressNumber and isFinishError decide which question loader
 * runs.
 */
package com.dormerel.learningjapanese.ui.activity.answer

import android.widget.PopupWindow
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import okhttp3.Request

internal class AnswerThreeActivity2DismissListener(private val activity: AnswerThreeActivity2) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        // mPopWindowTipError must be set before any dismissal, or the !! throws
        // NullPointerException. The value 1 leads to saving and finishing, and any other value
        // continues the session.
        if (activity.mPopWindowTipError!!.getIsFinish() == 1) {
            val record = JsonObject()
            record.addProperty("uid", SharedPreferencesUtils.getUid(activity))
            record.addProperty("exe_guid", activity.exeGuid)
            record.addProperty("loss_power", activity.errorCount)
            record.addProperty("check_flag", "N")
            record.add("question_data", activity.jsArray)
            record.addProperty("timer", "111111")
            val params = HashMap<String, String>()
            params["param"] = record.toString()
            // finish runs from both onError and onResponse, so the activity closes whether or not
            // the post succeeds.
            OkHttpManagerKt.postAsync1NoDialog(activity, Constant.postAddUserQuestionRecord, params, object : ResultCallback<String>() {
                override fun onError(request: Request, exception: Exception) {
                    activity.finish()
                }

                override fun onResponse(response: String) {
                    activity.finish()
                }
            })

        } else {
            // For example, progressNumber 9 gives 8, which is listed, so addQuestion runs when
            // isFinishError is true and addErrorQuestion runs when it is false. progressNumber 12
            // gives 11, which is not listed, so addQuestion runs.
            when (activity.progressNumber - 1) {
                8, 9, 10, 12, 13, 14 -> if (activity.isFinishError) {
                    activity.addQuestion()
                } else {
                    activity.addErrorQuestion()
                }
                else -> activity.addQuestion()
            }
        }
    }
}
