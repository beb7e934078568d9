/*
 * Runs one practice set of questions. Main questions from the "data" extra are shown one at a time
 * in one of five answer views. Corrective questions from "dataError" are inserted after wrong
 * answers at certain progress positions, and bonus questions from "dataRight" follow the main set
 * after a five-answer streak. Each view's callback records whether the answer was right and the
 * ids to report; the submit button then plays a sound, appends a record to jsArray and shows a
 * right or wrong popup, and that popup's dismissal updates the streak and error counters and
 * decides what comes next. Tip and power popups can sit between an answer and the next question,
 * and their dismissals resume the flow. The set ends in submitAnswers, which hands the record to
 * AnswerSubmitActivity, or on the back key, which posts it with check_flag "N".
 */
package com.dormerel.learningjapanese.ui.activity.answer

import android.annotation.SuppressLint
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
 * Extends BaseKtActivity, which takes the layout from setLayout and builds the screen in initView
 * and initData. The power-popup listener set in initView reads mPopWindowTipError, which only
 * initData assigns, so both must have run before that popup can be dismissed.
 */
class AnswerTwoActivity : BaseKtActivity() {
    // 答题结果
    private var answerResult = 0
    /**
     * A second, separate inflation of activity_answer, used only as the parent view passed to
     * showAtLocation for the centred popups.
     */
    private lateinit var contentView1: View
    // 正常问题
    private lateinit var data: List<MyQuestionBean>
    // 消点
    private lateinit var dataError: List<MyQuestionBean>
    // 加点
    private lateinit var dataRight: List<MyQuestionBean>
    // 上传答题信息 exe_guid
    var exeGuid = ""
    lateinit var jsArray: JsonArray
    // 进度条当前数字
    var progressNumber = 0
    // 扣电次数
    var errorCount = 0
    private var rightCount = 0
    // 连续错题次数
    private var errorNumberContinued = 0
    // 连续对题次数
    private var rightNumberContinued = 0
    /**
     * From the level extra. Only "4" is tested, and it allows a fourth bonus question.
     */
    private var level = "0"
    /**
     * Cleared whenever addQuestion or addErrorQuestion loads a question, and set by a corrective
     * question's answer callbacks. On dismissal it therefore tells the routing that the question
     * just answered was corrective.
     */
    var isFinishError = false
    /**
     * Set by a wrong answer to a corrective at dataError 3 to 5, so that the next routing at
     * positions 8 to 10 loads a second corrective from 6 to 8. addQuestion clears it.
     */
    var isFinishErrorSecondLevel = false
    private var isFiveRight = false
    /**
     * Set on a ten streak and never cleared. It raises the number of bonus questions allowed after
     * the main set.
     */
    private var isTenRight = false
    /**
     * Once true, a wrong answer takes its correct answer from dataRight instead of data. Nothing
     * sets it back to false.
     */
    private var isRightQuestion = false
    /**
     * Index in dataRight of the bonus question on screen; -1 means no bonus question has been
     * shown yet.
     */
    private var rightNumberAnswer = -1
    private var canClick = true
    /**
     * Shows the threeError, fourError or fiveError tips. Its dismissal is handled by
     * AnswerTwoActivityDismissListener.
     */
    lateinit var mPopWindowTipError: AnswerTipPopWindowError
    /**
     * Streak tip popup. Its dismissal always loads the next main question.
     */
    private lateinit var mPopWindowTip: AnswerTipPopWindow
    // 上报信息
    private var questionGuid = ""
    /**
     * Written by the answer views' callbacks when an answer is chosen, then copied into the
     * jsArray record when the submit button is pressed.
     */
    private var yinGuid = ""
    private var rowId = ""
    /**
     * Shown when the displayed energy reaches "0" after a wrong answer. Its dismissal listener,
     * set in initView, resumes the flow.
     */
    private lateinit var popPowerWindow: AnswerPowerPopWindow

    override fun setLayout(): Int {
        return R.layout.activity_answer
    }

    /**
     * Centres the power popup. The next question is chosen only when this popup is dismissed.
     */
    private fun addPowerPop() {
        popPowerWindow.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted each time this screen is destroyed, whether it ended through submitAnswers or
        // through the back key.
        EventBus.getDefault().post(MessageEvent("刷新首页数据"))
    }

