/*
 * Handles the quiz close button. It opens AnswerCloseWindow, and when that window calls back, it
 * posts a record of the quiz so far with no loading dialog and then finishes the activity.
 * AnswerThreeDismissListener and AnswerThreePowerCallback build the same record.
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

/**
 * 答题关闭按钮点击事件
 */

class AnswerThreeCloseClickListener(val activity: AnswerThreeActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        var closePopWindow = AnswerCloseWindow(activity, object : AnswerCloseWindow.ClosePopCallBack() {
            // The id passed back by the window is not used.
            override fun callBack(id: String) {
                var js= JsonObject()
                js.addProperty("uid",SharedPreferencesUtils.getUid(activity))
                js.addProperty("exe_guid",activity.exeGuid)
                // The wrong-answer count is sent as loss_power, and check_flag is fixed to "N" in
                // all three senders of this record.
                js.addProperty("loss_power",activity.errorCount)
                js.addProperty("check_flag","N")
                js.add("question_data",activity.jsArray)
                js.addProperty("timer","111111")

                var params=HashMap<String,String>()
                // The whole JSON object is sent as one string under "param", the same key
                // AnswerSubmitActivity uses.
                params.put("param",js.toString())
                OkHttpManagerKt.postAsync1NoDialog(activity,Constant.postAddUserQuestionRecord,params, object :ResultCallback<String>() {
                    // The activity finishes on failure as well, so a network error never traps the
                    // user in the quiz.
                    override fun onError(request: Request, exception: Exception) {
                        activity.finish()
                    }
                    override fun onResponse(response: String) {
                        activity.finish()
                    }
                })
            }
        })
        // Gravity.BOTTOM with zero offsets places the window at the bottom edge of the window that
        // holds the clicked view.
        closePopWindow.showAtLocation(v,Gravity.BOTTOM,0,0)
    }
}
