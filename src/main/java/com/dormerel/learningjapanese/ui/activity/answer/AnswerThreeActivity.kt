/*
 * Runs one answering session over the questions passed in the intent, showing each in one of five
 * answer views chosen by its category and appending one record per answer to jsArray. The popups'
 * dismissal listeners move the session on. A right answer advances the session or shows a streak
 * tip. A wrong answer costs energy and may bring a corrective question, the power popup or an
 * error tip that ends the session. After the main list, a five or ten answer streak unlocks one or
 * three bonus questions from dataRight before the record goes to AnswerSubmitActivity.
 */
package com.dormerel.learningjapanese.ui.activity.answer

import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.ImageOptionBean
import com.dormerel.learningjapanese.model.MessageEvent
import com.dormerel.learningjapanese.model.MyQuestionBean
import com.dormerel.learningjapanese.service.VideoService
import com.dormerel.learningjapanese.tool.DataHandleTools
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.pop.AnswerPowerPopWindow
import com.dormerel.learningjapanese.ui.pop.AnswerResultErrorPopWindow
import com.dormerel.learningjapanese.ui.pop.AnswerResultRightPopWindow
import com.dormerel.learningjapanese.ui.pop.AnswerTipPopWindow
import com.dormerel.learningjapanese.ui.pop.AnswerTipPopWindowError
import com.dormerel.learningjapanese.ui.view.answer.AnswerProgressView
import com.dormerel.learningjapanese.ui.view.answer.AnswerTypeFiveView
import com.dormerel.learningjapanese.ui.view.answer.AnswerTypeFourView
import com.dormerel.learningjapanese.ui.view.answer.AnswerTypeOneView
import com.dormerel.learningjapanese.ui.view.answer.AnswerTypeThreeView
import com.dormerel.learningjapanese.ui.view.answer.AnswerTypeTwoView
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import java.util.Collections

/**
 * Session state lives in fields shared by the answer button's handler and the popup dismissal
 * listeners, and each step of the flow runs inside one of those handlers.
 */
class AnswerThreeActivity : BaseKtActivity() {

    internal var progressNumber = 0 //  内存题目记录
    /**
     * Set when the right streak reaches exactly 5 and never cleared afterwards; once the main list
     * is done it grants at least one bonus question.
     */
    private var isFiveRight = false
    /**
     * Set at a streak of 10; together with isFiveRight it raises the bonus questions from one to
     * three.
     */
    private var isTenRight = false
    /**
     * Incremented only for right answers given while main questions remain.
     */
    private var rightCount = 0
    /**
     * Exercise id from the intent, sent as exe_guid in every posted or forwarded record.
     */
    var exeGuid = ""
    /**
     * questionGuid, yinGuid and rowId hold the ids of the question last answered: an answer
     * callback sets them and the button handler copies them into the record.
     */
    private var questionGuid = ""
    private var yinGuid = ""
    private var rowId = ""
    private var answerResult = 0   // 0未做完 1正确 2 错误
    /**
     * Total wrong answers while main questions remain, corrective ones included; it is sent as
     * loss_power and compared with 4 to choose the error tip.
     */
    var errorCount = 0
    /**
     * Right streak, reset to 0 by any wrong answer while main questions remain; the values 5, 7,
     * 10 and 14 each show a tip.
     */
    private var rightNumberContinued = 0
    /**
     * Wrong streak, reset by a right answer while main questions remain; the value 3 brings the
     * threeError tip.
     */
    private var errorNumberContinued = 0
    /**
     * Index into dataRight of the bonus question on screen; -1 means none has been shown, and
     * addRightQuestion increments it before reading.
     */
    private var rightNumberAnswer = -1
    /**
     * Marks bonus mode; nothing in this class sets it back to false.
     */
    private var isRightQuestion = false
    /**
     * Streak tip; its dismissal always loads the next main question, so it is shown only while
     * main questions remain.
     */
    private lateinit var mPopWindowTip: AnswerTipPopWindow
    /**
     * Built in initData but also shown from the power popup's listener set up in initView, so that
     * listener needs initData to have run.
     */
    internal lateinit var mPopWindowTipError: AnswerTipPopWindowError
    private var level = "0"

