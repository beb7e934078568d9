/*
 * Handles the close control on the answer screen by showing an AnswerCloseWindow anchored to the
 * bottom of the tapped view. When the window calls back, the record of this session's answers is
 * serialized from the activity's fields and posted. The activity finishes in both the failure and
 * the success callback of that request. Record values are taken when the window calls back, not
 * when the control is tapped.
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

internal class AnswerTwoActivityCloseClickListener(private val activity: AnswerTwoActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val closePopWindow = AnswerCloseWindow(activity, object : AnswerCloseWindow.ClosePopCallBack() {
            // The id passed by the window is ignored.
            override fun callBack(id: String) {
                val record = JsonObject()
                record.addProperty("uid", SharedPreferencesUtils.getUid(activity))
                record.addProperty("exe_guid", activity.exeGuid)
                record.addProperty("loss_power", activity.errorCount)
                record.addProperty("check_flag", "N")
                record.add("question_data", activity.jsArray)
                record.addProperty("timer", "111111")
                val params = HashMap<String, String>()
                // The JSON record goes out as a single string under the form key param.
                params["param"] = record.toString()
                // finish is called on error as well as on response, so leaving never waits on a
                // successful save, and the reply text is discarded.
                OkHttpManagerKt.postAsync1NoDialog(activity, Constant.postAddUserQuestionRecord, params, object : ResultCallback<String>() {
                    override fun onError(request: Request, exception: Exception) {
                        activity.finish()
                    }

                    override fun onResponse(response: String) {
                        activity.finish()
                    }
                })
            }
        })
        // Each tap creates a fresh window, shown bottom-aligned in the tapped view's window with
        // zero offsets.
        closePopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0)

    }
}
