/*
 * Runs one quiz session over the question list passed in the intent, showing each question in one
 * of five answer views and recording every judged answer into jsArray. The answer views report
 * right or wrong through callbacks that set answerResult and the current question ids. Pressing
 * the answer button then plays a sound, appends a record and shows a result popup. Dismissing that
 * popup advances the session: it updates the streak and error counters, may show a tip or energy
 * popup, and loads the next question from data, dataError or dataRight, or hands the collected
 * records to AnswerSubmitActivity. Back instead posts the partial records to the server before
 * finishing.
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

import java.util.Collections

import okhttp3.Request

import org.greenrobot.eventbus.EventBus

class AnswerThreeActivity2 : BaseKtActivity() {
    /**
     * Index into data of the next question to load. addQuestion reads data[progressNumber] and
     * then increments it, so while a question is on screen its index is progressNumber - 1; after
     * the first load in initData the value is 1 and callbacks read data[0].
     */
    var progressNumber: Int = 0

    private var answerResult: Int = 0//0，未作答；1，正确；2,错误

    /**
     * These counters change only in the result-popup dismiss listeners, and only while main
     * questions remain. errorCount becomes loss_power in both uploads and picks the three, four or
     * five error tips; each Continued counter holds the current run and resets the other.
     */
    private var rightCount: Int = 0
    var errorCount: Int = 0
    private var rightNumberContinued: Int = 0
    private var errorNumberContinued: Int = 0

    /**
     * data holds the main sequence, dataError the corrective questions inserted after wrong
     * answers at certain positions, and dataRight the bonus questions offered after a right
     * streak. Only data sizes the progress bar.
     */
    private var data: List<MyQuestionBean>? = null
    private var dataError: List<MyQuestionBean>? = null
    private var dataRight: List<MyQuestionBean>? = null

    private var level = "0"

    /**
     * Dismissing mPopWindowTip loads the next main question; mPopWindowTipError gets its own
     * dismiss listener class in initData.
     */
    private var mPopWindowTip: AnswerTipPopWindow? = null
    var mPopWindowTipError: AnswerTipPopWindowError? = null

    /**
     * Shown when the energy text reads "0" after a wrong answer; its dismiss listener in initView
     * resumes the session.
     */
    private var popPowerWindow: AnswerPowerPopWindow? = null
    /**
     * Separately inflated copy of the layout, used only as the anchor view for the popups shown at
     * the center.
     */
    private lateinit var contentView1: View
    /**
     * Set when a wrong answer is reported on the last main question or a bonus question is loaded;
     * after that, the wrong-answer branch of the button shows the solution from dataRight.
     */
    private var isRightQuestion: Boolean = false
    /**
     * Latched when the right streak reaches exactly 5 and 10; together they decide whether none,
     * one or up to three bonus questions follow the last main question. A ten streak passes 5
     * first, so isTenRight implies isFiveRight.
     */
    private var isFiveRight: Boolean = false
    private var isTenRight: Boolean = false
    /**
     * Index into dataRight of the bonus question on screen; -1 means none has been loaded yet.
     * addRightQuestion increments it before use, so the first bonus question is dataRight[0].
     */
    private var rightNumberAnswer: Int = -1
    /**
     * Cleared when the answer button is pressed and set again when a result popup is dismissed or
     * when the button finds no answer yet.
     */
    private var canClick = true
    /**
     * Ids of the last answered question, filled by the answer view callbacks and copied into each
     * record the button appends to jsArray.
     */
    private var questionGuid: String = ""
    private var yinGuid: String = ""
    private var rowId: String = ""
    var jsArray: JsonArray = JsonArray()
    /**
     * Exercise id from the intent, sent as exe_guid in both the back upload and the submit
     * payload.
     */
    var exeGuid: String = ""

    /**
     * Needs initView to have created popPowerWindow; the anchor only supplies the window token,
     * and the popup is centered.
     */
    private fun addPowerPop() {
        popPowerWindow!!.showAtLocation(this.contentView1, Gravity.CENTER, 0, 0)
    }

    /**
     * Posts the MessageEvent on every destroy, whichever path finished the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(MessageEvent("刷新首页数据"))
    }

    override fun setLayout(): Int {
        return R.layout.activity_answer
    }

    /**
     * Shows the stored energy, wires the back icon, and builds the power popup. Its dismiss
     * listener repeats the post-error routing of the wrong-answer popup without the energy checks
     * or counter updates.
     */
    override fun initView() {
        val tv_answer_energy: TextView = findViewById(R.id.tv_answer_energy)
        // Energy lives only in this TextView's text and is later decremented by parsing it, so it
        // must hold an integer or the literal that the error listener leaves unchanged.
        tv_answer_energy.text = SharedPreferencesUtils.getEnergy(this)
        val iv_answer_back: ImageView = findViewById(R.id.iv_answer_back)
        iv_answer_back.setOnClickListener(AnswerThreeActivity2CloseClickListener(this))

        contentView1 = LayoutInflater.from(this)
                .inflate(R.layout.activity_answer, null)

        popPowerWindow = AnswerPowerPopWindow(this, AnswerThreeActivity2PowerCallBack(this))
        // The error listener already updated the counters before this popup appeared, so this
        // listener only chooses the next step.
        popPowerWindow!!.setOnDismissListener {
            // errorNumberContinued can be 3 with errorCount below 4 only when errorCount is
            // exactly 3, that is, when all three errors so far came in a row; that case shows the
            // threeError tip.
            if (errorCount < 4) {
                if (errorNumberContinued == 3) {
                    mPopWindowTipError!!.addTip("threeError")
                    mPopWindowTipError!!.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                } else {
                    // progressNumber - 1 is the main question just answered. A wrong answer at
                    // index 8, 9, 10, 12, 13 or 14 inserts a corrective question, unless the
                    // answer was to a corrective question (isFinishError true); in that case the
                    // session moves on.
                    when (progressNumber - 1) {
                        8, 9, 10, 12, 13, 14 -> if (isFinishError) {
                            addQuestion()
                        } else {
                            addErrorQuestion()
                        }
                        else -> addQuestion()
                    }
                }
            } else if (errorCount == 4) {
                // From the fourth error on, the fourError or fiveError tip is shown in place of
                // the next question, and what follows rests with that popup's dismiss listener.
                mPopWindowTipError!!.addTip("fourError")
                mPopWindowTipError!!.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
            } else if (errorCount > 4) {
                mPopWindowTipError!!.addTip("fiveError")
                mPopWindowTipError!!.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
            }
        }

    }


    /**
     * Reads the intent extras, prepares the five answer views and loads the first question. It
     * then creates the popups whose dismiss listeners carry the rest of the session, since the
     * answer button only opens them.
     */
    override fun initData() {
        jsArray = JsonArray()
        // These as-casts fail if an extra is missing; the list casts are unchecked, so element
        // types are checked only when items are read.
        exeGuid = intent.getStringExtra("exe_guid") as String
        data = intent.getSerializableExtra("data") as List<MyQuestionBean>
        dataError = intent.getSerializableExtra("dataError") as List<MyQuestionBean>
        dataRight = intent.getSerializableExtra("dataRight") as List<MyQuestionBean>
        level = intent.getStringExtra("level") as String

        // The progress bar is sized from data alone; corrective and bonus questions add no
        // segments.
        findViewById<AnswerProgressView>(R.id.apv)
                .initData(data!!.size)
        findViewById<AnswerTypeOneView>(R.id.ato_one)
                .initView()
        findViewById<AnswerTypeTwoView>(R.id.ato_two)
                .initView()
        findViewById<AnswerTypeThreeView>(R.id.ato_three)
                .initView()
        findViewById<AnswerTypeFourView>(R.id.ato_four)
                .initView()
        findViewById<AnswerTypeFiveView>(R.id.ato_five)
                .initView()
        // Loads data[0] and leaves progressNumber at 1; an empty data list makes this throw.
        addQuestion()

        mPopWindowTip = AnswerTipPopWindow(this)
        // Every streak-milestone tip resumes with the next main question when dismissed.
        mPopWindowTip!!.setOnDismissListener {
            addQuestion()
        }
        mPopWindowTipError = AnswerTipPopWindowError(this)
        mPopWindowTipError!!.setOnDismissListener(AnswerThreeActivity2DismissListener(this))

        //正确
        val rightPopWindow = AnswerResultRightPopWindow(this)
        // While main questions remain, this listener extends the right streak and either shows a
        // milestone tip or loads the next question. After the last main question, it chooses
        // between bonus questions and submitting.
        rightPopWindow.setOnDismissListener {
            // data[progressNumber] still exists here. With 15 questions, after answering index 13
            // progressNumber is 14 and the next question loads; after index 14 it is 15 and the
            // else branch runs.
            if (progressNumber <= data!!.size - 1) {
                rightNumberContinued += 1
                errorNumberContinued = 0
                rightCount += 1
                // Milestones fire only on exact streak values, so runs of 5, 7, 10 and 14 each
                // show one tip, and that tip's dismiss listener loads the next question in place
                // of the else branch.
                when (rightNumberContinued) {
                    5 -> {
                        isFiveRight = true
                        mPopWindowTip!!.addTip("fiveRight")
                        mPopWindowTip!!.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                    }
                    7 -> {
                        mPopWindowTip!!.addTip("sevenRight")
                        mPopWindowTip!!.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                    }
                    10 -> {
                        isTenRight = true
                        mPopWindowTip!!.addTip("tenRight")
                        mPopWindowTip!!.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                    }
                    14 -> {
                        mPopWindowTip!!.addTip("fourteenRight")
                        mPopWindowTip!!.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                    }
                    else -> addQuestion()
                }
            } else {
                // Without a five streak the answers are submitted. With only a five streak one
                // bonus question, dataRight[0], is loaded and the next dismissal submits. With a
                // ten streak, bonus questions continue while rightNumberAnswer <= 1, giving
                // dataRight[0], [1] and [2], and then the session submits. The counters are not
                // updated on this path.
                if (isFiveRight) {
                    if (rightNumberAnswer == -1) {
                        addRightQuestion()
                    } else if (isTenRight) {
                        if (rightNumberAnswer <= 1) {
                            addRightQuestion()
                        } else {
                            submitAnswers()

                        }
                    } else {
                        submitAnswers()

                    }
                } else {
                    submitAnswers()
                }
            }
            // Reset after the next step has started, because the press that opened this popup
            // cleared it.
            canClick = true

        }

        //错误
        val errorPopWindow = AnswerResultErrorPopWindow(this, intent.getStringExtra("row_id") as String)
        // Mirror of the right-answer listener: while main questions remain, it updates the error
        // counters and the energy text, then routes by total and consecutive errors. After the
        // last main question, it applies the same bonus-or-submit choice.
        errorPopWindow.setOnDismissListener {
            if (progressNumber <= data!!.size - 1) {
                rightNumberContinued = 0
                errorNumberContinued += 1
                errorCount += 1
                // The special literal is left as is. Any other text is parsed with toInt and
                // lowered by one, so "3" becomes "2"; non-numeric text other than that literal
                // makes toInt throw.
                if (findViewById<TextView>(R.id.tv_answer_energy)
                                .text.toString() == "无限") {
                    findViewById<TextView>(R.id.tv_answer_energy)
                            .text = "无限"
                } else {
                    findViewById<TextView>(R.id.tv_answer_energy)
                            .text = (findViewById<TextView>(R.id.tv_answer_energy)
                            .text.toString().toInt() - 1).toString()
                }

                // Each branch checks for energy "0" first and, if so, shows the power popup, whose
                // dismiss listener later makes the same routing choice. The case of more than four
                // errors shows its tip without that check.
                if (errorCount < 4) {
                    if (errorNumberContinued == 3) {
                        if (findViewById<TextView>(R.id.tv_answer_energy)
                                        .text.toString() == "0") {
                            addPowerPop()
                        } else {
                            mPopWindowTipError!!.addTip("threeError")
                            mPopWindowTipError!!.showAtLocation(
                                    contentView1, Gravity.CENTER, 0, 0
                            )
                        }
                    } else {
                        if (findViewById<TextView>(R.id.tv_answer_energy)
                                        .text.toString() == "0") {
                            addPowerPop()
                        } else {
                            // addErrorQuestion does not advance progressNumber, so after the
                            // corrective question is answered the same index is tested again, and
                            // isFinishError now sends it to addQuestion.
                            when (progressNumber - 1) {
                                8, 9, 10, 12, 13, 14 -> if (isFinishError) {
                                    addQuestion()
                                } else {
                                    addErrorQuestion()
                                }
                                else -> addQuestion()
                            }
                        }
                    }
                } else if (errorCount == 4) {
                    if (findViewById<TextView>(R.id.tv_answer_energy)
                                    .text.toString() == "0") {
                        addPowerPop()
                    } else {
                        mPopWindowTipError!!.addTip("fourError")
                        mPopWindowTipError!!.showAtLocation(
                                contentView1, Gravity.CENTER, 0, 0
                        )
                    }
                } else if (errorCount > 4) {
                    mPopWindowTipError!!.addTip("fiveError")
                    mPopWindowTipError!!.showAtLocation(
                            contentView1, Gravity.CENTER, 0, 0
                    )
                }
            } else {
                // Same choice as after a right answer, so a wrong answer on the last main question
                // or on a bonus question still continues or ends the bonus run.
                if (isFiveRight) {
                    if (rightNumberAnswer == -1) {
                        addRightQuestion()
                    } else if (isTenRight) {
                        if (rightNumberAnswer <= 1) {
                            addRightQuestion()
                        } else {
                            submitAnswers()
                        }
                    } else {
                        submitAnswers()
                    }
                } else {
                    submitAnswers()
                }
            }

            canClick = true
        }

        // Answers are judged only here: answerResult, set by the view callbacks, selects a toast,
        // the right popup or the wrong popup.
        findViewById<RelativeLayout>(R.id.btn_answer)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View) {
                        canClick = false
                        // Stops ato_three on every press, whichever answer view is visible.
                        findViewById<AnswerTypeThreeView>(R.id.ato_three)
                                .onStop()
                        when (answerResult) {
                            0 -> {
                                canClick = true
                                // Nothing answered yet: no record is added and no popup appears,
                                // so the same question stays on screen.
                                ToastUtil.showShortToast("请先完成作答")
                            }
                            1 -> {
                                // VideoService receives the raw sound resource id as musicId;
                                // right and wrong answers pass different resources.
                                val intent = Intent(this@AnswerThreeActivity2, VideoService::class.java)
                                intent.putExtra("musicId", R.raw.right)
                                startService(intent)

                                // Each press on a finished answer appends one record to jsArray.
                                // jsArray is only reset in initData, and the whole array is sent
                                // by submitAnswers or on back.
                                val js = JsonObject()
                                js.addProperty("question_guid", questionGuid)
                                js.addProperty("yin_guid", yinGuid)
                                js.addProperty("row_id", rowId)
                                js.addProperty("is_right", "Y")
                                jsArray.add(js)
                                Log.d("dsajdksad", questionGuid)
                                // The press ends by showing the popup; the next question loads
                                // only when this popup is dismissed.
                                rightPopWindow.showAtLocation(it, Gravity.BOTTOM, 0, 0)
                            }
                            2 -> {
                                val intent = Intent(this@AnswerThreeActivity2, VideoService::class.java)
                                intent.putExtra("musicId", R.raw.wrong)
                                startService(intent)

                                val js = JsonObject()
                                js.addProperty("question_guid", questionGuid)
                                js.addProperty("yin_guid", yinGuid)
                                js.addProperty("row_id", rowId)
                                js.addProperty("is_right", "N")

                                jsArray.add(js)

                                // Index progressNumber - 1 is the main question on screen (or a
                                // corrective one from dataError, once its answer set isFinishError). Once
                                // isRightQuestion is set (by loading a bonus question), the answer
                                // shown comes from dataRight at rightNumberAnswer instead.
                                if (!isRightQuestion) {
                                    if (progressNumber < data!!.size) {
                                        // For a corrective question, the answer is looked up in
                                        // dataError by questionGuid; first throws
                                        // NoSuchElementException if no entry matches.
                                        errorPopWindow.initAnswer(DataHandleTools.handleRightAnswer(if (isFinishError) dataError!!.first { it.question_guid == questionGuid } else data!![progressNumber - 1]))
                                    } else if (progressNumber == data!!.size) {
                                        isRightQuestion = true
                                        errorPopWindow.initAnswer(DataHandleTools.handleRightAnswer(data!![progressNumber - 1]))
                                    }
                                } else {
                                    errorPopWindow.initAnswer(DataHandleTools.handleRightAnswer(dataRight!![this@AnswerThreeActivity2.rightNumberAnswer]))
                                }
                                errorPopWindow.showAtLocation(it, Gravity.BOTTOM, 0, 0)
                            }
                        }
                    }

                })
    }

    /**
     * True once a corrective question has been answered, until addQuestion or addErrorQuestion
     * clears it. The error routing reads it so that the answer to a corrective question leads to
     * the next main question instead of another corrective one.
     */
    var isFinishError = false

    /**
     * Shows a corrective question from dataError in the type-one view without touching
     * progressNumber or the progress bar. The position just answered picks the entry: index 8 or
     * 12 uses dataError[0], 9 or 13 uses [1], and 10 or 14 uses [2], so dataError needs at least
     * three entries.
     */
    fun addErrorQuestion() {
        answerResult = 0
        findViewById<RelativeLayout>(R.id.btn_answer)
                .setBackgroundResource(R.drawable.shape_home_answer_btn_gray)
        isFinishError = false
        findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
        findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.VISIBLE
        findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE
        findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
        findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE
        var errorNumber = 0
        when (progressNumber - 1) {
            8, 12 -> errorNumber = 0
            9, 13 -> errorNumber = 1
            10, 14 -> errorNumber = 2
        }
        // These callbacks read the captured errorNumber instead of progressNumber, and they set
        // isFinishError so that the next routing moves on.
        findViewById<AnswerTypeOneView>(R.id.ato_one).initData(object : AnswerTypeOneView.AnswerCallBack() {
            override fun onError(id: String) {
                answerResult = 2
                findViewById<RelativeLayout>(R.id.btn_answer)
                        .setBackgroundResource(R.drawable.shape_home_answer_btn)
                isFinishError = true
                questionGuid = dataError!![errorNumber].question_guid;
                yinGuid = dataError!![errorNumber].yin_guid
                rowId = dataError!![errorNumber].row_id
            }

            override fun onRight(id: String) {
                answerResult = 1
                findViewById<RelativeLayout>(R.id.btn_answer)
                        .setBackgroundResource(R.drawable.shape_home_answer_btn)
                isFinishError = true
                questionGuid = dataError!![errorNumber].question_guid;
                yinGuid = dataError!![errorNumber].yin_guid
                rowId = dataError!![errorNumber].row_id
            }
        }, dataError!![errorNumber], dataError!![errorNumber].difficult_level, this)

    }

    /**
     * Loads data[progressNumber] into the view for its question_category, marks it on the progress
     * bar and then increments progressNumber. Callers must make sure progressNumber < data.size,
     * as the result listeners check before calling it.
     */
    fun addQuestion() {
        answerResult = 0
        findViewById<RelativeLayout>(R.id.btn_answer)
                .setBackgroundResource(R.drawable.shape_home_answer_btn_gray)
        // Cleared so that a wrong main answer at a corrective position inserts a corrective
        // question again.
        isFinishError = false
        // NORMAL uses type one, LLK type five, XXL type four, and CHLX type two for
        // difficult_level "1" or type three otherwise. An unlisted category changes no view but
        // still advances the progress.
        when (data!![progressNumber].question_category) {
            "NORMAL" -> {
                findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
                findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.VISIBLE
                findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE
                findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
                findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE
                // Callbacks run after progressNumber++ at the end of this method, hence
                // progressNumber - 1 to reach the question on screen.
                findViewById<AnswerTypeOneView>(R.id.ato_one)
                        .initData(object : AnswerTypeOneView.AnswerCallBack() {
                            override fun onError(id: String) {
                                questionGuid = data!![progressNumber - 1].question_guid
                                yinGuid = data!![progressNumber - 1].yin_guid
                                rowId = data!![progressNumber - 1].row_id

                                answerResult = 2
                                findViewById<RelativeLayout>(R.id.btn_answer)
                                        .setBackgroundResource(R.drawable.shape_home_answer_btn)
                            }

                            override fun onRight(id: String) {
                                questionGuid = data!![progressNumber - 1].question_guid
                                yinGuid = data!![progressNumber - 1].yin_guid
                                rowId = data!![progressNumber - 1].row_id

                                answerResult = 1
                                findViewById<RelativeLayout>(R.id.btn_answer)
                                        .setBackgroundResource(R.drawable.shape_home_answer_btn)
                            }
                        }, data!![progressNumber], data!![progressNumber].difficult_level, this)
            }

            "LLK" -> {
                findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
                findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.GONE
                findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE
                findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
                findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.VISIBLE
                findViewById<AnswerTypeFiveView>(R.id.ato_five).initData(object : AnswerTypeFiveView.AnswerCallBackFive() {
                    override fun onError(id: String) {
                        answerResult = 2
                        findViewById<RelativeLayout>(R.id.btn_answer)
                                .setBackgroundResource(R.drawable.shape_home_answer_btn)
                        questionGuid = data!!.get(progressNumber - 1).question_guid
                        yinGuid = data!!.get(progressNumber - 1).yin_guid
                        rowId = data!!.get(progressNumber - 1).row_id

                    }

                    override fun onRight(id: String) {
                        answerResult = 1
                        findViewById<RelativeLayout>(R.id.btn_answer)
                                .setBackgroundResource(R.drawable.shape_home_answer_btn)
                        questionGuid = data!!.get(progressNumber - 1).question_guid
                        yinGuid = data!!.get(progressNumber - 1).yin_guid
                        rowId = data!!.get(progressNumber - 1).row_id

                    }
                }, data!![progressNumber])
            }

            "XXL" -> {
                findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
                findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.GONE
                findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE
                findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.VISIBLE
                findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE

                // Shuffles a copy of option_data, so the bean's own list keeps its order while
                // each load shows a new order.
                val options = ArrayList<MyQuestionBean.OptionDataBean>()
                for (i in 0 until data!![progressNumber].option_data.size) {
                    options.add(data!![progressNumber].option_data[i])
                }
                Collections.shuffle(options)
                findViewById<AnswerTypeFourView>(R.id.ato_four)
                        .initData(object : AnswerTypeFourView.AnswerCallBackFour() {
                            override fun onError(id: String) {
                                questionGuid = "-1"
                                answerResult = 2
                                findViewById<RelativeLayout>(R.id.btn_answer)
                                        .setBackgroundResource(R.drawable.shape_home_answer_btn)
                            }

                            override fun onRight(id: String) {
                                questionGuid = "-1"
                                answerResult = 1
                                findViewById<RelativeLayout>(R.id.btn_answer)
                                        .setBackgroundResource(R.drawable.shape_home_answer_btn)
                            }
                        }, data!![progressNumber], options)
            }

            "CHLX" -> {
                findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.VISIBLE
                findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.GONE
                findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE
                findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
                findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE

                // Concatenates right_o_guid in order: entries "a" and "b" give "ab", which the
                // view receives as rightAnswer.
                var rightAnswer = ""
                for (i in 0 until data!![progressNumber].right_o_guid.size) {
                    rightAnswer += data!![progressNumber].right_o_guid[i]
                }
                Log.d("Cxzcxzc", rightAnswer)
                if (data!![progressNumber].difficult_level == "1") {
                    findViewById<AnswerTypeTwoView>(R.id.ato_two)
                            .initData(object : AnswerTypeTwoView.AnswerCallBackTwo() {
                                override fun onError(id: String) {
                                    questionGuid = data!![progressNumber - 1].question_guid
                                    yinGuid = data!![progressNumber - 1].yin_guid
                                    rowId = data!![progressNumber - 1].row_id

                                    answerResult = 2
                                    findViewById<RelativeLayout>(R.id.btn_answer)
                                            .setBackgroundResource(R.drawable.shape_home_answer_btn)
                                }

                                override fun onRight(id: String) {
                                    questionGuid = data!![progressNumber - 1].question_guid
                                    yinGuid = data!![progressNumber - 1].yin_guid
                                    rowId = data!![progressNumber - 1].row_id

                                    answerResult = 1
                                    findViewById<RelativeLayout>(R.id.btn_answer)
                                            .setBackgroundResource(R.drawable.shape_home_answer_btn)
                                }
                            }, data!![progressNumber], rightAnswer)
                } else {
                    // Type three serves any difficult_level other than "1"; ato_three is shown
                    // here in place of ato_two.
                    findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
                    findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.GONE
                    findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.VISIBLE
                    findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
                    findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE
                    findViewById<AnswerTypeThreeView>(R.id.ato_three)
                            .initData(object : AnswerTypeThreeView.AnswerCallBackTwo() {
                                override fun onError(id: String) {
                                    questionGuid = data!![progressNumber - 1].question_guid
                                    yinGuid = data!![progressNumber - 1].yin_guid
                                    rowId = data!![progressNumber - 1].row_id

                                    answerResult = 2
                                    findViewById<RelativeLayout>(R.id.btn_answer)
                                            .setBackgroundResource(R.drawable.shape_home_answer_btn)
                                }

                                override fun onRight(id: String) {
                                    questionGuid = data!![progressNumber - 1].question_guid
                                    yinGuid = data!![progressNumber - 1].yin_guid
                                    rowId = data!![progressNumber - 1].row_id

                                    answerResult = 1
                                    findViewById<RelativeLayout>(R.id.btn_answer)
                                            .setBackgroundResource(R.drawable.shape_home_answer_btn)
                                }
                            }, data!![progressNumber], rightAnswer)
                }
            }
        }
        // The bar is advanced with the index before the increment, so the first question passes 0.
        findViewById<AnswerProgressView>(R.id.apv)
                .addProgress(progressNumber)

        progressNumber++
    }

    /**
     * Loads the next bonus question from dataRight. rightNumberAnswer is incremented first, so
     * from -1 the first call shows dataRight[0]; only the LLK and XXL categories get a configured
     * view.
     */
    private fun addRightQuestion() {
        rightNumberAnswer += 1
        isRightQuestion = true
        answerResult = 0
        findViewById<RelativeLayout>(R.id.btn_answer)
                .setBackgroundResource(R.drawable.shape_home_answer_btn_gray)
        // Type one is made visible as a default, and the LLK and XXL branches then replace it with
        // their own view.
        findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
        findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.VISIBLE
        findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE
        findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
        findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE

        when (dataRight!![rightNumberAnswer].question_category) {
            "LLK" -> {
                findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
                findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.GONE
                findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE
                findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
                findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.VISIBLE
                // Bonus callbacks read rightNumberAnswer, which stays fixed while the question is
                // on screen.
                findViewById<AnswerTypeFiveView>(R.id.ato_five).initData(object : AnswerTypeFiveView.AnswerCallBackFive() {
                    override fun onError(id: String) {
                        answerResult = 2;
                        findViewById<RelativeLayout>(R.id.btn_answer)
                                .setBackgroundResource(R.drawable.shape_home_answer_btn)

                        questionGuid = dataRight!!.get(rightNumberAnswer).question_guid
                        yinGuid = dataRight!!.get(rightNumberAnswer).yin_guid
                        rowId = dataRight!!.get(rightNumberAnswer).row_id
                    }

                    override fun onRight(id: String) {
                        answerResult = 1;
                        findViewById<RelativeLayout>(R.id.btn_answer)
                                .setBackgroundResource(R.drawable.shape_home_answer_btn)

                        questionGuid = dataRight!!.get(rightNumberAnswer).question_guid
                        yinGuid = dataRight!!.get(rightNumberAnswer).yin_guid
                        rowId = dataRight!!.get(rightNumberAnswer).row_id
                    }
                }, dataRight!![rightNumberAnswer])
            }


            "XXL" -> {
                findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
                findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.GONE
                findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE
                findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.VISIBLE
                findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE

                val options = ArrayList<MyQuestionBean.OptionDataBean>()
                for (i in 0 until dataRight!![rightNumberAnswer].option_data.size) {
                    options.add(dataRight!![rightNumberAnswer].option_data[i]);
                }
                Collections.shuffle(options)
                findViewById<AnswerTypeFourView>(R.id.ato_four).initData(object : AnswerTypeFourView.AnswerCallBackFour() {
                    override fun onError(id: String) {
                        answerResult = 2
                        findViewById<RelativeLayout>(R.id.btn_answer)
                                .setBackgroundResource(R.drawable.shape_home_answer_btn)

                        questionGuid = dataRight!!.get(rightNumberAnswer).question_guid
                        yinGuid = dataRight!!.get(rightNumberAnswer).yin_guid
                        rowId = dataRight!!.get(rightNumberAnswer).row_id
                    }

                    override fun onRight(id: String) {
                        answerResult = 1
                        findViewById<RelativeLayout>(R.id.btn_answer)
                                .setBackgroundResource(R.drawable.shape_home_answer_btn)

                        questionGuid = dataRight!!.get(rightNumberAnswer).question_guid
                        yinGuid = dataRight!!.get(rightNumberAnswer).yin_guid
                        rowId = dataRight!!.get(rightNumberAnswer).row_id
                    }
                }, dataRight!![rightNumberAnswer], options)
            }


        }
    }

    /**
     * Back saves the answers so far with check_flag "N" and skips super. The activity finishes
     * only in the request callback, on success and on error alike. loss_power is the total wrong
     * count errorCount.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Builds the same payload as submitAnswers except for check_flag, and posts it as one form
        // field named param.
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
            OkHttpManagerKt.postAsync1NoDialog(this, Constant.postAddUserQuestionRecord, params,
                    object : ResultCallback<String>() {
                        override fun onError(request: Request, exception: Exception) {
                            finish()
                        }

                        override fun onResponse(response: String) {
                            finish()
                        }
                    })
            return false
        }
        // Keys other than back fall through to the default handling.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Ends a completed session: it packs errorCount and jsArray into a JSON string with check_flag
     * Y and hands it to AnswerSubmitActivity as the data extra. No request is made here.
     */
    private fun submitAnswers() {
        val json = JsonObject()
        json.addProperty("uid", SharedPreferencesUtils.getUid(this))
        json.addProperty("exe_guid", exeGuid)
        json.addProperty("loss_power", errorCount)
        json.addProperty("check_flag", "Y")
        json.add("question_data", jsArray)
        json.addProperty("timer", "111111")
        val intent = Intent(this, AnswerSubmitActivity::class.java)
        intent.putExtra("data", json.toString())

        startActivity(intent)
        // Finishing leads to onDestroy, which posts the MessageEvent.
        finish()
    }
}
