/*
 * Handles the answer screen's close button by showing an AnswerCloseWindow at the bottom of the
 * clicked view. The popup's callback builds the same exercise record as AnswerCloseCallBack and
 * posts it without a dialog. It finishes AnswerActivity once the call returns, whatever the
 * outcome.
 */
package com.dormerel.learningjapanese.ui.activity.answer

import android.view.Gravity
import android.view.View
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.pop.AnswerCloseWindow
import okhttp3.Request

internal class AnswerCloseClickListener(private val activity: AnswerActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // A new window is created on every click. exeGuid, errorCount and jsArray are read from
        // the activity when the callback runs, not when the popup opens.
        val closePopWindow =  AnswerCloseWindow(activity, object : AnswerCloseWindow.ClosePopCallBack() {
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
                            activity.finish()
                        }
                        override fun onResponse(response: String) {
                            activity.finish()
                        }
                    }
                )
            }
        })
        // Gravity.BOTTOM with zero offsets places the popup at the bottom edge of the window that
        // holds v.
        closePopWindow.showAtLocation(v, Gravity.BOTTOM,0,0);
    }
}
