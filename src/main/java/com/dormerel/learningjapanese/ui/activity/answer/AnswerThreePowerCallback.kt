/*
 * Handles the two results of the energy popup. A failure posts the quiz record and finishes the
 * activity, the same way the close button does. A success adds the popup's id, read as a number,
 * to the energy count shown on screen.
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

/**
 * 答题体力PopWindow的正确或者错误回调
 */

class AnswerThreePowerCallback(private val activity: AnswerThreeActivity) : AnswerPowerPopWindow.PopPowerCallBack() {
    override fun onError(id: String) {
        var js= JsonObject()
        js.addProperty("uid",SharedPreferencesUtils.getUid(activity))
        js.addProperty("exe_guid",activity.exeGuid)
        // The wrong-answer count is sent as loss_power.
        js.addProperty("loss_power",activity.errorCount)
        js.addProperty("check_flag","N")
        js.add("question_data",activity.jsArray)
        js.addProperty("timer","111111")

        var params=HashMap<String,String>()
        params.put("param",js.toString())
        // The activity finishes on success and failure alike, so leaving the quiz never depends on
        // the server.
        OkHttpManagerKt.postAsync1NoDialog(activity,Constant.postAddUserQuestionRecord,params, object: ResultCallback<String>() {
            override fun onError(request: Request, exception: Exception) {
                activity.finish()
            }
            override fun onResponse(response: String) {
                activity.finish()
            }
        })
    }

    override fun onRight(id: String) {
        // An energy shown as "无限" (unlimited) is written back unchanged, so no number is added to
        // it.
        if (activity.findViewById<TextView>(R.id.tv_answer_energy).text.toString()=="无限"){
            activity.findViewById<TextView>(R.id.tv_answer_energy).text="无限"
        } else{
            // The current text and id are both parsed as integers. For example, "3" plus id "2"
            // shows "5". Non-numeric text in either throws NumberFormatException.
            activity.findViewById<TextView>(R.id.tv_answer_energy).text=((activity.findViewById<TextView>(R.id.tv_answer_energy).text.toString().toInt())+(id.toInt())).toString()
        }
    }
}
