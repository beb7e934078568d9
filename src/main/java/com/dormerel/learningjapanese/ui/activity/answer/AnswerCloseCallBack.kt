/*
 * Implements the close-popup callback for AnswerActivity by sending the current exercise record to
 * the server and then closing the activity. The record holds the uid, exe_guid, errorCount as
 * loss_power, check_flag "N", the answered questions from jsArray and a fixed timer value. It is
 * serialized under the form key "param".
 */
package com.dormerel.learningjapanese.ui.activity.answer

import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.pop.AnswerCloseWindow
import okhttp3.Request

class AnswerCloseCallBack(private val activity: AnswerActivity) : AnswerCloseWindow.ClosePopCallBack(){
    override fun callBack(id: String) {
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
        OkHttpManagerKt.postAsync1NoDialog(
            activity, Constant.postAddUserQuestionRecord, params,
            object : ResultCallback<String>() {
                override fun onError(request: Request, e: Exception) {
                    // The activity is finished whether the upload fails or succeeds, so leaving
                    // the screen never waits on a good response.
                    activity.finish()
                }
                override fun onResponse(response: String) {
                    activity.finish()
                }
            }
        )
    }
}
