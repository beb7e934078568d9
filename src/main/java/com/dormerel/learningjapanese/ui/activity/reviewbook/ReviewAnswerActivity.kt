package com.dormerel.learningjapanese.ui.activity.reviewbook

import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.ErrorQuestionBean
import com.dormerel.learningjapanese.model.MyQuestionBean
import com.dormerel.learningjapanese.tool.DataHandleTools
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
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

import java.util.Collections

import okhttp3.Request

/**
 * Runs one day's review quiz. initData fetches the questions and converts each one to a
 * MyQuestionBean. addQuestion shows them one at a time in the answer view that fits their
 * category, and the view's callbacks record the outcome and ids. btn_answer stores that outcome in
 * jsArray and opens the right or wrong popup. Closing the popup moves on to the next question, or
 * hands all recorded answers to ReviewAnswerSubmitActivity after the last one.
 */
class ReviewAnswerActivity : BaseKtActivity() {
    /**
     * Outcome of the question on screen: 0 means not answered yet, 1 means right and 2 means
     * wrong. addQuestion resets it to 0, the answer-view callbacks set it to 1 or 2, and
     * btn_answer reads it to choose what to do.
     */
    var answerResult = 0
    private lateinit var contentView1: View
    /**
     * Holds one JsonObject per answered question, in answer order. It is created fresh in initData
     * and sent as question_data by submitAnswers.
     */
    lateinit var  jsArray:JsonArray

    /**
     * Created in onResponse, so touching it before the question request succeeds throws
     * UninitializedPropertyAccessException. Closing it shows the next question.
     */
    lateinit var mPopWindowTip: AnswerTipPopWindow
    lateinit var mPopWindowTipError: AnswerTipPopWindowError
    /**
     * Index of the next question to show. Once addQuestion has shown data[k], this is k + 1, so
     * the question on screen is always at progressNumber - 1; for example, after the first call it
     * is 1 and data[0] is visible.
     */
    var progressNumber = 0
    override fun setLayout(): Int {
        return R.layout.activity_answer_error
    }

    /**
     * Questions converted from the server response, kept in the same order and at the same indices
     * as dataError.
     */
    var data: MutableList<MyQuestionBean> = ArrayList()
    /**
     * Raw server question list. It is read only for the detail id, at the same index as the
     * matching entry in data.
     */
    var dataError: MutableList<ErrorQuestionBean.RvBean.QuestionDataBean> = ArrayList()
    /**
     * Stops a second button press from recording the same question twice while a result popup is
     * open. It is cleared on press and set again when a popup closes or when nothing has been
     * answered yet.
     */
    var canClick = true
    /**
     * exeGuid comes from the response and is sent back with the submission. The four fields after
     * it describe the question just answered: the answer-view callbacks fill them in, and
     * btn_answer copies them into the record.
     */
    var exeGuid = ""
    var questionGuid = ""
    var questionDetailId = ""
    var yinGuid = ""
    var rowId = ""

    override fun initView() {
        // Going back simply closes the screen: answers recorded so far are not submitted.
        iv_answer_back.setOnClickListener {
            finish()
        }
        contentView1 = LayoutInflater.from(this).inflate(R.layout.activity_answer, null)
    }

