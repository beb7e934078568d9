/*
 * Decides what happens after the answer-tip popup closes. If the popup marked the quiz as
 * finished, it posts the quiz record and finishes the activity, whatever the server returns.
 * Otherwise it asks the activity to load either a fresh question or a retry of a wrong one.
 */
package com.dormerel.learningjapanese.ui.activity.answer

import android.widget.PopupWindow
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import okhttp3.Request

/**
 * 答题中的pop Dismiss处理事件
 */

class AnswerThreeDismissListener(val activity: AnswerThreeActivity) :PopupWindow.OnDismissListener {

    override fun onDismiss() {
        // Only a value of exactly 1 ends the quiz; any other value continues to the next question.
        if (activity.mPopWindowTipError.getIsFinish() == 1) {
            var js= JsonObject()
            js.addProperty("uid", SharedPreferencesUtils.getUid(activity))
            js.addProperty("exe_guid", activity.exeGuid)
            js.addProperty("loss_power", activity.errorCount)
            js.addProperty("check_flag", "N")
            js.add("question_data", activity.jsArray)
            js.addProperty("timer", "111111")

            var params=HashMap<String,String>()
            params.put("param",js.toString())
            OkHttpManagerKt.postAsync1NoDialog(activity,Constant.postAddUserQuestionRecord,params, object : ResultCallback<String>() {
                override fun onError(request: Request, exception: Exception) {
                    activity.finish()
                }
                override fun onResponse(response: String) {
                    activity.finish()
                }
            })
        } else{
            // The switch uses the index before the current progress. For example, a progressNumber
            // of 13 gives 12, which is in the list, so isFinishError chooses the branch. A
            // progressNumber of 18 gives 17, which is not listed, so a fresh question always
            // follows.
            when (activity.progressNumber - 1) {
                12, 13, 14, 15, 16, 18, 19, 20, 21, 22 -> {
                    // In the listed positions, a wrong question is replayed only while
                    // isFinishError is false.
                    if (activity.isFinishError){
                        activity.addQuestion()
                    } else {
                        activity.addErrorQuestion()
                    }
                }
                else -> {
                    activity.addQuestion()
                }
            }            //选择问题
        }
    }
}