    /**
     * Main questions in order, indexed by progressNumber; it must be non-empty because initData
     * loads data[0] at once.
     */
    private lateinit var data: List<MyQuestionBean>
    /**
     * Corrective questions; addErrorQuestion reads indices 0 to 4.
     */
    private lateinit var dataError: List<MyQuestionBean>
    /**
     * Bonus questions for after the main list; indices 0 to 2 are read when a ten streak was
     * reached, only index 0 otherwise.
     */
    private lateinit var dataRight: List<MyQuestionBean>
    /**
     * A separately inflated copy of the layout, used only as the anchor for the centred tip and
     * power popups.
     */
    private lateinit var contentView1: View
    /**
     * Shown when the displayed energy reads 0; its dismissal resumes the wrong-answer decision
     * without checking energy again.
     */
    private lateinit var popPowerWindow: AnswerPowerPopWindow

    /**
     * 短暂控制
     */
    private var canClick = true

    /**
     * Shows the stored energy and builds the power popup. The back icon finishes straight away
     * without posting the answers, unlike the back key in onKeyDown.
     */
    override fun initView() {
        val tv = findViewById<TextView>(R.id.tv_answer_energy)
        tv.text =SharedPreferencesUtils.getEnergy(this)

        findViewById<ImageView>(R.id.iv_answer_back).setOnClickListener { finish() }
        contentView1 = LayoutInflater.from(this).inflate(R.layout.activity_answer, null)
        popPowerWindow = AnswerPowerPopWindow(this, AnswerThreePowerCallback(this))
        // Repeats the non-energy part of errorPopWindow's decision: a tip for three in a row, for
        // four errors or for more than four, otherwise the next main or corrective question.
        popPowerWindow.setOnDismissListener {
            if (errorCount < 4) {
                if (errorNumberContinued == 3) {
                    mPopWindowTipError.addTip("threeError")
                    mPopWindowTipError.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                } else {
                    // progressNumber was advanced when the question loaded, so progressNumber - 1
                    // is the index just answered. At 12 to 16 and 18 to 22 a corrective question
                    // comes first, unless the question just answered was itself corrective.
                    when (progressNumber - 1) {
                        12, 13, 14, 15, 16, 18, 19, 20, 21, 22 ->
                            if (isFinishError) {
                                addQuestion()
                            } else {
                                addErrorQuestion()
                            }

                        else -> addQuestion()
                    }
                }

            } else if (errorCount == 4) {
                mPopWindowTipError.addTip("fourError")
                mPopWindowTipError.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
            } else if (errorCount > 4) {
                mPopWindowTipError.addTip("fiveError")
                mPopWindowTipError.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
            }
        }
    }