    private var reviewDay = ""
    /**
     * Reads the day and the question count, requests that day's review questions, and wires the
     * answer button and popups once the response arrives.
     */
    override fun initData() {
        // The `!!` throws NullPointerException if the launching intent lacks a "review_day" extra.
        reviewDay = intent.getStringExtra("review_day")!!
        val countGet = SharedPreferencesUtils.getReviewData(this)
        // Maps the stored count setting to a number: "20题" gives 20 and "30题" gives 30. A null,
        // "0" or any other value gives the default of 10.
        var count = 10
        if (countGet != null) {
            count = when (countGet) {
                "10题" -> 10
                "20题" -> 20
                "30题" -> 30
                "0" -> 10
                else -> 10
            }
        }
        // Starts an empty answer list before the request, so the records match only the questions
        // loaded below.
        jsArray = JsonArray()
        val json = JsonObject()
        json.addProperty("count",count)
        json.addProperty("uid",SharedPreferencesUtils.getUid(this))
        json.addProperty("review_day",reviewDay)
        json.addProperty("timer", "111111")
        // The whole request JSON is serialized into a single form field named "param".
        val params: MutableMap<String, String> = HashMap()
        params["param"] = json.toString()
        OkHttpManagerKt.postAsync(this,
                Constant.getUserReviewQuestionData, params,
                object : ResultCallback<ErrorQuestionBean>() {
                    // On failure the activity only shows a toast. No questions are loaded and
                    // btn_answer gets no listener, so pressing it does nothing.
                    override fun onError(request: Request, exception: Exception) {
                        ToastUtil.showShortToast("服务器错误")
                    }

                    override fun onResponse(response: ErrorQuestionBean) {
                        dataError = response.rv.question_data
                        exeGuid = response.rv.exe_guid

                        // Copies each server question into a MyQuestionBean field by field, and
                        // builds a new option list for each one.
                        for (i in 0 until response.rv.question_data.size) {
                            val bean = MyQuestionBean()
                            bean.question_category = response.rv.question_data[i].question_category
                            bean.question_guid = response.rv.question_data[i].question_guid
                            bean.yin_guid = response.rv.question_data[i].yin_guid
                            bean.row_id = response.rv.question_data[i].row_id
                            bean.question_category_id = response.rv.question_data[i].question_category_id
                            bean.question_category = response.rv.question_data[i].question_category
                            bean.kana_type = response.rv.question_data[i].kana_type
                            bean.title = response.rv.question_data[i].title
                            bean.title_img_url = response.rv.question_data[i].title_img_url
                            bean.right_o_guid = response.rv.question_data[i].right_o_guid
                            bean.difficult_level = response.rv.question_data[i].difficult_level
                            bean.is_sound = response.rv.question_data[i].is_sound
                            bean.audio_resources_url = response.rv.question_data[i].audio_resources_url
                            bean.content = response.rv.question_data[i].content
                            // Each option is copied into a new OptionDataBean. The XXL branch in
                            // addQuestion shuffles its own copy of this list, so the order here is
                            // left unchanged.
                            val options: MutableList<MyQuestionBean.OptionDataBean> = ArrayList()
                            for (a in 0 until response.rv.question_data[i].option_data.size) {
                                val optionBean = MyQuestionBean.OptionDataBean()
                                optionBean.id = response.rv.question_data[i].option_data[a].id
                                optionBean.option_guid = response.rv.question_data[i].option_data[a].option_guid
                                optionBean.question_guid = response.rv.question_data[i].option_data[a].question_guid
                                optionBean.content = response.rv.question_data[i].option_data[a].content
                                optionBean.sound_source = response.rv.question_data[i].option_data[a].sound_source
                                options.add(optionBean)
                            }
                            bean.option_data = options
                            data.add(bean)
                        }
                        // No question to review that day: nothing to show or submit.
                        if (data.isEmpty()) {
                            ToastUtil.showShortToast("恭喜你已完成今日的复习,去其他的日期完成未复习的任务吧")
                            finish()
                            return
                        }
                        // Sizes the progress view to the number of questions; addQuestion advances
                        // it one step per question shown.
                        apv.initData(data.size)
                        ato_one.initView()
                        ato_two.initView()
                        ato_three.initView()
                        ato_four.initView()
                        ato_five.initView()
                        // Shows the first question and leaves progressNumber at 1.
                        addQuestion()
                        mPopWindowTip = AnswerTipPopWindow(this@ReviewAnswerActivity)
                        // Closing either tip popup shows the next question in the same way as the
                        // result popups below.
                        mPopWindowTip.setOnDismissListener {
                            addQuestion()
                        }
                        mPopWindowTipError = AnswerTipPopWindowError(this@ReviewAnswerActivity)
                        mPopWindowTipError.setOnDismissListener {
                            addQuestion()
                        }
                        val rightPopWindow = AnswerResultRightPopWindow(this@ReviewAnswerActivity)
                        rightPopWindow.setOnDismissListener {
                            // The check passes while another question remains. With 10 questions,
                            // progressNumber is 10 after the tenth one is shown, so 10 <= 9 fails
                            // and the answers are submitted instead.
                            if (progressNumber <= data.size - 1) {
                                addQuestion()
                            } else {
                                //提交
                                submitAnswers()
                            }
                            // Allows the button again only after the popup closes, so each
                            // question gets exactly one recorded answer.
                            canClick = true
                        }
                        // This runs after the first addQuestion, so progressNumber is 1 and this
                        // reads data[0]. Each wrong answer sets the row of the question on screen.
                        val row_id = data[progressNumber - 1].row_id
                        val errorPopWindow = AnswerResultErrorPopWindow(this@ReviewAnswerActivity, row_id)
                        errorPopWindow.setOnDismissListener {
                            if (progressNumber <= data.size - 1) {
                                addQuestion()
                            } else {
                                //提交
                                submitAnswers()
                            }
                            canClick = true
                        }

                        // The button handles the answer for the question on screen, using the ids
                        // and outcome its view's callback stored.
                        btn_answer.setOnClickListener {
                            if (!canClick) return@setOnClickListener
                            canClick = false
                            when (answerResult) {
                                0 -> {
                                    // With nothing answered, the lock is lifted again so the user
                                    // can answer and press once more.
                                    canClick = true
                                    ToastUtil.showShortToast("请先完成作答")
                                }
                                1 -> {
                                    // Builds one answer record. The detail id comes from
                                    // dataError, while the other ids come from data at the same
                                    // index.
                                    val js = JsonObject()
                                    js.addProperty("question_detail_id",questionDetailId)
                                    js.addProperty("question_guid",questionGuid)
                                    js.addProperty("yin_guid", yinGuid)
                                    js.addProperty("row_id", rowId)
                                    js.addProperty("is_right","Y")

                                    // The record is added before the popup opens, so
                                    // submitAnswers, which runs when the popup closes after the
                                    // last question, includes this answer.
                                    jsArray.add(js)
                                    rightPopWindow.showAtLocation(it, Gravity.BOTTOM, 0, 0)

                                }
                                2 -> {
                                    val js = JsonObject()
                                    js.addProperty("question_detail_id",questionDetailId)
                                    js.addProperty("question_guid",questionGuid)
                                    js.addProperty("yin_guid", yinGuid)
                                    js.addProperty("row_id", rowId)
                                    js.addProperty("is_right","N")

                                    jsArray.add(js)
                                    // The wrong-answer popup shows the correct answer and studies
                                    // the row of the question on screen, at progressNumber - 1.
                                    errorPopWindow.rowId = data[progressNumber - 1].row_id
                                    // Builds the text of the correct answer from the current
                                    // question through DataHandleTools and passes it to the popup
                                    // to show.
                                    errorPopWindow.initAnswer(DataHandleTools.handleRightAnswer(data[progressNumber - 1]))
                                    errorPopWindow.showAtLocation(it, Gravity.BOTTOM, 0, 0)
                                }
                            }
                        }
                    }
                }, "加载中")
    }

