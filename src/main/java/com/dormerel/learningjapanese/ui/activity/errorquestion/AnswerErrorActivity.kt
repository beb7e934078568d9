/*
 * Runs a practice round over questions the user previously got wrong: it asks the server for a
 * batch sized by a saved setting, shows each question in one of five answer views, records whether
 * each answer was right, and at the end hands the collected records to AnswerErrorSubmitActivity.
 * Control moves in a loop. addQuestion shows the question at progressNumber and then advances it,
 * and the answer view's callback stores the outcome and the question's ids. The answer button then
 * appends a record and opens a result popup, whose dismiss listener either loads the next question
 * or calls submitAnswers. The fields canClick, answerResult and progressNumber are the shared
 * state that keeps these steps in order.
 */
package com.dormerel.learningjapanese.ui.activity.errorquestion

import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant.getUserErrorQuestionData
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.ErrorQuestionBean
import com.dormerel.learningjapanese.model.MyQuestionBean
import com.dormerel.learningjapanese.tool.DataHandleTools
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil.showShortToast
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt.postAsync
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.pop.AnswerResultErrorPopWindow
import com.dormerel.learningjapanese.ui.pop.AnswerResultRightPopWindow
import com.dormerel.learningjapanese.ui.pop.AnswerTipPopWindow
import com.dormerel.learningjapanese.ui.pop.AnswerTipPopWindowError
import com.dormerel.learningjapanese.ui.view.answer.AnswerTypeFiveView
import com.dormerel.learningjapanese.ui.view.answer.AnswerTypeFourView
import com.dormerel.learningjapanese.ui.view.answer.AnswerTypeOneView
import com.dormerel.learningjapanese.ui.view.answer.AnswerTypeThreeView
import com.dormerel.learningjapanese.ui.view.answer.AnswerTypeTwoView
import kotlinx.android.synthetic.main.activity_answer_error.*
import okhttp3.Request
import java.util.Collections

class AnswerErrorActivity : BaseKtActivity() {
    /**
     * Questions copied from the response into the shape the answer views take; the answer
     * callbacks read it at the same index as dataError.
     */
    var data: MutableList<MyQuestionBean> = ArrayList()
    /**
     * Raw questions from the last response; only each entry's id is read, as question_detail_id,
     * so its positions must match those of data.
     */
    var dataError: MutableList<ErrorQuestionBean.RvBean.QuestionDataBean> = ArrayList()
    /**
     * Set to false by an answer button press that has a result and set back to true only when that
     * result popup is dismissed, so one answer cannot be recorded twice.
     */
    var canClick: Boolean = true
    /**
     * Number of questions already loaded by addQuestion, which is also the index of the next
     * question; progressNumber - 1 is the one on screen. Example: after the first addQuestion it
     * is 1, so data[0] is showing.
     */
    var progressNumber = 0
    /**
     * 0 while the current question has no answer yet, 1 after a right answer, 2 after a wrong one;
     * addQuestion sets it back to 0 for each new question.
     */
    var answerResult = 0
    private lateinit var contentView1: View
    lateinit var mPopWindowTip: AnswerTipPopWindow
    lateinit var mPopWindowTipError: AnswerTipPopWindowError
    override fun setLayout(): Int {
        return R.layout.activity_answer_error
    }

    /**
     * The back arrow only closes the screen; answers given so far in the round are not submitted.
     */
    override fun initView() {
        iv_answer_back.setOnClickListener { finish() }
        contentView1 = LayoutInflater.from(this).inflate(R.layout.activity_answer, null)

    }