    /**
     * Posts the home refresh event on every destroy, whether the session ended by submitting, on
     * the result screen or by going back.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(MessageEvent("刷新首页数据"))
    }

    /**
     * Reads the extras, prepares the five answer views, loads the first question and builds the
     * popups whose listeners drive the rest. The popups are created after addQuestion, which is
     * fine because they only open once an answer is given.
     */
    override fun initData() {

        // Must exist before any answer is recorded; every press with a result appends one object.
        jsArray = JsonArray()
        // exe_guid, level and row_id are read with !!, so a missing extra throws here.
        exeGuid = intent.getStringExtra("exe_guid")!!
        // The list extras are cast to a non-null type, so a missing one throws at the cast.
        data = intent.getSerializableExtra("data") as List<MyQuestionBean>
        dataError = intent.getSerializableExtra("dataError") as List<MyQuestionBean>
        dataRight = intent.getSerializableExtra("dataRight") as List<MyQuestionBean>
        level = intent.getStringExtra("level")!!
        // Sized to the main list only; corrective and bonus questions never advance the bar.
        findViewById<AnswerProgressView>(R.id.apv).initData(data.size)
        findViewById<AnswerTypeOneView>(R.id.ato_one).initView()
        findViewById<AnswerTypeTwoView>(R.id.ato_two).initView()
        findViewById<AnswerTypeThreeView>(R.id.ato_three).initView()
        findViewById<AnswerTypeFourView>(R.id.ato_four).initView()
        findViewById<AnswerTypeFiveView>(R.id.ato_five).initView()
        addQuestion()
        mPopWindowTip = AnswerTipPopWindow(this)
        // A streak tip only pauses the flow; closing it loads the next main question.
        mPopWindowTip.setOnDismissListener {
            addQuestion()
        }
        mPopWindowTipError = AnswerTipPopWindowError(this)
        // Outside bonus mode, closing an error tip ends the session: the record goes to
        // AnswerResultActivity with check_flag N and this screen finishes. In bonus mode the next
        // bonus question follows instead.
        mPopWindowTipError.setOnDismissListener {
            if (isRightQuestion) {
                addRightQuestion()
            } else {
                val json = JsonObject()
                json.addProperty("uid", SharedPreferencesUtils.getUid(this@AnswerThreeActivity))
                json.addProperty("exe_guid", exeGuid)
                json.addProperty("loss_power",errorCount)
                json.addProperty("check_flag", "N")
                json.addProperty("timer","111111")
                json.add("question_data", jsArray)
                val intent = Intent(this@AnswerThreeActivity, AnswerResultActivity::class.java)
                intent.putExtra("data", json.toString())
                startActivity(intent)
                finish()
            }
        }
        val rightPopWindow = AnswerResultRightPopWindow(this)
        // While main questions remain, this updates the streaks and shows a streak tip or the next
        // question. After the last one, it chooses between bonus questions and submitting.
        rightPopWindow.setOnDismissListener {
            // True while another main question is left. With 10 questions it holds after each of
            // the first nine, and after the tenth progressNumber is 10, so the else branch runs.
            if (progressNumber <= data.size - 1) {
                rightNumberContinued++
                errorNumberContinued = 0
                rightCount++
                when (rightNumberContinued) {
                    5 -> {
                        this.isFiveRight = true
                        mPopWindowTip.addTip("fiveRight")
                        mPopWindowTip.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                    }
                    7 -> {
                        mPopWindowTip.addTip("sevenRight")
                        mPopWindowTip.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                    }
                    10 -> {
                        this.isTenRight = true
                        mPopWindowTip.addTip("tenRight")
                        mPopWindowTip.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                    }
                    14 -> {
                        mPopWindowTip.addTip("fourteenRight")
                        mPopWindowTip.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                    }
                    else -> addQuestion()
                }
            } else {
                // Without a five streak it submits at once. With five but not ten, one bonus
                // question (rightNumberAnswer 0) comes before submitting. With ten,
                // rightNumberAnswer goes 0, 1, 2, and the answer at index 2 submits, because 2 >
                // 1.
                if (isFiveRight) {
                    if (rightNumberAnswer == -1) {
                        addRightQuestion()
                    } else {
                        if (isTenRight) {
                            if (rightNumberAnswer > 1) {
                                submitAnswers()
                            } else {
                                addRightQuestion()
                            }
                        } else {
                            submitAnswers()
                        }
                    }
                } else {
                    submitAnswers()
                }
            }
            canClick = true
        }
        val errorPopWindow = AnswerResultErrorPopWindow(this, intent.getStringExtra("row_id")!!)
        errorPopWindow.setOnDismissListener {
            // Handles a wrong answer. While main questions remain it charges energy and walks the
            // error ladder; after the last one it applies the same bonus decision as a right
            // answer.
            if (progressNumber <= data.size - 1) {
                rightNumberContinued = 0
                // Only this branch changes the streaks and errorCount, so wrong bonus answers
                // leave them as they are.
                errorNumberContinued++
                errorCount++
                if (findViewById<TextView>(R.id.tv_answer_energy).text.toString() == "无限") {
                    findViewById<TextView>(R.id.tv_answer_energy).text = "无限"
                } else {
                    findViewById<TextView>(R.id.tv_answer_energy).text =
                            (Integer.parseInt(findViewById<TextView>(R.id.tv_answer_energy).text.toString()) - 1).toString()
                }
                // With fewer than four errors, a third straight error gives threeError and
                // anything else the next question. Four errors give fourError and more give
                // fiveError. Energy reading 0 brings the power popup first. Dismissing an error
                // tip outside bonus mode ends the session, so a third straight error or a fourth
                // error ends it.
                if (errorCount < 4) {
                    if (errorNumberContinued == 3) {
                        if (findViewById<TextView>(R.id.tv_answer_energy).text.toString() == "0") {
                            addPowerPop()
                        } else {
                            mPopWindowTipError.addTip("threeError")
                            mPopWindowTipError.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                        }
                    } else {
                        if (findViewById<TextView>(R.id.tv_answer_energy).text.toString() == "0") {
                            addPowerPop()
                        } else {
                            when (progressNumber - 1) {
                                12, 13, 14, 15, 16, 18, 19, 20, 21, 22 ->
                                    if (isFinishError) {
                                        addQuestion()
                                    } else {
                                        addErrorQuestion()
                                    }

                                else -> addQuestion()
                            }
                        }
                    }

                } else if (errorCount == 4) {
                    if (findViewById<TextView>(R.id.tv_answer_energy).text.toString() == "0") {
                        addPowerPop()
                    } else {
                        mPopWindowTipError.addTip("fourError")
                        mPopWindowTipError.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                    }
                } else if (errorCount > 4) {
                    mPopWindowTipError.addTip("fiveError")
                    mPopWindowTipError.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                }
            } else {
                // Same bonus decision as the right popup's listener, so a wrong bonus answer still
                // leads to the next bonus question or to submitting.
                if (isFiveRight) {
                    if (rightNumberAnswer == -1) {
                        addRightQuestion()
                    } else {
                        if (isTenRight) {
                            if (rightNumberAnswer > 1) {
                                submitAnswers()
                            } else {
                                addRightQuestion()
                            }
                        } else {
                            submitAnswers()
                        }
                    }
                } else {
                    submitAnswers()
                }
            }
            canClick = true
        }



        // Acts on answerResult, which the visible view's callback sets. A press with 0 only shows
        // a toast. A press with 1 or 2 plays a sound through VideoService, appends a record with
        // is_right Y or N and opens the result popup, whose dismissal moves the session on.
        findViewById<RelativeLayout>(R.id.btn_answer).setOnClickListener {

            canClick = false




            // Called on every press, whichever answer view is showing.
            findViewById<AnswerTypeThreeView>(R.id.ato_three).onStop()
            when (answerResult) {
                0 -> {
                    canClick = true
                    ToastUtil.showShortToast("请先完成作答")
                }
                1 -> { // 正确
                    val intent = Intent(this@AnswerThreeActivity, VideoService::class.java)
                    intent.putExtra("musicId", R.raw.right)

                    startService(intent)

                    // Corrective and bonus answers are appended the same way as main ones, so
                    // jsArray can hold more entries than data.
                    val js = JsonObject()

                    js.addProperty("question_guid", questionGuid)
                    js.addProperty("yin_guid", yinGuid)
                    js.addProperty("row_id", rowId)
                    js.addProperty("is_right", "Y")

                    jsArray.add(js)

                    Log.d("dsajdksad", questionGuid)

                    // Anchored at the bottom of the pressed button, unlike the tips, which are
                    // centred on contentView1.
                    rightPopWindow.showAtLocation(it, Gravity.BOTTOM, 0, 0)
                }
                2 -> { // 错误
                    val intent = Intent(this@AnswerThreeActivity, VideoService::class.java)
                    intent.putExtra("musicId", R.raw.wrong)

                    startService(intent)

                    val js = JsonObject()

                    js.addProperty("question_guid", questionGuid)
                    js.addProperty("yin_guid", yinGuid)
                    js.addProperty("row_id", rowId)
                    js.addProperty("is_right", "N")

                    jsArray.add(js)
                    if (!isRightQuestion) {
                        // The flag is switched on when a bonus question is loaded, or by a wrong
                        // answer when progressNumber equals data.size. From then on the correct
                        // answer shown comes from dataRight[rightNumberAnswer], and an error tip's
                        // dismissal serves a bonus question instead of ending the session. A
                        // corrective question on screen (isFinishError set by its answer) gives
                        // its own from dataError.
                        if (progressNumber < data.size) {
                            // data[progressNumber - 1] is the main question just answered. A
                            // corrective question is looked up in dataError by questionGuid, and
                            // first throws if no entry matches.
                            errorPopWindow.initAnswer(DataHandleTools.handleRightAnswer(if (isFinishError) dataError.first { it.question_guid == questionGuid } else data[progressNumber - 1]))
                        } else if (progressNumber == data.size) {
                            isRightQuestion = true
                            // The last main question, index 9 of 10 for example, still takes its
                            // answer from data; only the answers after it use dataRight.
                            errorPopWindow.initAnswer(DataHandleTools.handleRightAnswer(data[progressNumber - 1]))
                        }
                    } else {
                        errorPopWindow.initAnswer(DataHandleTools.handleRightAnswer(dataRight[rightNumberAnswer]))
                    }
                    errorPopWindow.showAtLocation(it, Gravity.BOTTOM, 0, 0)
                }
            }
        }
    }