    /**
     * Shows data[progressNumber] in the view for its category, hides the other views, advances the
     * progress bar and moves progressNumber forward. It requires progressNumber < data.size,
     * otherwise the lookup throws IndexOutOfBoundsException. The callbacks index with
     * progressNumber - 1 because they run after the increment, when the question on screen sits at
     * that index. A category matching no branch changes no view, but progress still advances.
     */
    fun addQuestion() {
        // Clears the previous outcome, so pressing the button before answering the new question
        // shows the "answer first" toast.
        answerResult = 0
        when (data[progressNumber].question_category) {
            "NORMAL" -> {
                ato_two.visibility = View.GONE
                ato_one.visibility = View.VISIBLE
                ato_three.visibility = View.GONE
                ato_four.visibility = View.GONE
                ato_five.visibility = View.GONE
                ato_one.initData(object : AnswerTypeOneView.AnswerCallBack() {
                    override fun onError(id: String) {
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
                }, data[progressNumber], data[progressNumber].difficult_level,this)
            }
            "CHLX" -> {
                ato_two.visibility = View.VISIBLE
                ato_one.visibility = View.GONE
                ato_three.visibility = View.GONE
                ato_four.visibility = View.GONE
                ato_five.visibility = View.GONE
                var answerStr = ""
                // Joins the correct option guids in their stored order with no separator. For
                // example, guids "a" and "b" give "ab", which is passed to the view that checks
                // the answer.
                for (i in 0 until data[progressNumber].right_o_guid.size) {
                    answerStr += data[progressNumber].right_o_guid[i]
                }
                Log.d("Cxzcxzc", answerStr)
                // Only difficulty "1" uses the type-two view. Any other level hides it and uses
                // the type-three view, which is given the same bean and answer string.
                if (data[progressNumber].difficult_level == "1") {
                    ato_two.initData(object : AnswerTypeTwoView.AnswerCallBackTwo() {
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
                    ato_two.visibility = View.GONE
                    ato_one.visibility = View.GONE
                    ato_three.visibility = View.VISIBLE
                    ato_four.visibility = View.GONE
                    ato_five.visibility = View.GONE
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
            "LLK" -> {
                ato_two.visibility = View.GONE
                ato_one.visibility = View.GONE
                ato_three.visibility = View.GONE
                ato_four.visibility = View.GONE
                ato_five.visibility = View.VISIBLE
                ato_five.initData(object : AnswerTypeFiveView.AnswerCallBackFive() {
                    override fun onError(id: String) {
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
                ato_two.visibility = View.GONE
                ato_one.visibility = View.GONE
                ato_three.visibility = View.GONE
                ato_four.visibility = View.VISIBLE
                ato_five.visibility = View.GONE
                // Shuffles a copy of the options so this view shows them in random order, while
                // the bean stored in data keeps the server order.
                val dataMy = ArrayList<MyQuestionBean.OptionDataBean>()
                for (i in 0 until data[progressNumber].option_data.size) {
                    dataMy.add(data[progressNumber].option_data[i])
                }
                Collections.shuffle(dataMy)
                ato_four.initData(object : AnswerTypeFourView.AnswerCallBackFour() {
                    override fun onError(id: String) {
                        // questionGuid is "-1" for this type; the detail id, yin guid and row id
                        // are the question's own.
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
                }, data[progressNumber], dataMy)
            }
        }
        // Advances the progress view using the index of the question just shown, then moves the
        // counter on to the next one.
        apv.addProgress(progressNumber)
        progressNumber++
    }

    /**
     * Builds the final payload from the uid, exeGuid, the collected jsArray, the day and the timer
     * value. It passes the payload as a JSON string in the "data" extra to
     * ReviewAnswerSubmitActivity.
     */
    fun submitAnswers() {
        ToastUtil.showShortToast("提交")
        val json = JsonObject()
        json.addProperty("uid", SharedPreferencesUtils.getUid(this))
        json.addProperty("exe_guid", exeGuid)
        json.add("question_data", jsArray)
        json.addProperty("review_day",reviewDay)
        json.addProperty("timer", "111111")
        val intent = Intent(this, ReviewAnswerSubmitActivity::class.java)
        intent.putExtra("data", json.toString())
        startActivity(intent)
        // Closes the quiz, so going back from the next screen does not return to a finished quiz.
        finish()
    }
}