    /**
     * Exercise id returned with the questions and sent back unchanged in submitAnswers.
     */
    var exeGuid = "";
    override fun initData() {
        // Batch size sent to the server. A saved value that matches none of the cases below keeps
        // this default, so "20题" gives "20" but an unknown string gives "10".
        var count: String = "10"
        when (SharedPreferencesUtils.getErrorData(this)) {
            "10题" -> {
                count = "10"
            }
            "20题" -> {
                count = "20"
            }
            "30题" -> {
                count = "30"
            }
            "0" -> {
                count = "10"
            }
        }
        // Created before the request so this round's answer records go into a fresh array;
        // submitAnswers reads it, so it must not run before initData.
        jsArray = JsonArray()

        val json = JsonObject()
        json.addProperty("count", count)
        json.addProperty("uid", SharedPreferencesUtils.getUid(this))
        json.addProperty("timer", "111111")
        // The request body is a single form field, param, holding the JSON above as a string.
        val params: MutableMap<String, String> = HashMap()
        params["param"] = json.toString()
        Log.d("Cxczlkxzczx", json.toString())
        // On failure only a server-error toast is shown and no question is loaded; on success the
        // whole round is set up inside onResponse. The last argument is the loading text passed to
        // postAsync.
        postAsync(this, getUserErrorQuestionData, params, object : ResultCallback<ErrorQuestionBean>() {

            override fun onError(request: Request, exception: Exception) {
                showShortToast("服务器错误")
            }

            override fun onResponse(response: ErrorQuestionBean) {
                dataError = response.rv.question_data
                exeGuid = response.rv.exe_guid
                // Each question, options included, is copied field by field into a MyQuestionBean
                // and appended to data in question_data order, which keeps data[i] and
                // dataError[i] on the same question.
                for (i in 0 until response.rv.question_data.size) {
                    val myQuestionBean = MyQuestionBean()
                    myQuestionBean.question_category = response.rv.question_data[i].question_category
                    myQuestionBean.question_guid = response.rv.question_data[i].question_guid
                    myQuestionBean.yin_guid = response.rv.question_data[i].yin_guid
                    myQuestionBean.row_id = response.rv.question_data[i].row_id
                    myQuestionBean.question_category_id = response.rv.question_data[i].question_category_id
                    myQuestionBean.question_category = response.rv.question_data[i].question_category
                    myQuestionBean.kana_type = response.rv.question_data[i].kana_type
                    myQuestionBean.title = response.rv.question_data[i].title
                    myQuestionBean.title_img_url = response.rv.question_data[i].title_img_url
                    myQuestionBean.right_o_guid = response.rv.question_data[i].right_o_guid
                    myQuestionBean.difficult_level = response.rv.question_data[i].difficult_level
                    myQuestionBean.is_sound = response.rv.question_data[i].is_sound
                    myQuestionBean.audio_resources_url = response.rv.question_data[i].audio_resources_url
                    myQuestionBean.content = response.rv.question_data[i].content

                    val option = ArrayList<MyQuestionBean.OptionDataBean>()

                    for (j in 0 until response.rv.question_data[i].option_data.size) {
                        val optionDataBean = MyQuestionBean.OptionDataBean()
                        optionDataBean.id = response.rv.question_data[i].option_data[j].id
                        optionDataBean.option_guid = response.rv.question_data[i].option_data[j].option_guid
                        optionDataBean.question_guid = response.rv.question_data[i].option_data[j].question_guid
                        optionDataBean.content = response.rv.question_data[i].option_data[j].content
                        optionDataBean.sound_source = response.rv.question_data[i].option_data[j].sound_source
                        option.add(optionDataBean)
                    }
                    myQuestionBean.option_data = option
                    data.add(myQuestionBean)
                }
                // No question to practise: nothing to show or submit.
                if (data.isEmpty()) {
                    showShortToast("太厉害了您已经练习完所有的错题了")
                    finish()
                    return
                }

                // apv gets the total count here and one addProgress call per question later; the
                // five answer views are initialised once and reused for every question.
                apv.initData(data.size)
                ato_one.initView()
                ato_two.initView()
                ato_three.initView()
                ato_four.initView()
                ato_five.initView()

                // Loads the first question and leaves progressNumber at 1, which the rowID line
                // below relies on.
                addQuestion()
                mPopWindowTip = AnswerTipPopWindow(this@AnswerErrorActivity)
                mPopWindowTip.setOnDismissListener {
                    addQuestion()

                }
                mPopWindowTipError = AnswerTipPopWindowError(this@AnswerErrorActivity)
                mPopWindowTipError.setOnDismissListener {
                    addQuestion()

                }
                val rightPopWindow = AnswerResultRightPopWindow(this@AnswerErrorActivity)

                rightPopWindow.setOnDismissListener {
                    // This test is true while an unloaded question remains. Example with three
                    // questions: after the third addQuestion, progressNumber is 3, 3 <= 2 fails,
                    // and the round is submitted instead.
                    if (progressNumber <= data.size - 1) {
                        addQuestion()
                    } else {
                        // 完成后执行的动作
                        submitAnswers()
                    }
                    // Set back only here, after the popup closes, so the next question can be
                    // answered.
                    canClick = true
                }
                // The first question's row; each wrong answer sets the row of the question on screen.
                val rowID = data[progressNumber - 1].row_id
                val errorPopWindow = AnswerResultErrorPopWindow(this@AnswerErrorActivity, rowID)
                errorPopWindow.setOnDismissListener {
                    // Same end-of-round test as in the right-answer popup's listener, so a wrong
                    // last answer also ends the round.
                    if (progressNumber <= data.size - 1) {
                        addQuestion()

                    } else {
                        // 完成后执行的动作
                        submitAnswers()
                    }
                    canClick = true
                }
                // Each press that has a result appends exactly one record to jsArray; presses while
                // its popup is up are ignored. The next question loads from the popup's dismiss
                // listener, not here.
                btn_answer.setOnClickListener {
                    if (!canClick) return@setOnClickListener
                    canClick = false
                    when (answerResult) {
                        0 -> {
                            // Nothing was recorded, so the press is undone at once and a toast
                            // asks the user to answer first.
                            canClick = true

                            showShortToast("请先完成作答")
                        }
                        1 -> {
                            // The ids come from the fields the answer view's callback set for the
                            // question on screen.
                            val js = JsonObject()
                            js.addProperty("question_detail_id", questionDetailId)
                            js.addProperty("question_guid", questionGuid)
                            js.addProperty("yin_guid", yinGuid)
                            js.addProperty("row_id", rowId)
                            js.addProperty("is_right", "Y")
                            jsArray.add(js)
                            rightPopWindow.showAtLocation(it, Gravity.BOTTOM, 0, 0);

                        }

                        2 -> {
                            val js = JsonObject()
                            js.addProperty("question_detail_id", questionDetailId)
                            js.addProperty("question_guid", questionGuid)
                            js.addProperty("yin_guid", yinGuid)
                            js.addProperty("row_id", rowId)
                            js.addProperty("is_right", "N")
                            jsArray.add(js)
                            // The popup is pointed at the current question's row and given that
                            // question's right answer, built by DataHandleTools.handleRightAnswer,
                            // before it is shown.
                            errorPopWindow.rowId = data[progressNumber - 1].row_id
                            errorPopWindow.initAnswer(DataHandleTools.handleRightAnswer(data[progressNumber - 1]))

                            errorPopWindow.showAtLocation(it, Gravity.BOTTOM, 0, 0);

                        }
                    }

                }

            }

        }, "加载中")
    }

