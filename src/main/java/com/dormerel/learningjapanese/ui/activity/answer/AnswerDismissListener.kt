/*
 * Decides what follows once the answer-result popup closes. If getIsFinish() returns 1, the
 * exercise record is posted and the activity finishes. Otherwise the next question is queued:
 * either a new question or a repeat of a wrong one, chosen by progress and the activity's error
 * flags.
 */
package com.dormerel.learningjapanese.ui.activity.answer

import android.widget.PopupWindow
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import okhttp3.Request

internal class AnswerDismissListener(private val activity: AnswerActivity) :
    PopupWindow.OnDismissListener {
    override fun onDismiss() {
        if (activity.mPopWindowTipError.getIsFinish() == 1) {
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
            OkHttpManagerKt.postAsync1NoDialog(activity,
                Constant.postAddUserQuestionRecord,
                params,
                object : ResultCallback<String>() {
                    override fun onError(request: Request, e: Exception) {
                        activity.finish()
                    }
                    override fun onResponse(response: String) {
                        activity.finish()
                    }
                })
        } else {
            // The check uses the progress count minus one. For example, progressNumber 6 gives 5
            // and falls in the first band, while progressNumber 7 gives 6 and takes the default
            // addQuestion.
            when (activity.progressNumber - 1) {
                // In the first band a new question follows only once isFinishError is set; until
                // then a wrong question is repeated.
                3, 4, 5 -> if (activity.isFinishError) {
                    activity.addQuestion()
                } else {
                    activity.addErrorQuestion()
                }
                8, 9, 10 -> if (activity.isFinishError) {
                    // In the second band a new question is added only when isFinishError is set
                    // and isFinishErrorSecondLevel is not. Every other combination repeats a wrong
                    // question.
                    if (activity.isFinishErrorSecondLevel) {
                        activity.addErrorQuestion()
                    } else {
                        activity.addQuestion()
                    }
                } else {
                    activity.addErrorQuestion()
                }
                else -> activity.addQuestion()
            }
        }
    }

}
