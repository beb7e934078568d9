/*
 * Runs when the error-tip popup on the answer screen is dismissed. If the popup reports
 * getIsFinish equal to 1, the answer record is posted and the activity finishes. Otherwise
 * progressNumber, isFinishError and isFinishErrorSecondLevel choose whether the next question
 * comes from addQuestion or addErrorQuestion.
 */
package com.dormerel.learningjapanese.ui.activity.answer

import android.widget.PopupWindow
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import okhttp3.Request

internal class AnswerTwoActivityDismissListener(private val activity: AnswerTwoActivity) : PopupWindow.OnDismissListener {

    override fun onDismiss() {

        // Only the value 1 ends the session here, and any other value continues to the next
        // question.
        if (activity.mPopWindowTipError.getIsFinish() == 1) {
            val record = JsonObject()
            record.addProperty("uid", SharedPreferencesUtils.getUid(activity))
            record.addProperty("exe_guid", activity.exeGuid)
            record.addProperty("loss_power", activity.errorCount)
            record.addProperty("check_flag", "N")
            record.add("question_data", activity.jsArray)
            record.addProperty("timer", "111111")
            val params = HashMap<String, String>()
            params["param"] = record.toString()
            // Both callbacks finish the activity, so it closes even when the save request fails.
            OkHttpManagerKt.postAsync1NoDialog(activity, Constant.postAddUserQuestionRecord, params, object : ResultCallback<String>() {
                override fun onError(request: Request, exception: Exception) {
                    activity.finish()
                }

                override fun onResponse(response: String) {
                    activity.finish()
                }
            })

        } else {
            // The key is one less than progressNumber. For example, progressNumber 4 gives 3,
            // which falls in the first group.
            when (activity.progressNumber - 1) {
                // For steps 3 to 5, addQuestion runs when isFinishError is true, and
                // addErrorQuestion runs when it is false.
                3, 4, 5 -> if (activity.isFinishError) {
                    activity.addQuestion()
                } else {
                    activity.addErrorQuestion()
                }
                // For steps 8 to 10, a true isFinishError also checks isFinishErrorSecondLevel,
                // where true leads to addErrorQuestion and false to addQuestion. For example,
                // progressNumber 9 gives 8, and with isFinishError true and
                // isFinishErrorSecondLevel false, addQuestion runs.
                8, 9, 10 -> if (activity.isFinishError) {
                    if (activity.isFinishErrorSecondLevel) {
                        activity.addErrorQuestion()
                    } else {
                        activity.addQuestion()
                    }
                } else {
                    activity.addErrorQuestion()
                }
                else -> {
                    activity.addQuestion()
                }

            }
        }
    }
}