    /**
     * Ids of the question just answered. The answer views' callbacks write them and the answer
     * button reads them when it builds a record.
     */
    var questionGuid = ""
    var questionDetailId = ""
    var yinGuid = ""
    var rowId = ""
    /**
     * Shows data[progressNumber] in the view that fits its question_category, hides the other
     * views, resets answerResult, reports the index to apv and then advances progressNumber.
     * Because the increment happens before the user answers, every callback reads index
     * progressNumber - 1. Callers must ensure progressNumber < data.size, which the dismiss
     * listeners check. A category other than the four handled leaves the views as they were but
     * still advances the count.
     */
    fun addQuestion() {
        answerResult = 0
        when (data[progressNumber].question_category) {
            "NORMAL" -> {
                ato_two.setVisibility(View.GONE)
                ato_one.setVisibility(View.VISIBLE)
                ato_three.setVisibility(View.GONE)
                ato_four.setVisibility(View.GONE)
                ato_five.setVisibility(View.GONE)
                // NORMAL questions also pass their difficulty level and this activity to the view.
                ato_one.initData(
                        object : AnswerTypeOneView.AnswerCallBack() {
                            override fun onError(id: String) {
                                // Both callbacks fill the same four ids and differ only in the
                                // result they store: 2 for wrong, 1 for right.
                                questionGuid = data[progressNumber - 1].question_guid
                                yinGuid = data[progressNumber - 1].yin_guid
                                rowId = data[progressNumber - 1].row_id
                                questionDetailId = dataError[progressNumber - 1].id
                                answerResult = 2

                            }

                            override fun onRight(id: String) {
                                questionGuid = data[progressNumber - 1].question_guid
                                yinGuid = data[progressNumber - 1].yin_guid
                                rowId = data[progressNumber - 1].row_id
                                questionDetailId = dataError[progressNumber - 1].id
                                answerResult = 1

                            }
                        }, data[progressNumber], data[progressNumber].difficult_level, this)
            }
            "LLK" -> {
                ato_two.setVisibility(View.GONE)
                ato_one.setVisibility(View.GONE)
                ato_three.setVisibility(View.GONE)
                ato_four.setVisibility(View.GONE)
                ato_five.setVisibility(View.VISIBLE)
                ato_five.initData(
                        object : AnswerTypeFiveView.AnswerCallBackFive() {
                            override fun onError(id: String) {
                                // Same pattern as NORMAL: the result is 2 here and 1 in onRight,
                                // with the question's ids read from index progressNumber - 1.
                                answerResult = 2
                                questionGuid = data[progressNumber - 1].question_guid
                                questionDetailId = dataError[progressNumber - 1].id
                                yinGuid = data[progressNumber - 1].yin_guid
                                rowId = data[progressNumber - 1].row_id

                            }

                            override fun onRight(id: String) {
                                answerResult = 1
                                questionGuid = data[progressNumber - 1].question_guid
                                questionDetailId = dataError[progressNumber - 1].id
                                yinGuid = data[progressNumber - 1].yin_guid
                                rowId = data[progressNumber - 1].row_id

                            }
                        }, data[progressNumber])
            }
            "XXL" -> {
                ato_two.setVisibility(View.GONE)
                ato_one.setVisibility(View.GONE)
                ato_three.setVisibility(View.GONE)
                ato_four.setVisibility(View.VISIBLE)
                ato_five.setVisibility(View.GONE)
                val data1 = data[progressNumber]

                // The options are copied before shuffling, so the order inside data stays as the
                // server sent it; only the view sees the shuffled list.
                val dataMy: MutableList<MyQuestionBean.OptionDataBean> = ArrayList()
                for (i in 0 until data[progressNumber].option_data.size) {
                    dataMy.add(data[progressNumber].option_data[i])
                }
                Collections.shuffle(dataMy)
                ato_four.initData(
                        object : AnswerTypeFourView.AnswerCallBackFour() {
                            override fun onError(id: String) {
                                // questionGuid is "-1" for this type; the other ids are the
                                // question's own.
                                questionGuid = "-1"
                                questionDetailId = dataError[progressNumber - 1].id
                                yinGuid = data[progressNumber - 1].yin_guid
                                rowId = data[progressNumber - 1].row_id

                                answerResult = 2

                            }

                            override fun onRight(id: String) {
                                questionGuid = "-1"
                                questionDetailId = dataError[progressNumber - 1].id
                                yinGuid = data[progressNumber - 1].yin_guid
                                rowId = data[progressNumber - 1].row_id
                                answerResult = 1

                            }
                        }, data1, dataMy)
            }
            "CHLX" -> {
                ato_two.setVisibility(View.VISIBLE)
                ato_one.setVisibility(View.GONE)
                ato_three.setVisibility(View.GONE)
                ato_four.setVisibility(View.GONE)
                ato_five.setVisibility(View.GONE)
                var answerStr = ""
                // The right answer passed to the view is every element of right_o_guid joined, in
                // order, into one string.
                for (element in data[progressNumber].right_o_guid) {
                    answerStr += element
                }
                Log.d("Cxzcxzc", answerStr)
                // Difficulty "1" uses ato_two; any other level uses ato_three, and the
                // visibilities are set again so that only ato_three shows.
                if (data[progressNumber].difficult_level == "1") {
                    ato_two.initData(object :
                            AnswerTypeTwoView.AnswerCallBackTwo() {
                        override fun onError(id: String) {

                            questionGuid = data[progressNumber - 1].question_guid
                            questionDetailId = dataError[progressNumber - 1].id
                            yinGuid = data[progressNumber - 1].yin_guid
                            rowId = data[progressNumber - 1].row_id
                            answerResult = 2

                        }

                        override fun onRight(id: String) {
                            questionGuid = data[progressNumber - 1].question_guid
                            questionDetailId = dataError[progressNumber - 1].id
                            yinGuid = data[progressNumber - 1].yin_guid
                            rowId = data[progressNumber - 1].row_id
                            answerResult = 1
                        }
                    }, data[progressNumber], answerStr)
                } else {
                    ato_two.setVisibility(View.GONE)
                    ato_one.setVisibility(View.GONE)
                    ato_three.setVisibility(View.VISIBLE)
                    ato_four.setVisibility(View.GONE)
                    ato_five.setVisibility(View.GONE)
                    ato_three.initData(object : AnswerTypeThreeView.AnswerCallBackTwo() {
                        override fun onError(id: String) {
                            questionGuid = data[progressNumber - 1].question_guid
                            questionDetailId = dataError[progressNumber - 1].id
                            yinGuid = data[progressNumber - 1].yin_guid
                            rowId = data[progressNumber - 1].row_id
                            answerResult = 2

                        }

                        override fun onRight(id: String) {
                            questionGuid = data[progressNumber - 1].question_guid
                            questionDetailId = dataError[progressNumber - 1].id
                            yinGuid = data[progressNumber - 1].yin_guid
                            rowId = data[progressNumber - 1].row_id
                            answerResult = 1

                        }
                    }, data[progressNumber], answerStr)
                }
            }
        }
        // apv receives the 0-based index of the question just shown, because this call comes
        // before the increment.
        apv.addProgress(progressNumber)
        progressNumber++
    }

    /**
     * Answer records of the round, one per answer button press that has a result; initData must
     * have created it before any press or submit.
     */
    lateinit var jsArray: JsonArray
    /**
     * Builds the final payload from the user id, exeGuid and every record in jsArray. It passes
     * the payload as a JSON string in the "data" extra of AnswerErrorSubmitActivity, then finishes
     * this screen so the completed round is not left on the back stack.
     */
    fun submitAnswers() {

        showShortToast("提交")
        val js = JsonObject()
        js.addProperty("uid",  SharedPreferencesUtils.getUid(this))
        js.addProperty("exe_guid", exeGuid);
        js.add("question_data", jsArray);
        js.addProperty("timer", "111111");
        val intent = Intent(this, AnswerErrorSubmitActivity::class.java)
        intent.putExtra("data", js.toString())
        startActivity(intent)
        finish()

    }
}