    /**
     * Cleared whenever a main or corrective question loads and set once a corrective question is
     * answered. While set, the wrong-answer paths load the next main question instead of another
     * corrective one.
     */
    var isFinishError = false

    /**
     * 某种情况下变体的内容为所有错误题目时
     */
    fun addErrorQuestion() {
        // Shows a corrective question from dataError in ato_one without advancing progressNumber
        // or the bar, so progressNumber - 1 still names the main question that was missed.
        var errorNumber = 0
        answerResult = 0

        findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn_gray)
        isFinishError = false
        findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
        findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.VISIBLE
        findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE

        findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
        findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE


        // Maps the just-answered index to an entry of dataError. For example, index 13 or 19 gives
        // errorNumber 1. Indices 12..16 and 18..22 cover entries 0..4, so dataError needs at least five
        // items. Index 17 never gets one.
        when ((progressNumber - 1)) {

            12, 18 ->
                errorNumber = 0

            13, 19 ->
                errorNumber = 1

            14, 20 ->
                errorNumber = 2

            15, 21 ->
                errorNumber = 3

            16, 22 ->
                errorNumber = 4
        }
        // Both callbacks record dataError's ids, so the button handler logs the corrective
        // question and not the main one.
        findViewById<AnswerTypeOneView>(R.id.ato_one).initData(object : AnswerTypeOneView.AnswerCallBack() {
            override fun onRight(id: String) {
                answerResult = 1
                findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                isFinishError = true
                questionGuid = dataError[errorNumber].question_guid
                yinGuid = dataError[errorNumber].yin_guid
                rowId = dataError[errorNumber].row_id
            }

            override fun onError(id: String) {
                answerResult = 2
                findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                isFinishError = true
                questionGuid = dataError[errorNumber].question_guid
                yinGuid = dataError[errorNumber].yin_guid
                rowId = dataError[errorNumber].row_id
            }

        }, dataError[errorNumber], dataError[errorNumber].difficult_level, this)


    }

    /**
     * 正常情况
     */
    fun addQuestion() {
        // Loads data[progressNumber] into the view for its category, then advances progressNumber,
        // so it must run only while progressNumber < data.size. After the increment, the
        // callbacks' data[progressNumber - 1] is this same question.
        answerResult = 0

        // The button stays gray until a callback sets answerResult to 1 or 2 and restores the
        // normal background.
        findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn_gray)
        isFinishError = false
        // A category outside these four changes no view, yet the progress bar and progressNumber
        // still advance.
        when (data[progressNumber].question_category) {
            "NORMAL" -> {
                findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
                findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.VISIBLE
                findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE

                findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
                findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE

                findViewById<AnswerTypeOneView>(R.id.ato_one).initData(object : AnswerTypeOneView.AnswerCallBack() {
                    override fun onRight(id: String) {
                        questionGuid = data[progressNumber - 1].question_guid
                        yinGuid = data[progressNumber - 1].yin_guid
                        rowId = data[progressNumber - 1].row_id
                        answerResult = 1
                        findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                    }

                    override fun onError(id: String) {
                        questionGuid = data[progressNumber - 1].question_guid
                        yinGuid = data[progressNumber - 1].yin_guid
                        rowId = data[progressNumber - 1].row_id
                        answerResult = 2
                        findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                    }

                }, data[progressNumber], data[progressNumber].difficult_level, this)
            }
            "CHLX" -> {
                findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.VISIBLE
                findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.GONE
                findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE

                findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
                findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE

                var rightAnswer = ""
                // right_o_guid entries are joined with no separator, so [a, b] gives ab, and the
                // result is passed as the expected answer; right_o_guid must be non-null.
                for (i in 0 until data[progressNumber].right_o_guid!!.size) {
                    rightAnswer = rightAnswer + data[progressNumber].right_o_guid!![i]
                }
                Log.d("Cxzcxzc", rightAnswer)


                // Difficulty "1" uses ato_two; every other level switches to ato_three.
                if (data[progressNumber].difficult_level == "1") {
                    findViewById<AnswerTypeTwoView>(R.id.ato_two).initData(object : AnswerTypeTwoView.AnswerCallBackTwo() {
                        override fun onRight(id: String) {
                            questionGuid = data[progressNumber - 1].question_guid
                            yinGuid = data[progressNumber - 1].yin_guid
                            rowId = data[progressNumber - 1].row_id
                            answerResult = 1
                            findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                        }

                        override fun onError(id: String) {
                            questionGuid = data[progressNumber - 1].question_guid
                            yinGuid = data[progressNumber - 1].yin_guid
                            rowId = data[progressNumber - 1].row_id
                            answerResult = 2
                            findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                        }

                    }, data[progressNumber], rightAnswer)

                } else {
                    findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
                    findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.GONE
                    findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.VISIBLE

                    findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
                    findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE

                    findViewById<AnswerTypeThreeView>(R.id.ato_three).initData(object : AnswerTypeThreeView.AnswerCallBackTwo() {
                        override fun onRight(id: String) {
                            questionGuid = data[progressNumber - 1].question_guid
                            yinGuid = data[progressNumber - 1].yin_guid
                            rowId = data[progressNumber - 1].row_id
                            answerResult = 1
                            findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                        }

                        override fun onError(id: String) {
                            questionGuid = data[progressNumber - 1].question_guid
                            yinGuid = data[progressNumber - 1].yin_guid
                            rowId = data[progressNumber - 1].row_id
                            answerResult = 2
                            findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                        }

                    }, data[progressNumber], rightAnswer)
                }
            }
            "LLK" -> {
                findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
                findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.GONE
                findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE

                findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
                findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.VISIBLE


                findViewById<AnswerTypeFiveView>(R.id.ato_five).initData(object : AnswerTypeFiveView.AnswerCallBackFive() {
                    override fun onRight(id: String) {
                        answerResult = 1

                        findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                        questionGuid = data[progressNumber - 1].question_guid
                        yinGuid = data[progressNumber - 1].yin_guid
                        rowId = data[progressNumber - 1].row_id
                    }

                    override fun onError(id: String) {
                        answerResult = 2

                        findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                        questionGuid = data[progressNumber - 1].question_guid
                        yinGuid = data[progressNumber - 1].yin_guid
                        rowId = data[progressNumber - 1].row_id
                    }

                }, data[progressNumber])
            }
            "XXL" -> {
                findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
                findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.GONE
                findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE

                findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.VISIBLE
                findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE
                // Copies option_data, so the shuffle reorders the options on screen and leaves the
                // question bean's list as it was.
                val options: ArrayList<ImageOptionBean> = ArrayList()


                for (i in 0 until data[progressNumber].option_data.size) {
                    options.add(data[progressNumber].option_data[i])
                }

                Collections.shuffle(options)
                findViewById<AnswerTypeFourView>(R.id.ato_four).initData(object : AnswerTypeFourView.AnswerCallBackFour() {
                    override fun onRight(id: String) {
                        questionGuid = "-1"
                        answerResult = 1

                        findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                    }

                    override fun onError(id: String) {
                        questionGuid = "-1"
                        answerResult = 2

                        findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                    }

                }, data[progressNumber], options)
            }
        }


        // addProgress gets the index before the increment, so 0 for the first question.
        findViewById<AnswerProgressView>(R.id.apv).addProgress(progressNumber)
        progressNumber++
    }

    /**
     * 变体答完之后答案出现正确的答案
     */
    private fun addRightQuestion() {

        // Moves to the next bonus question, from -1 to 0 on the first call, and enters bonus mode;
        // dataRight must hold an entry at the new index.
        rightNumberAnswer++
        isRightQuestion = true
        answerResult = 0

        findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn_gray)
        findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
        // ato_one is made visible first; only the XXL and LLK categories then switch views and
        // load dataRight's question.
        findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.VISIBLE
        findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE

        findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
        findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE

        val question_category = dataRight[rightNumberAnswer].question_category
        if (question_category != null) {
            when (question_category) {
                "XXL" -> {
                    findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
                    findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.GONE
                    findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE

                    findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.VISIBLE
                    findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE
                    val options: ArrayList<ImageOptionBean> = ArrayList()


                    for (i in 0 until dataRight[rightNumberAnswer].option_data.size) {
                        options.add(dataRight[rightNumberAnswer].option_data[i])
                    }

                    // Shuffled copy, as in addQuestion.
                    Collections.shuffle(options)
                    findViewById<AnswerTypeFourView>(R.id.ato_four).initData(object : AnswerTypeFourView.AnswerCallBackFour() {
                        override fun onRight(id: String) {
                            answerResult = 1

                            findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                            // Reads dataRight[rightNumberAnswer], which stays fixed until the next
                            // addRightQuestion call.
                            questionGuid = dataRight[rightNumberAnswer].question_guid
                            yinGuid = dataRight[rightNumberAnswer].yin_guid
                            rowId = dataRight[rightNumberAnswer].row_id
                        }

                        override fun onError(id: String) {
                            answerResult = 2

                            findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                            questionGuid = dataRight[rightNumberAnswer].question_guid
                            yinGuid = dataRight[rightNumberAnswer].yin_guid
                            rowId = dataRight[rightNumberAnswer].row_id
                        }

                    }, dataRight[rightNumberAnswer], options)
                }
                "LLK" -> {
                    findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
                    findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.GONE
                    findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE

                    findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
                    findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.VISIBLE


                    findViewById<AnswerTypeFiveView>(R.id.ato_five).initData(object : AnswerTypeFiveView.AnswerCallBackFive() {
                        override fun onRight(id: String) {
                            answerResult = 1

                            findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                            questionGuid = dataRight[rightNumberAnswer].question_guid
                            yinGuid = dataRight[rightNumberAnswer].yin_guid
                            rowId = dataRight[rightNumberAnswer].row_id
                        }

                        override fun onError(id: String) {
                            answerResult = 2

                            findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                            questionGuid = dataRight[rightNumberAnswer].question_guid
                            yinGuid = dataRight[rightNumberAnswer].yin_guid
                            rowId = dataRight[rightNumberAnswer].row_id
                        }

                    }, dataRight[rightNumberAnswer])
                }
            }
        }

    }

    /**
     * Centred on contentView1 like the tips; the popup's own listener decides what follows.
     */
    private fun addPowerPop() {
        popPowerWindow.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
    }
    /**
     * Answer records in the order they were given, created fresh in initData; internal visibility
     * lets other classes in the module reach it.
     */
    internal lateinit var jsArray: JsonArray

    override fun setLayout(): Int {
        return R.layout.activity_answer
    }

    /**
     * On the back key this posts the answers so far with check_flag N and finishes from the
     * callback on success or error, so leaving early still sends the record. Other keys get the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            val json = JsonObject()
            json.addProperty("uid", SharedPreferencesUtils.getUid(this))
            json.addProperty("exe_guid", exeGuid)
            json.addProperty("loss_power",errorCount)
            json.addProperty("check_flag", "N")
            json.add("question_data", jsArray)
            json.addProperty("timer","111111")

            val params = HashMap<String, String>()

            params["param"] = json.toString()

            OkHttpManagerKt.postAsync1NoDialog(this, Constant.postAddUserQuestionRecord, params, object : ResultCallback<String>() {
                override fun onError(request: Request, exception: Exception) {
                    finish()
                }

                override fun onResponse(response: String) {
                    finish()
                }
            })
            // The back key returns here without calling super, so the screen closes only from the
            // request callback.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Ends the session with check_flag Y and hands the record to AnswerSubmitActivity instead of
     * posting it here. Only the result popups' listeners call it, once the main list is done.
     */
    private fun submitAnswers() {
        val json = JsonObject()
        json.addProperty("uid", SharedPreferencesUtils.getUid(this))
        json.addProperty("exe_guid", exeGuid)
        json.addProperty("loss_power", errorCount)
        json.addProperty("check_flag", "Y")
        json.add("question_data", jsArray)
        json.addProperty("timer","111111")

        val intent = Intent(this, AnswerSubmitActivity::class.java)
        intent.putExtra("data", json.toString())
        startActivity(intent)
        finish()

    }
}
