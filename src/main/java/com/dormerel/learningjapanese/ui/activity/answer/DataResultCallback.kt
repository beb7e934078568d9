/*
 * Receives a parsed QuestionBean and flattens its grouped question sets into one MyQuestionBean
 * list through DataHandleTools converters. It then appends the level's items built from the yin
 * data. Finally it starts the chosen answer activity with that list and the error, review and yin
 * lists as extras, and finishes the calling activity. The flags and level come in through the
 * constructor and are read only in onResponse.
 */
package com.dormerel.learningjapanese.ui.activity.answer

import android.app.Activity
import android.content.Intent

import com.dormerel.learningjapanese.model.MyQuestionBean
import com.dormerel.learningjapanese.model.QuestionBean
import com.dormerel.learningjapanese.tool.DataHandleTools
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.ResultCallback

import okhttp3.Request

import java.util.ArrayList

/**
 * Turns the nw/getUserQuestion reply into the question lists and opens the answer screen of the
 * mode: 晋级赛 AnswerFourActivity, 挑战赛 AnswerThreeActivity, practice by level AnswerActivity (1, 2),
 * AnswerTwoActivity (3, 4) or AnswerThreeActivity2 (5).
 */
open class DataResultCallback(private val activity: Activity, private val promotionFlag: String?,
                              private val challengeFlag: String?, private val nowLevel: String?,
                              private val rowId: String?, nowUnit: String?) : ResultCallback<QuestionBean>() {

    override fun onError(request: Request, exception: Exception) {
        ToastUtil.showShortToast("服务器错误")
        // Finishes the calling activity on failure as well, so both outcomes close it.
        activity.finish()
    }

    override fun onResponse(response: QuestionBean) {
        // The reply must contain every group read below, because these platform-typed Java getters
        // are chained without checks, and a missing group throws NullPointerException on the main
        // thread.
        val questionData = response.rv.question_data.question_data
        val ping = questionData.normal.ping
        val pian = questionData.normal.pian
        val pingPian = questionData.normal.getPING_PIAN()
        val chlx = questionData.chlx.chlx
        val llk = questionData.llk.llk
        val yin = response.rv.yin_data

        //题目按接口的顺序排列
        val data = ArrayList<MyQuestionBean>()
        // The order of these calls is the order of the list: each mapTo converts one item and
        // appends it, and an empty group adds nothing. For example, 2 items in ping _$1 and 1 in
        // pian _$1 put the two ping items at index 0 and 1 and the pian item at index 2.
        ping.`_$1`.mapTo(data) { DataHandleTools.getDataForNormalLevel1(it) }
        ping.`_$2`.mapTo(data) { DataHandleTools.getDataForNormalLevel2(it) }
        ping.`_$3`.mapTo(data) { DataHandleTools.getDataForNormalLevel3(it) }
        ping.`_$5`.mapTo(data) { DataHandleTools.getDataForNormalLevel5(it) }
        ping.`_$6`.mapTo(data) { DataHandleTools.getDataForNormalLevel6(it) }
        pian.`_$1`.mapTo(data) { DataHandleTools.getDataForNormalLevel1Pian(it) }
        pian.`_$2`.mapTo(data) { DataHandleTools.getDataForNormalLevel2Pian(it) }
        pian.`_$3`.mapTo(data) { DataHandleTools.getDataForNormalLevel3Pian(it) }
        pian.`_$4`.mapTo(data) { DataHandleTools.getDataForNormalLevel4Pian(it) }
        pian.`_$5`.mapTo(data) { DataHandleTools.getDataForNormalLevel5Pian(it) }
        pingPian.`_$1`.mapTo(data) { DataHandleTools.getDataForNormalLevel1Piing_Pian(it) }
        pingPian.`_$2`.mapTo(data) { DataHandleTools.getDataForNormalLevel1Piing_Pian2(it) }
        pingPian.`_$3`.mapTo(data) { DataHandleTools.getDataForNormalLevel1Piing_Pian3(it) }
        pingPian.`_$4`.mapTo(data) { DataHandleTools.getDataForNormalLevel1Piing_Pian4(it) }
        chlx.`_$1`.mapTo(data) { DataHandleTools.getDataForCHLXLevel1(it) }
        chlx.`_$2`.mapTo(data) { DataHandleTools.getDataForCHLXLevel2(it) }
        llk.`_$1`.mapTo(data) { DataHandleTools.getDataForLLKLevel1(it) }
        llk.`_$2`.mapTo(data) { DataHandleTools.getDataForLLKLevel2(it) }
        llk.`_$3`.mapTo(data) { DataHandleTools.getDataForLLKLevel3(it) }
        llk.`_$4`.mapTo(data) { DataHandleTools.getDataForLLKLevel4(it) }

        //消消乐由音符数据生成
        when (nowLevel) {
            "1" -> data.add(DataHandleTools.getDataForXXLLevel1(yin))
            "3" -> data.add(DataHandleTools.getDataForXXLLevel3(yin))
            "5" -> {
                // Level 5 appends these six items in this fixed order, all built from the same yin
                // data. Levels 1 and 3 add one item each, and every other level adds none.
                data.add(DataHandleTools.getDataForXXLLevel3ToFive(yin))
                data.add(DataHandleTools.getDataForXXLLevel4ToFive(yin))
                data.add(DataHandleTools.getDataForXXLLevel5ToFive(yin))
                data.add(DataHandleTools.getDataForXXLLevel6ToFive(yin))
                data.add(DataHandleTools.getDataForXXLLevel7ToFive(yin))
                data.add(DataHandleTools.getDataForXXLLevel8ToFive(yin))
            }
        }

        // promotionFlag takes priority over challengeFlag when both are "Y", and nowLevel decides
        // only when neither is "Y". A null or unlisted level such as "6" falls to the else branch.
        val cls = if (promotionFlag == "Y") {
            AnswerFourActivity::class.java
        } else if (challengeFlag == "Y") {
            AnswerThreeActivity::class.java
        } else {
            when (nowLevel) {
                "1", "2" -> AnswerActivity::class.java
                "3", "4" -> AnswerTwoActivity::class.java
                else -> AnswerThreeActivity2::class.java
            }
        }

        val intent = Intent(activity, cls)
        intent.putExtra("exe_guid", response.rv.exe_guid)
        // data is an ArrayList, so it goes through the Serializable putExtra overload, and every
        // MyQuestionBean in it must be Serializable at runtime.
        intent.putExtra("data", data)
        //消点
        intent.putExtra("dataError", ArrayList(DataHandleTools.addErrorQuestion1(response.rv.error_question_data)))
        //加点
        intent.putExtra("dataRight", ArrayList(DataHandleTools.addReviewQuestion(response.rv.review_question_data)))
        // Each converter result is copied into a new ArrayList so that the Serializable putExtra
        // overload applies, whatever list type the converter returns.
        intent.putExtra("yinData", ArrayList(DataHandleTools.addYinData(yin)))
        intent.putExtra("level", nowLevel)
        intent.putExtra("row_id", rowId)
        // Finishing the caller after starting the next screen removes the caller from the back
        // stack, so pressing back on the answer screen skips it.
        activity.startActivity(intent)
        activity.finish()
    }
}
