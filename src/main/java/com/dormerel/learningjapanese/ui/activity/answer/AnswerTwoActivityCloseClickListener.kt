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

/**
 * Each click builds a new AnswerCloseWindow; showing it sends nothing, and the upload starts only
 * when its callback fires.
 */
internal class AnswerTwoActivityCloseClickListener(private val activity: AnswerTwoActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val mPopWindow = AnswerCloseWindow(activity, object : AnswerCloseWindow.ClosePopCallBack() {
            override fun callBack(id: String) {
                // The payload matches the other exit paths: the exercise record with check_flag
                // "N" and the fixed timer value.
                val jsY = JsonObject()
                jsY.addProperty("uid", SharedPreferencesUtils.getUid(activity))
                jsY.addProperty("exe_guid", activity.exeGuid)
                jsY.addProperty("loss_power", activity.errorNumber1)
                jsY.addProperty("check_flag", "N")
                jsY.add("question_data", activity.jsArray)
                jsY.addProperty("timer", "111111")
                val params = HashMap<String, String>()
                params["param"] = jsY.toString()
                OkHttpManagerKt.postAsync1NoDialog(activity, Constant.postAddUserQuestionRecord, params, object : ResultCallback<String>() {
                    override fun onError(request: Request, exception: Exception) {
                        // The activity closes whether the upload fails or succeeds, so a failed
                        // post is not retried.
                        activity.finish()
                    }

                    override fun onResponse(response: String) {
                        activity.finish()
                    }
                })
            }
        })
        mPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0)

    }
}