    @SuppressLint("InflateParams")
    override fun initView() {
        // The energy is kept only as this text. The error popup's dismissal lowers it by parsing
        // the text, unless the text reads 无限.
        val tvAnswerEnergy = findViewById<TextView>(R.id.tv_answer_energy)
        tvAnswerEnergy.text = SharedPreferencesUtils.getEnergy(this)
        // 返回
        val back = findViewById<ImageView>(R.id.iv_answer_back)
        back.setOnClickListener(AnswerTwoActivityCloseClickListener(this))
        contentView1 = LayoutInflater.from(this).inflate(R.layout.activity_answer, null)

        popPowerWindow = AnswerPowerPopWindow(this, AnswerTwoActivityPowerCallBack(this))
        // Repeats the routing of the error popup's dismissal, without counting the error again and
        // without the energy check. A wrong answer that emptied the energy therefore continues
        // only once this popup closes. Example: errorCount 4 with energy "0" shows the power
        // popup, and closing it shows the fourError tip.
        popPowerWindow.setOnDismissListener {
            if (errorCount < 4) {
                if (errorNumberContinued == 3) {
                    mPopWindowTipError.addTip("threeError")
                    mPopWindowTipError.showAtLocation(
                        contentView1,
                        Gravity.CENTER,
                        0,
                        0
                    )
                } else {
                    when (progressNumber - 1) {
                        3, 4, 5 -> // 消点
                            if (isFinishError) {
                                addQuestion()
                            } else {
                                addErrorQuestion()
                            }
                        8, 9, 10 -> if (isFinishError) {
                            // 进度条包含 完成了消点
                            if (isFinishErrorSecondLevel) {
                                addErrorQuestion()
                            } else {
                                addQuestion()
                            }
                        } else {
                            addErrorQuestion()
                        }
                        else -> // 正常问题
                            addQuestion()
                    }
                }
            } else if (errorCount == 4) {
                mPopWindowTipError.addTip("fourError")
                mPopWindowTipError.showAtLocation(
                    contentView1,
                    Gravity.CENTER,
                    0,
                    0
                )
            } else if (errorCount > 4) {
                mPopWindowTipError.addTip("fiveError")
                mPopWindowTipError.showAtLocation(
                    contentView1,
                    Gravity.CENTER,
                    0,
                    0
                )
            }
        }
    }

