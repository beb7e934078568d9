/*
 * Reacts to the energy popup on the answer screen. onError sends the exercise record, with the
 * same fields as the close path, and finishes the activity after the call returns. onRight raises
 * the energy shown in tv_answer_energy by the amount passed as id.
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

class AnswerPowerCallBack(private val activity: AnswerActivity):
    AnswerPowerPopWindow.PopPowerCallBack() {
    override fun onError(id: String) {
        val record = JsonObject()
        record.addProperty("uid", SharedPreferencesUtils.getUid(activity))
        record.addProperty("exe_guid", activity.exeGuid)
        record.addProperty("loss_power", activity.errorCount)
        record.addProperty("check_flag", "N")
        record.add(
            "question_data",
            activity.jsArray
        )
        record.addProperty("timer", "111111")
        val params = HashMap<String, String>()
        params["param"] = record.toString()
        // Posted without a dialog. Both outcomes finish the activity, so the screen closes even if
        // the upload fails.
        OkHttpManagerKt.postAsync1NoDialog(
            activity, Constant.postAddUserQuestionRecord, params,
            object : ResultCallback<String>() {
                override fun onError(request: Request, e: Exception) {
                    activity.finish()
                }
                override fun onResponse(response: String) {
                    activity.finish()
                }
            }
        )
    }

    override fun onRight(id: String) {
        // 能量加上获得的数值，"无限"时保持不变
        if (activity.findViewById<TextView>(R.id.tv_answer_energy).text.toString() == "无限") {
            activity.findViewById<TextView>(R.id.tv_answer_energy).text = "无限"
        } else {
            // The energy is held only as the TextView text: for example, "12" with id "3" becomes
            // "15". Both the text and id must be decimal integers, or toInt throws
            // NumberFormatException.
            activity.findViewById<TextView>(R.id.tv_answer_energy).text =
                (activity.findViewById<TextView>(R.id.tv_answer_energy).text.toString().toInt() + id.toInt()).toString()
        }
    }
}
