/*
 * Handles the result of the power popup on the answer screen. onError builds the answer record
 * from the activity and posts it, then finishes the activity whether the request fails or
 * succeeds. onRight treats the popup's id as a number and adds it to the energy count shown in
 * tv_answer_energy. Both methods read the activity's state and never store any of their own.
 */
package com.dormerel.learningjapanese.ui.activity.answer

import android.widget.TextView
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.pop.AnswerPowerPopWindow
import okhttp3.Request

internal class AnswerTwoActivityPowerCallBack(private val activity: AnswerTwoActivity) : AnswerPowerPopWindow.PopPowerCallBack() {
    /**
     * The id argument is not used. The record takes loss_power from errorCount and is sent as JSON
     * under the param key.
     */
    override fun onError(id: String) {
        val record = JsonObject()
        record.addProperty("uid", SharedPreferencesUtils.getUid(activity))
        record.addProperty("exe_guid", activity.exeGuid)
        record.addProperty("loss_power", activity.errorCount)
        record.addProperty("check_flag", "N")
        record.add("question_data", activity.jsArray)
        record.addProperty("timer", "111111")
        val params = HashMap<String, String>()
        params["param"] = record.toString()
        // finish runs in both callbacks, so the activity closes even when the post fails.
        OkHttpManagerKt.postAsync1NoDialog(activity, Constant.postAddUserQuestionRecord, params, object : ResultCallback<String>() {
            override fun onError(request: Request, exception: Exception) {
                activity.finish()
            }

            override fun onResponse(response: String) {
                activity.finish()
            }
        })

    }

    override fun onRight(id: String) {
        // When the label already holds the literal 无限 text, no arithmetic is done and the text
        // stays the same.
        if (activity.findViewById<TextView>(R.id.tv_answer_energy)!!.text.toString() == "无限") {
            activity.findViewById<TextView>(R.id.tv_answer_energy)!!.text = "无限"
        } else {
            // Otherwise the label text and id must both be integers, or toInt throws
            // NumberFormatException. For example, a label of 10 and an id of 5 show 15.
            activity.findViewById<TextView>(R.id.tv_answer_energy)!!.text = (activity
                    .findViewById<TextView>(R.id.tv_answer_energy)!!.text.toString()
                .toInt() + id.toInt()).toString()
        }
    }
}