    /**
     * Expects exe_guid, level and row_id as strings, plus data, dataError and dataRight as
     * serialized lists of MyQuestionBean. The !! operators and casts make a missing extra throw
     * here instead of later.
     */
    override fun initData() {
        // 上传答题信息 对象
        jsArray = JsonArray()
        exeGuid = intent.getStringExtra("exe_guid")!!
        data = intent.getSerializableExtra("data") as List<MyQuestionBean>
        dataError = intent.getSerializableExtra("dataError") as List<MyQuestionBean>
        dataRight = intent.getSerializableExtra("dataRight") as List<MyQuestionBean>
        level = intent.getStringExtra("level")!!
        val progressView = findViewById<AnswerProgressView>(R.id.apv)
        // 设置进度条
        progressView.initData(data.size)
        // All five answer views are initialised once here, and the question loaders later choose
        // which one is visible.
        val typeView1 = findViewById<AnswerTypeOneView>(R.id.ato_one)
        typeView1.initView()
        val typeView2 = findViewById<AnswerTypeTwoView>(R.id.ato_two)
        typeView2.initView()
        val typeView3 = findViewById<AnswerTypeThreeView>(R.id.ato_three)
        typeView3.initView()
        val typeView4 = findViewById<AnswerTypeFourView>(R.id.ato_four)
        typeView4.initView()
        val typeView5 = findViewById<AnswerTypeFiveView>(R.id.ato_five)
        typeView5.initView()
        // 默认显示正常问题
        addQuestion()

        mPopWindowTip = AnswerTipPopWindow(this)
        // Streak tips are shown only while main questions remain, so this addQuestion always has
        // an entry in data to read.
        mPopWindowTip.setOnDismissListener {
            addQuestion()
        }

        mPopWindowTipError = AnswerTipPopWindowError(this)
        mPopWindowTipError.setOnDismissListener(AnswerTwoActivityDismissListener(this))
        val rightPopWindow = AnswerResultRightPopWindow(this)
        rightPopWindow.setOnDismissListener {
            // A right answer while main questions remain, whether to a main or a corrective
            // question, grows the right streak and resets the wrong one. Example: a fifth right
            // answer in a row sets isFiveRight and shows fiveRight, while a sixth goes straight to
            // addQuestion. This branch only ever loads main questions, so a right corrective
            // answer always returns to the main set.
            if (progressNumber <= data.size - 1) {
                rightNumberContinued++
                errorNumberContinued = 0
                rightCount++
                when (rightNumberContinued) {
                    5 -> {
                        isFiveRight = true
                        mPopWindowTip.addTip("fiveRight")
                        mPopWindowTip.showAtLocation(
                            contentView1,
                            Gravity.CENTER,
                            0,
                            0
                        )
                    }
                    7 -> {
                        mPopWindowTip.addTip("sevenRight")
                        mPopWindowTip.showAtLocation(
                            contentView1,
                            Gravity.CENTER,
                            0,
                            0
                        )
                    }
                    10 -> {
                        isTenRight = true
                        mPopWindowTip.addTip("tenRight")
                        mPopWindowTip.showAtLocation(
                            contentView1,
                            Gravity.CENTER,
                            0,
                            0
                        )
                    }
                    14 -> {
                        mPopWindowTip.addTip("fourteenRight")
                        mPopWindowTip.showAtLocation(
                            contentView1,
                            Gravity.CENTER,
                            0,
                            0
                        )
                    }
                    else -> addQuestion()
                }
            } else {
                // Runs once the last main question has been answered. If five were ever right in a
                // row (isFiveRight is never cleared), bonus questions follow from dataRight.
                // Without a ten streak there is one bonus question, otherwise three, or four when
                // level is "4". Example for level "4" with a ten streak: rightNumberAnswer goes
                // -1, 0, 1, 2, 3, and submitAnswers runs at 3.
                if (isFiveRight) {
                    if (rightNumberAnswer == -1) {
                        addRightQuestion()
                    } else {
                        if (isTenRight) {
                            // level 是4级别 10个对
                            if (level == "4") {
                                if (rightNumberAnswer > 2) {
                                    submitAnswers()
                                } else {
                                    addRightQuestion()
                                }
                            } else {
                                if (rightNumberAnswer > 1) {
                                    submitAnswers()
                                } else {
                                    addRightQuestion()
                                }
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
        // The row_id extra is required, and the !! throws if it is missing.
        val errorPopWindow = AnswerResultErrorPopWindow(this, intent.getStringExtra("row_id")!!)
        errorPopWindow.setOnDismissListener {
            // While main questions remain, a wrong answer breaks the right streak, counts toward
            // errorCount and costs one energy on the display.
            if (progressNumber <= data.size - 1) {
                rightNumberContinued = 0
                errorNumberContinued++
                errorCount++

                val tvAnswerEnergy = findViewById<TextView>(R.id.tv_answer_energy)
                // The 无限 text is kept as it is. Any other value is treated as an integer string,
                // decremented and written back.
                if (tvAnswerEnergy.text.toString() == "无限") {
                    tvAnswerEnergy.text = "无限"
                } else {
                    tvAnswerEnergy.text = (tvAnswerEnergy.text.toString().toInt() - 1).toString()
                }
                // errorCount counts every counted wrong answer, corrective ones included. Below
                // 4, play goes on, with a tip at exactly three in a row. At 4, or above 4, a
                // fourError or fiveError tip replaces the next question.
                if (errorCount < 4) {
                    if (errorNumberContinued == 3) {
                        // With energy at "0" the power popup comes first. Its dismissal then shows
                        // the threeError tip, because the counters are unchanged by then.
                        if (tvAnswerEnergy.text.toString() == "0") {
                            addPowerPop()
                        } else {
                            mPopWindowTipError.addTip("threeError")
                            mPopWindowTipError.showAtLocation(
                                contentView1,
                                Gravity.CENTER,
                                0,
                                0
                            )
                        }
                    } else {
                        if (tvAnswerEnergy.text.toString() == "0") {
                            addPowerPop()
                        } else {
                            // progressNumber - 1 is the main question last shown. At positions 3
                            // to 5, a wrong main answer brings one corrective, and any answer to
                            // it returns to the main set. At 8 to 10, a wrong main answer brings a
                            // corrective from dataError 3 to 5; if that one is also wrong, a
                            // second comes from 6 to 8, and then the main set resumes. Example:
                            // wrong at position 9 gives dataError[4], and wrong again gives
                            // dataError[7].
                            when (progressNumber - 1) {
                                3, 4, 5 -> // 消点
                                    if (isFinishError) {
                                        addQuestion()
                                    } else {
                                        addErrorQuestion()
                                    }
                                8, 9, 10 -> if (isFinishError) {
                                    // 进度条包含 完成了消点
                                    if (isFinishErrorSecondLevel) {
                                        addErrorQuestion()
                                    } else {
                                        addQuestion()
                                    }
                                } else {
                                    addErrorQuestion()
                                }
                                else -> // 正常问题
                                    addQuestion()
                            }
                        }
                    }
                } else if (errorCount == 4) {
                    // With energy at "0" the power popup comes first. Its dismissal still sees
                    // errorCount 4 and shows the fourError tip.
                    if (tvAnswerEnergy.text.toString() == "0") {
                        addPowerPop()
                    } else {
                        mPopWindowTipError.addTip("fourError")
                        mPopWindowTipError.showAtLocation(
                            contentView1,
                            Gravity.CENTER,
                            0,
                            0
                        )
                    }
                } else if (errorCount > 4) {
                    // Beyond four errors, the fiveError tip is shown whatever the energy is.
                    mPopWindowTipError.addTip("fiveError")
                    mPopWindowTipError.showAtLocation(
                        contentView1,
                        Gravity.CENTER,
                        0,
                        0
                    )
                }
            } else {
                // Same end-of-set rule as the right-answer dismissal, so a wrong bonus answer
                // still uses up one bonus question. A wrong answer to the last main question (no
                // bonus question shown yet) is counted like the others; bonus answers are not.
                if (rightNumberAnswer == -1) {
                    errorCount++
                }
                if (isFiveRight) {
                    if (rightNumberAnswer == -1) {
                        addRightQuestion()
                    } else {
                        if (isTenRight) {
                            // level 是4级别 10个对
                            if (level == "4") {
                                if (rightNumberAnswer > 2) {
                                    submitAnswers()
                                } else {
                                    addRightQuestion()
                                }
                            } else {
                                if (rightNumberAnswer > 1) {
                                    submitAnswers()
                                } else {
                                    addRightQuestion()
                                }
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
        // 提交答案
        val btnAnswer = findViewById<RelativeLayout>(R.id.btn_answer)
        // Pressing before an answer is chosen only shows a toast. Otherwise one record is stored
        // and the matching result popup opens, and that popup's dismissal decides what comes next.
        btnAnswer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                canClick = false
                val answer = findViewById<AnswerTypeThreeView>(R.id.ato_three)
                answer.onStop()
                when (answerResult) {
                    0 -> {
                        canClick = true
                        ToastUtil.showShortToast("请先完成作答")
                    }
                    1 -> {
                        // Plays the right-answer sound by starting VideoService with the raw
                        // resource id in musicId.
                        val intent = Intent(this@AnswerTwoActivity, VideoService::class.java)
                        intent.putExtra("musicId", R.raw.right)
                        startService(intent)
                        val js = JsonObject()
                        js.addProperty("question_guid", questionGuid)
                        js.addProperty("yin_guid", yinGuid)
                        js.addProperty("row_id", rowId)
                        js.addProperty("is_right", "Y")
                        // Every submitted answer, corrective and bonus ones included, appends one
                        // record. jsArray is sent as question_data by submitAnswers or by the back key.
                        jsArray.add(js)
                        // Anchored to the pressed button at the bottom of the screen. The
                        // dismissal listener set in initData moves the set on.
                        rightPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0)
                    }
                    2 -> {
                        val intent = Intent(this@AnswerTwoActivity, VideoService::class.java)
                        intent.putExtra("musicId", R.raw.wrong)
                        startService(intent)
                        val js = JsonObject()
                        js.addProperty("question_guid", questionGuid)
                        js.addProperty("yin_guid", yinGuid)
                        js.addProperty("row_id", rowId)
                        js.addProperty("is_right", "N")
                        jsArray.add(js)
                        // 弹框
                        // 回答错误 刷新 pop
                        Log.d("dsajdksad", questionGuid)
                        // Loading a bonus question (or a wrong answer while the last main question
                        // is on screen) sets isRightQuestion. After that, wrong answers take the
                        // right answer from dataRight at rightNumberAnswer instead of from data. A
                        // corrective question on screen (isFinishError set by its answer) gives its
                        // own from dataError.
                        if (!isRightQuestion) {
                            // Example with five main questions: progressNumber 3 reads data[2],
                            // while progressNumber 5 means the last main question is on screen, so
                            // it reads data[4] and sets the flag.
                            if (progressNumber < data.size) {
                                errorPopWindow.initAnswer(DataHandleTools.handleRightAnswer(if (isFinishError) dataError.first { it.question_guid == questionGuid } else data[progressNumber - 1]))
                            } else if (progressNumber == data.size) {
                                isRightQuestion = true
                                errorPopWindow.initAnswer(DataHandleTools.handleRightAnswer(data[progressNumber - 1]))
                            }
                        } else {
                            errorPopWindow.initAnswer(DataHandleTools.handleRightAnswer(dataRight[rightNumberAnswer]))
                        }
                        // Shown only after initAnswer, so the popup already holds the correct
                        // answer when it opens.
                        errorPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0)
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Loads a corrective question from dataError into the type one view and greys the submit
     * button until it is answered. It leaves progressNumber and the bar unchanged, so the next
     * dismissal still routes by the same position.
     */
    fun addErrorQuestion() {
        answerResult = 0
        findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn_gray)
        var errorNumber = 0
        isFinishError = false
        findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
        findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.VISIBLE
        findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE

        findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
        findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE
        // Maps the position of the last main question to a dataError index. Positions 3, 4 and 5
        // give 0, 1 and 2; positions 8, 9 and 10 give 3, 4 and 5 for the first corrective and 6, 7
        // and 8 for the second. Any other position leaves index 0. Reaching index 8 needs
        // dataError to hold at least nine entries.
        when (progressNumber - 1) {
            3 -> errorNumber = 0
            4 -> errorNumber = 1
            5 -> errorNumber = 2
            8 -> errorNumber = if (isFinishErrorSecondLevel) 6 else 3
            9 -> errorNumber = if (isFinishErrorSecondLevel) 7 else 4
            10 -> errorNumber = if (!isFinishErrorSecondLevel) 5 else 8
            else -> {
            }
        }
        val typeOneView = findViewById<AnswerTypeOneView>(R.id.ato_one)
        typeOneView.initData(
            object : AnswerTypeOneView.AnswerCallBack() {
                override fun onError(id: String) {
                    answerResult = 2
                    findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                    isFinishError = true
                    // Only a wrong answer to a first corrective at positions 8 to 10 sets this,
                    // which makes the dismissal load a second corrective. A wrong answer to that
                    // second one clears it again.
                    isFinishErrorSecondLevel =
                        errorNumber == 3 || errorNumber == 4 || errorNumber == 5
                    // 上传答题信息
                    questionGuid = dataError[errorNumber].question_guid
                    yinGuid = dataError[errorNumber].yin_guid
                    rowId = dataError[errorNumber].row_id
                }

                override fun onRight(id: String) {
                    answerResult = 1
                    findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                    // A right answer leaves isFinishErrorSecondLevel as it is. The right popup's
                    // dismissal then goes to addQuestion, which clears it.
                    isFinishError = true
                    // 上传答题信息
                    questionGuid = dataError[errorNumber].question_guid
                    yinGuid = dataError[errorNumber].yin_guid
                    rowId = dataError[errorNumber].row_id
                }
            }, dataError[errorNumber], dataError[errorNumber].difficult_level, this
        )
    }

    /**
     * Loads data[progressNumber] into the view that suits its question_category, greys the submit
     * button and clears both corrective flags. It then marks the bar and advances progressNumber.
     * Callers must ensure progressNumber < data.size.
     */
    fun addQuestion() {
        answerResult = 0
        findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn_gray)
        isFinishError = false
        isFinishErrorSecondLevel = false
        // An unknown category loads no view but still advances progressNumber and the bar.
        when (data[progressNumber].question_category) {
            "NORMAL" -> {
                findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
                findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.VISIBLE
                findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE
                findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
                findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE
                val typeOneView = findViewById<AnswerTypeOneView>(R.id.ato_one)
                typeOneView.initData(
                    object : AnswerTypeOneView.AnswerCallBack() {
                        override fun onError(id: String) {
                            // 上传答题信息
                            questionGuid = data[progressNumber - 1].question_guid
                            yinGuid = data[progressNumber - 1].yin_guid
                            rowId = data[progressNumber - 1].row_id
                            answerResult = 2
                            findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                        }

                        override fun onRight(id: String) {
                            // 上传答题信息
                            questionGuid = data[progressNumber - 1].question_guid
                            yinGuid = data[progressNumber - 1].yin_guid
                            rowId = data[progressNumber - 1].row_id
                            answerResult = 1
                            findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                        }
                    },
                    data[progressNumber],
                    data[progressNumber].difficult_level,
                    this@AnswerTwoActivity
                )
            }
            "LLK" -> {
                findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
                findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.GONE
                findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE
                findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
                findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.VISIBLE
                val typeFiveView = findViewById<AnswerTypeFiveView>(R.id.ato_five)
                typeFiveView.initData(object : AnswerTypeFiveView.AnswerCallBackFive() {
                    override fun onRight(id: String) {
                        answerResult = 1
                        findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                        // 上传答题信息
                        questionGuid = data[progressNumber - 1].question_guid
                        yinGuid = data[progressNumber - 1].yin_guid
                        rowId = data[progressNumber - 1].row_id
                    }

                    override fun onError(id: String) {
                        answerResult = 2
                        findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                        // 上传答题信息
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
                // The options are copied into a new list before shuffling, so the order held in
                // data stays as received and each load shuffles afresh.
                val options = ArrayList<MyQuestionBean.OptionDataBean>()
                var i = 0
                val j = data[progressNumber].option_data.size
                while (i < j) {
                    options.add(data[progressNumber].option_data[i])
                    i++
                }
                Collections.shuffle(options)
                val typeFourView = findViewById<AnswerTypeFourView>(R.id.ato_four)
                typeFourView.initData(object : AnswerTypeFourView.AnswerCallBackFour() {
                    override fun onRight(id: String) {
                        // 上传答题信息
                        questionGuid = "-1"
                        answerResult = 1
                        findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                    }

                    override fun onError(id: String) {
                        // 上传答题信息
                        questionGuid = "-1"
                        answerResult = 2
                        findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                    }

                }, data[progressNumber], options)
            }
            "CHLX" -> {
                findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.VISIBLE
                findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.GONE
                findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE
                findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
                findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE
                // The right option guids are joined with no separator; for right_o_guid ["a", "b"]
                // the string is "ab".
                var rightAnswer = ""
                var i = 0
                val j = data[progressNumber].right_o_guid.size
                while (i < j) {
                    rightAnswer += data[progressNumber].right_o_guid[i]
                    i++
                }
                Log.d("Cxzcxzc", rightAnswer)
                // Difficulty "1" uses the type two view. Any other level hides that view again and
                // uses the type three view with the same joined answer.
                if (data[progressNumber].difficult_level == "1") {
                    val twoTypeView = findViewById<AnswerTypeTwoView>(R.id.ato_two)
                    // 初始化视图
                    twoTypeView.initData(object : AnswerTypeTwoView.AnswerCallBackTwo() {
                        override fun onRight(id: String) {
                            // 上传答题信息
                            questionGuid = data[progressNumber - 1].question_guid
                            yinGuid = data[progressNumber - 1].yin_guid
                            rowId = data[progressNumber - 1].row_id
                            answerResult = 1
                            findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                        }

                        override fun onError(id: String) {
                            // 上传答题信息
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

                    val typeThreeView = findViewById<AnswerTypeThreeView>(R.id.ato_three)
                    typeThreeView.initData(
                        object : AnswerTypeThreeView.AnswerCallBackTwo() {
                            override fun onError(id: String) {
                                // 上传答题信息
                                questionGuid = data[progressNumber - 1].question_guid
                                yinGuid = data[progressNumber - 1].yin_guid
                                rowId = data[progressNumber - 1].row_id
                                answerResult = 2
                                findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                            }

                            override fun onRight(id: String) {
                                // 上传答题信息
                                questionGuid = data[progressNumber - 1].question_guid
                                yinGuid = data[progressNumber - 1].yin_guid
                                rowId = data[progressNumber - 1].row_id
                                answerResult = 1
                                findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                            }
                        },
                        data[progressNumber],
                        rightAnswer
                    )
                }
            }
            else -> {
            }
        }
        // addProgress receives the index before the increment. For the first question it gets 0,
        // and progressNumber then becomes 1.
        val progressView = findViewById<AnswerProgressView>(R.id.apv)
        progressView.addProgress(progressNumber)
        progressNumber++
    }

    /**
     * 完成加点 题数 + 1
     * rightNumberAnswer
     */
    private fun addRightQuestion() {
        // Advancing first makes the first call show dataRight[0]. The callbacks read the same
        // index, which stays fixed until the next call.
        rightNumberAnswer += 1
        isRightQuestion = true
        answerResult = 0
        findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn_gray)

        findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
        findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.VISIBLE
        findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE
        findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
        findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE
        val typeOneView = findViewById<AnswerTypeOneView>(R.id.ato_one)
        // Bonus questions always use the type one view and leave progressNumber and the bar
        // unchanged.
        typeOneView.initData(
            object : AnswerTypeOneView.AnswerCallBack() {
                override fun onError(id: String) {
                    answerResult = 2
                    findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)

                    // 上传答题信息
                    questionGuid = dataRight[rightNumberAnswer].question_guid
                    yinGuid = dataRight[rightNumberAnswer].yin_guid
                    rowId = dataRight[rightNumberAnswer].row_id

                }

                override fun onRight(id: String) {
                    answerResult = 1
                    findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)

                    // 上传答题信息
                    questionGuid = dataRight[rightNumberAnswer].question_guid
                    yinGuid = dataRight[rightNumberAnswer].yin_guid
                    rowId = dataRight[rightNumberAnswer].row_id
                }
            }, dataRight[rightNumberAnswer], dataRight[rightNumberAnswer].difficult_level, this
        )
    }

    /**
     * The back key posts what has been answered so far, with check_flag "N" and otherwise the same
     * fields as submitAnswers. The activity finishes in either callback, whether the post succeeds
     * or fails. super.onKeyDown is not called for this key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val json = JsonObject()
            json.addProperty("uid", SharedPreferencesUtils.getUid(this))
            json.addProperty("exe_guid", exeGuid)
            json.addProperty("loss_power", errorCount)
            json.addProperty("check_flag", "N")
            json.add("question_data", jsArray)
            json.addProperty("timer", "111111")
            val params = HashMap<String, String>()
            params["param"] = json.toString()
            // The whole record is sent as one JSON string under the param key.
            OkHttpManagerKt.postAsync1NoDialog(this, Constant.postAddUserQuestionRecord, params,
                object : ResultCallback<String>() {
                    override fun onResponse(response: String) {
                        finish()
                    }

                    override fun onError(
                        request: Request,
                        exception: Exception
                    ) {
                        finish()
                    }
                })
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Ends the set. The record, with check_flag "Y", goes to AnswerSubmitActivity as a JSON string
     * and is not posted here. loss_power is errorCount and timer is the fixed "111111".
     */
    private fun submitAnswers() {
        val json = JsonObject()
        json.addProperty("uid", SharedPreferencesUtils.getUid(this))
        json.addProperty("exe_guid", exeGuid)
        json.addProperty("loss_power", errorCount)
        json.addProperty("check_flag", "Y")
        json.add("question_data", jsArray)
        json.addProperty("timer", "111111")
        // Because this screen finishes after starting AnswerSubmitActivity, going back from that
        // screen does not return here. onDestroy then posts the refresh event.
        val intent = Intent(this, AnswerSubmitActivity::class.java)
        intent.putExtra("data", json.toString())
        startActivity(intent)
        finish()
    }

}
