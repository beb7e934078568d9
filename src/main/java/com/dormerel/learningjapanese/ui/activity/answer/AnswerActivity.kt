/*
 * Runs one quiz session. Questions from the intent are shown one at a time in one of five answer
 * views, each submitted answer is added to a JSON array, and at the end the session goes to
 * AnswerSubmitActivity. The answer button reads answerResult, which the view callbacks set, then
 * plays a sound, records the answer and opens a right or wrong pop-up. The dismiss listeners of
 * those pop-ups decide what comes next: the next question from data, a corrective question from
 * dataError, a bonus question from dataRight, or submission. Nothing advances until a pop-up
 * closes, and after the first load progressNumber points one past the question on screen.
 */
package com.dormerel.learningjapanese.ui.activity.answer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.MessageEvent
import com.dormerel.learningjapanese.model.MyQuestionBean
import com.dormerel.learningjapanese.model.YinDataBean
import com.dormerel.learningjapanese.service.VideoService
import com.dormerel.learningjapanese.tool.DataHandleTools
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.ui.pop.AnswerCloseWindow
import com.dormerel.learningjapanese.ui.pop.AnswerFirstPopWindow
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

import org.greenrobot.eventbus.EventBus

/**
 * initData attaches a dismiss listener to popPowerWindow, which initView creates, so initView must
 * run before initData.
 */
class AnswerActivity : BaseKtActivity() {


    /**
     * Normal questions, read by index progressNumber. The list must not be empty, because
     * onWindowFocusChanged reads data[0].
     */
    private lateinit var data: List<MyQuestionBean>
    /**
     * Holds one JsonObject per right or wrong submission, in answer order, and is sent whole as
     * question_data.
     */
    lateinit var jsArray: JsonArray
    private lateinit var yinData: List<YinDataBean>
    /**
     * Stays null until a kana intro pop-up is shown; each new intro replaces the one held here.
     */
    private var answerFirstPopWindow: AnswerFirstPopWindow? = null
    /**
     * Only the value "2" is checked; it allows four bonus questions instead of three.
     */
    private var level = "0"
    /**
     * Set false when the answer button is pressed, and set true again when a result pop-up is
     * dismissed or nothing has been answered yet.
     */
    private var canClick = true
    var progressNumber = 0
    private var answerResult = 0
    var exeGuid = ""
    /**
     * questionGuid, yinGuid and rowId are written by the answer callbacks and copied into jsArray
     * when the button is pressed. When a corrective question was answered, questionGuid is also
     * used to find it again in dataError.
     */
    private var questionGuid = ""
    private var yinGuid = ""
    private var rowId = ""
    /**
     * Wrong-answer streak, reset to 0 by a right answer. When it reaches exactly 3, the routing
     * shows the threeError tip instead of loading a question.
     */
    private var errorNumberContinued = 0
    /**
     * Right-answer streak, reset to 0 by a wrong answer. The values 5, 7, 10 and 14 show tips.
     */
    private var rightNumberContinued = 0
    private var rightCount = 0
    var errorCount = 0
    /**
     * True once the corrective question on screen has been answered; addQuestion and
     * addErrorQuestion set it back to false. The routing uses it to tell a miss on a normal
     * question from a miss on its corrective question.
     */
    var isFinishError = false
    /**
     * Set true only by a miss on dataError[3..5]. The next miss at positions 8 to 10 then loads a
     * fallback from dataError[0..2]. addQuestion clears it.
     */
    var isFinishErrorSecondLevel = false
    private lateinit var popPowerWindow: AnswerPowerPopWindow
    /**
     * Corrective questions by index: 0 to 2 serve positions 3 to 5, and 3 to 5 serve positions 8
     * to 10. Up to six entries are read.
     */
    private lateinit var dataError: List<MyQuestionBean>
    /**
     * Bonus questions, read in order through rightNumberAnswer after the last normal question.
     */
    private lateinit var dataRight: List<MyQuestionBean>
    /**
     * isFiveRight and isTenRight are set when the streak reaches 5 or 10 while normal questions
     * remain. Nothing here clears them. Together they decide how many bonus questions are offered.
     */
    private var isFiveRight = false
    private var isTenRight = false
    private lateinit var mPopWindowTip: AnswerTipPopWindow
    lateinit var mPopWindowTipError: AnswerTipPopWindowError
    /**
     * A separately inflated copy of the activity layout. It is used only as the anchor view passed
     * to showAtLocation for centred and back-key pop-ups.
     */
    private lateinit var contentView1: View
    /**
     * Picks where the wrong pop-up takes its correct answer: false means data or dataError, true
     * means dataRight[rightNumberAnswer].
     */
    private var isRightQuestion = false
    /**
     * -1 means no bonus question has been loaded. After that it is the dataRight index of the
     * bonus question on screen.
     */
    private var rightNumberAnswer = -1
    /**
     * Becomes true only when the first kana intro pop-up is dismissed. If the first question needs
     * no intro, no listener is attached, it stays false for the whole session, and addQuestion
     * shows no later intros.
     */
    private var popIsShow = false

    override fun initView() {
        findViewById<ImageView>(R.id.iv_answer_back).setOnClickListener(AnswerCloseClickListener(this))

        // Inflated without a parent, so this view is separate from the one setLayout displays.
        contentView1 =
            LayoutInflater.from(this@AnswerActivity).inflate(R.layout.activity_answer, null)
        val mEnergy = findViewById<TextView>(R.id.tv_answer_energy)
        // Energy is kept as text. The wrong-answer listener later decrements it by parsing this
        // text.
        mEnergy.text = SharedPreferencesUtils.getEnergy(this@AnswerActivity)
        // Created here rather than in initData because initData attaches its dismiss listener to
        // this pop-up.
        popPowerWindow = AnswerPowerPopWindow(this@AnswerActivity, AnswerPowerCallBack(this))
    }

    override fun setLayout(): Int = R.layout.activity_answer

    override fun onDestroy() {
        super.onDestroy()
        // Also runs after submitAnswers calls finish, so listeners on the default EventBus receive
        // this MessageEvent once per closed session.
        EventBus.getDefault().post(MessageEvent("刷新首页数据"))

    }

    /**
     * Runs on every focus change and reads data and yinData, so it relies on initData having run
     * first.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (SharedPreferencesUtils.getKanaIsFirst(
                this@AnswerActivity,
                this@AnswerActivity.data[0].yin_guid
            )
        ) {
            // The kana is marked before the pop-up opens, so the stored flag, not this method,
            // decides whether a later focus change shows it again.
            SharedPreferencesUtils.setKanaIsFirst(this@AnswerActivity, data[0].yin_guid)
            answerFirstPopWindow =
                AnswerFirstPopWindow(
                    this@AnswerActivity,
                    this@AnswerActivity.data[0].yin_guid,
                    this@AnswerActivity.yinData
                )
            answerFirstPopWindow!!.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
        }
        // The listener goes on whichever pop-up the field holds at this focus change. Intros that
        // addQuestion creates get it only if a later focus change happens.
        answerFirstPopWindow?.setOnDismissListener(
            PopupWindow.OnDismissListener {
                popIsShow = true
                // Brings the dimmed background back to full opacity when the intro closes.
                answerFirstPopWindow!!.backgroundAlpha(this@AnswerActivity, 1.0f)
            })
    }


    /**
     * Reads the session from intent extras. Each `!!` throws if its string extra is missing, and
     * the casts expect serialized lists of these bean types.
     */
    override fun initData() {
        jsArray = JsonArray()
        exeGuid = intent.getStringExtra("exe_guid")!!
        data = intent.getSerializableExtra("data") as List<MyQuestionBean>
        dataError = intent.getSerializableExtra("dataError") as List<MyQuestionBean>
        dataRight = intent.getSerializableExtra("dataRight") as List<MyQuestionBean>
        yinData = intent.getSerializableExtra("yinData") as List<YinDataBean>
        level = intent.getStringExtra("level")!!


        val apv = findViewById<AnswerProgressView>(R.id.apv)
        // The progress view is sized to the normal questions only; bonus questions add no steps.
        apv.initData(this.data.size)
        findViewById<AnswerTypeOneView>(R.id.ato_one).initView()
        findViewById<AnswerTypeTwoView>(R.id.ato_two).initView()
        findViewById<AnswerTypeThreeView>(R.id.ato_three).initView()
        findViewById<AnswerTypeFourView>(R.id.ato_four).initView()
        findViewById<AnswerTypeFiveView>(R.id.ato_five).initView()
        // Loads data[0] and advances progressNumber to 1 before any pop-up listener exists.
        addQuestion()

        mPopWindowTip = AnswerTipPopWindow(this@AnswerActivity)
        // Each streak tip is shown only while normal questions remain, so closing it simply
        // continues with the next one.
        mPopWindowTip.setOnDismissListener { addQuestion() }

        // The same routing as after a wrong answer, minus the energy check and counter updates. It
        // runs once the out-of-energy pop-up closes, so the session continues from where the miss
        // happened.
        popPowerWindow.setOnDismissListener(
            PopupWindow.OnDismissListener {
                if (errorCount < 4) {
                    if (errorNumberContinued == 3) {
                        mPopWindowTipError.addTip("threeError")
                        mPopWindowTipError.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                    } else {
                        // progressNumber - 1 is the index of the normal question just answered.
                        // For example, a miss on data[3] leaves progressNumber at 4, which selects
                        // the first checkpoint.
                        when (progressNumber - 1) {
                            3, 4, 5 -> {
                                if (isFinishError) {
                                    addQuestion()
                                } else {
                                    addErrorQuestion()
                                }
                            }
                            // Trace for a miss on data[8]: with isFinishError false, dataError[3]
                            // loads. Missing that sets isFinishErrorSecondLevel, so the next pass
                            // loads dataError[0]. Missing that clears the flag, so the pass after
                            // goes to addQuestion.
                            8, 9, 10 -> {
                                if (isFinishError) {
                                    if (isFinishErrorSecondLevel) {
                                        addErrorQuestion()
                                    } else {
                                        addQuestion()
                                    }
                                } else {
                                    addErrorQuestion()
                                }
                            }
                            else -> {
                                addQuestion()
                            }
                        }
                    }
                } else if (errorCount == 4) {
                    mPopWindowTipError.addTip("fourError")
                    mPopWindowTipError.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                } else if (errorCount > 4) {
                    mPopWindowTipError.addTip("fiveError")
                    mPopWindowTipError.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                }

            })

        // Created after the listener above refers to it, which is fine because that listener runs
        // only on dismiss, later.
        mPopWindowTipError = AnswerTipPopWindowError(this@AnswerActivity)
        mPopWindowTipError.setOnDismissListener(AnswerDismissListener(this))

        val rightPopWindow = AnswerResultRightPopWindow(this@AnswerActivity)
        // Runs when the right pop-up closes and decides the next step after a right answer.
        rightPopWindow.setOnDismissListener {
            // True while at least one normal question remains to be loaded. When it is false, the
            // answer was to the last normal question or to a bonus question.
            if (progressNumber <= data.size - 1) {
                rightNumberContinued += 1
                errorNumberContinued = 0
                rightCount += 1
                // Streak tips replace addQuestion, and their own dismiss listener loads the next
                // question afterwards.
                when (rightNumberContinued) {
                    5 -> {
                        isFiveRight = true
                        mPopWindowTip.addTip("fiveRight")
                        mPopWindowTip.showAtLocation(contentView1, Gravity.CENTER, 0, 0)

                    }
                    7 -> {
                        mPopWindowTip.addTip("sevenRight")
                        mPopWindowTip.showAtLocation(contentView1, Gravity.CENTER, 0, 0)

                    }
                    10 -> {
                        isTenRight = true
                        mPopWindowTip.addTip("tenRight")
                        mPopWindowTip.showAtLocation(contentView1, Gravity.CENTER, 0, 0)

                    }
                    14 -> {
                        mPopWindowTip.addTip("fourteenRight")
                        mPopWindowTip.showAtLocation(contentView1, Gravity.CENTER, 0, 0)

                    }
                    else -> {
                        addQuestion()
                    }
                }
            } else {
                // Bonus trace: without a streak of 5, the session submits. With a streak of 5, one
                // bonus question loads. With a streak of 10 as well, further bonus questions load
                // while rightNumberAnswer is at most 2 (level "2"), giving indices 0 to 3, or at
                // most 1 otherwise, giving indices 0 to 2.
                if (isFiveRight) {
                    if (rightNumberAnswer == -1) {
                        addRightQuestion()
                    } else {
                        if (isTenRight) {
                            if (level == "2") {
                                if (rightNumberAnswer <= 2) {
                                    // An index past the end of dataRight throws from the lookups
                                    // in addRightQuestion; the session is then submitted instead.
                                    try {
                                        addRightQuestion()
                                    } catch (e: Exception) {
                                        submitAnswers()
                                    }
                                } else {
                                    submitAnswers()
                                }
                            } else {
                                if (rightNumberAnswer <= 1) {
                                    try {
                                        addRightQuestion()
                                    } catch (e: Exception) {
                                        submitAnswers()
                                    }
                                } else {
                                    submitAnswers()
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
            // Runs after every branch above, including submitAnswers.
            canClick = true
        }

        // The row_id extra is required here and throws if missing.
        val errorPopWindow =
            AnswerResultErrorPopWindow(this@AnswerActivity, intent.getStringExtra("row_id")!!)

        errorPopWindow.setOnDismissListener {
            if (progressNumber <= data.size - 1) {
                rightNumberContinued = 0
                errorNumberContinued += 1
                errorCount += 1
                // A non-numeric marker value stays unchanged; any other text must parse as an
                // integer, which is then decremented by one. Example: "3" becomes "2".
                if (findViewById<TextView>(R.id.tv_answer_energy).text.toString() == "无限") {
                    findViewById<TextView>(R.id.tv_answer_energy).text = "无限"
                } else {
                    findViewById<TextView>(R.id.tv_answer_energy).text =
                        (findViewById<TextView>(R.id.tv_answer_energy).text.toString().toInt() - 1).toString()

                }
                // errorCount counts every wrong answer in the session. Below 4 the normal
                // routing applies; at exactly 4 the "fourError" tip shows; above 4 the "fiveError"
                // tip shows. Running out of energy takes priority over the first two cases.
                if (errorCount < 4) {
                    // Reaching "0" shows the power pop-up first, and its dismiss listener then
                    // runs the routing below.
                    if (findViewById<TextView>(R.id.tv_answer_energy).text.toString() == "0") {
                        addPowerPop()
                    } else {
                        if (errorNumberContinued == 3) {
                            mPopWindowTipError.addTip("threeError")
                            mPopWindowTipError.showAtLocation(
                                contentView1,
                                Gravity.CENTER,
                                0,
                                0
                            )
                        } else {
                            // The same checkpoint routing as in the power pop-up listener; the
                            // trace given there applies here too.
                            when (progressNumber - 1) {
                                3, 4, 5 -> {
                                    if (isFinishError) {
                                        addQuestion()
                                    } else {
                                        addErrorQuestion()
                                    }
                                }
                                8, 9, 10 -> {
                                    if (isFinishError) {
                                        if (isFinishErrorSecondLevel) {
                                            addErrorQuestion()
                                        } else {
                                            addQuestion()
                                        }
                                    } else {
                                        addErrorQuestion()
                                    }
                                }
                                else -> {
                                    addQuestion()
                                }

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
                // A wrong answer to the last normal question (no bonus question shown yet) costs
                // power like the others; bonus questions cost none.
                if (rightNumberAnswer == -1) {
                    errorCount += 1
                }
                // The same bonus decision as after a right answer, so a miss on the last normal
                // question can still unlock bonus questions.
                if (isFiveRight) {
                    if (rightNumberAnswer == -1) {
                        addRightQuestion()
                    } else {
                        if (isTenRight) {
                            if (level == "2") {
                                if (rightNumberAnswer <= 2) {
                                    // As after a right answer: a short dataRight submits.
                                    try {
                                        addRightQuestion()
                                    } catch (e: Exception) {
                                        submitAnswers()
                                    }
                                } else {
                                    submitAnswers()
                                }
                            } else {
                                if (rightNumberAnswer <= 1) {
                                    try {
                                        addRightQuestion()
                                    } catch (e: Exception) {
                                        submitAnswers()
                                    }
                                } else {
                                    submitAnswers()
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
        // The only place answers are recorded. A wrong or right pop-up opens only after a view
        // callback has set answerResult.
        findViewById<RelativeLayout>(R.id.btn_answer).setOnClickListener {
            canClick = false
            // Called on every press, whichever answer view is visible.
            findViewById<AnswerTypeThreeView>(R.id.ato_three).onStop()
            // answerResult is 0 while unanswered, 1 for right and 2 for wrong. Each loader resets
            // it to 0, and the answer view callbacks set it. Every right or wrong submission is
            // appended to jsArray for submitAnswers.
            when (answerResult) {
                0 -> {
                    canClick = true
                    ToastUtil.showShortToast("请先完成作答")
                }
                1 -> {
                    // Plays the feedback sound by starting VideoService with the raw resource id
                    // as the musicId extra.
                    val intent = Intent(this@AnswerActivity, VideoService::class.java)
                    intent.putExtra("musicId", R.raw.right)
                    startService(intent)

                    // The identifiers come from the callback of the question on screen, so the
                    // record matches what was answered.
                    val js = JsonObject()
                    js.addProperty("question_guid", questionGuid)
                    js.addProperty("yin_guid", yinGuid)
                    js.addProperty("row_id", rowId)
                    js.addProperty("is_right", "Y")
                    jsArray.add(js)
                    // Anchored on the pressed button; closing it triggers the right-answer
                    // routing.
                    rightPopWindow.showAtLocation(it, Gravity.BOTTOM, 0, 0)

                }
                2 -> {
                    val intent = Intent(this@AnswerActivity, VideoService::class.java)
                    intent.putExtra("musicId", R.raw.wrong)
                    startService(intent)

                    val js = JsonObject()
                    js.addProperty("question_guid", questionGuid)
                    js.addProperty("yin_guid", yinGuid)
                    js.addProperty("row_id", rowId)
                    js.addProperty("is_right", "N")
                    jsArray.add(js)
                    // While isRightQuestion is false, the correct answer shown is from
                    // data[progressNumber - 1], the last question addQuestion loaded, or from the
                    // corrective question on screen (isFinishError set by its answer). Once a
                    // bonus question is loaded (addRightQuestion sets the flag), it comes from
                    // dataRight[rightNumberAnswer].
                    if (!isRightQuestion) {
                        // dataError.first cannot miss here: isFinishError and a dataError
                        // questionGuid are set together in the corrective callbacks, and
                        // addQuestion clears isFinishError.
                        if (progressNumber < data.size) {
                            errorPopWindow.initAnswer(
                                DataHandleTools.handleRightAnswer(if (isFinishError) dataError.first { it.question_guid == questionGuid } else data[progressNumber - 1])
                            )
                        } else if (progressNumber == data.size) {
                            // A miss on the last normal question switches the source here, so
                            // later misses, which can only be on bonus questions, read dataRight.
                            isRightQuestion = true
                            errorPopWindow.initAnswer(
                                DataHandleTools.handleRightAnswer(data[progressNumber - 1])
                            )
                        }
                    } else {
                        errorPopWindow.initAnswer(
                            DataHandleTools.handleRightAnswer(dataRight[rightNumberAnswer])
                        )
                    }

                    errorPopWindow.showAtLocation(it, Gravity.BOTTOM, 0, 0)

                }
            }
        }
    }


    /**
     * Only shown when the energy text reads "0" after a miss before the fifth error.
     */
    private fun addPowerPop() {
        popPowerWindow.showAtLocation(
            contentView1, Gravity.CENTER, 0, 0
        )

    }

    /**
     * Loads a corrective question for the current checkpoint into view one. It leaves
     * progressNumber unchanged, so the routing still sees the same position next time.
     */
    fun addErrorQuestion() {
        // The button turns grey and answerResult resets until the new question is answered, so
        // pressing early only shows the toast.
        answerResult = 0
        findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn_gray)
        var errorNumber = 0
        // Cleared here so that a miss on this corrective question can be told apart by its
        // callback setting the flag again.
        isFinishError = false
        findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
        findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.VISIBLE
        findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE
        findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
        findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE
        // Pick the review question for this checkpoint; the second level falls back to the first three once done
        when (progressNumber - 1) {
            3 -> {
                errorNumber = 0
            }
            4 -> {
                errorNumber = 1
            }
            5 -> {
                errorNumber = 2
            }
            8 -> {
                errorNumber = if (!isFinishErrorSecondLevel) 3 else 0
            }
            9 -> {
                errorNumber = if (!isFinishErrorSecondLevel) 4 else 1
            }
            10 -> {
                errorNumber = if (!isFinishErrorSecondLevel) 5 else 2
            }
            else -> {

            }
        }
        // The callbacks capture errorNumber, so they read the same dataError entry that was
        // loaded.
        findViewById<AnswerTypeOneView>(R.id.ato_one).initData(
            object : AnswerTypeOneView.AnswerCallBack() {
                override fun onError(id1: String) {
                    answerResult = 2
                    findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                    isFinishError = true
                    // Only a miss on dataError[3..5] sets the flag; a miss on a fallback 0 to 2
                    // clears it, which ends the corrective questions at that checkpoint.
                    isFinishErrorSecondLevel =
                        errorNumber == 3 || errorNumber == 4 || errorNumber == 5
                    questionGuid = dataError[errorNumber].question_guid
                    yinGuid = dataError[errorNumber].yin_guid
                    rowId = dataError[errorNumber].row_id
                }

                override fun onRight(id1: String) {
                    answerResult = 1
                    findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                    isFinishError = true
                    questionGuid = dataError[errorNumber].question_guid
                    yinGuid = dataError[errorNumber].yin_guid
                    rowId = dataError[errorNumber].row_id
                }
            },
            dataError[errorNumber],
            dataError[errorNumber].difficult_level,
            this
        )

    }

    /**
     * Loads the next bonus question from dataRight into view one. It throws if that index does not
     * exist.
     */
    private fun addRightQuestion() {
        // Incremented first, so the first call reads dataRight[0].
        rightNumberAnswer += 1
        isRightQuestion = true
        answerResult = 0
        findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn_gray)
        findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
        findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.VISIBLE
        findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE
        findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
        findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE
        Log.d("xzcjczxczc", rightNumberAnswer.toString())
        findViewById<AnswerTypeOneView>(R.id.ato_one).initData(
            object : AnswerTypeOneView.AnswerCallBack() {
                override fun onError(id1: String) {
                    answerResult = 2
                    findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                    questionGuid = dataRight[rightNumberAnswer].question_guid
                    yinGuid = dataRight[rightNumberAnswer].yin_guid
                    rowId = dataRight[rightNumberAnswer].row_id

                }

                override fun onRight(id1: String) {
                    answerResult = 1
                    findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                    questionGuid = dataRight[rightNumberAnswer].question_guid
                    yinGuid = dataRight[rightNumberAnswer].yin_guid
                    rowId = dataRight[rightNumberAnswer].row_id
                }
            },
            dataRight[rightNumberAnswer],
            dataRight[rightNumberAnswer].difficult_level,
            this
        )


    }

    /**
     * Loads data[progressNumber] into the view that matches its category, then advances
     * progressNumber. Callers must make sure progressNumber is less than data.size, or the
     * indexing throws.
     */
    fun addQuestion() {
        // Intros for later questions only appear after the first intro has been dismissed.
        if (popIsShow) {
            if (SharedPreferencesUtils.getKanaIsFirst(
                    this@AnswerActivity,
                    this@AnswerActivity.data[progressNumber].yin_guid
                )
            ) {
                SharedPreferencesUtils.setKanaIsFirst(
                    this@AnswerActivity,
                    data[progressNumber].yin_guid
                )
                answerFirstPopWindow =
                    AnswerFirstPopWindow(
                        this@AnswerActivity,
                        this@AnswerActivity.data[progressNumber].yin_guid,
                        this@AnswerActivity.yinData
                    )
                answerFirstPopWindow!!.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
            }
        }
        // Clears the answer state and both corrective flags, so the checkpoint routing starts
        // fresh at each new normal question.
        answerResult = 0
        findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn_gray)
        isFinishError = false
        isFinishErrorSecondLevel = false
        // Four categories are handled. For any other value no view is switched or initialised, but
        // the progress still advances.
        when (data[progressNumber].question_category) {
            "NORMAL" -> {
                findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
                findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.VISIBLE
                findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE
                findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
                findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE
                findViewById<AnswerTypeOneView>(R.id.ato_one).initData(
                    object : AnswerTypeOneView.AnswerCallBack() {
                        override fun onError(id1: String) {

                            // The callbacks run after the increment at the end of this method, so
                            // progressNumber - 1 points to the question loaded here.
                            questionGuid = data[progressNumber - 1].question_guid
                            yinGuid = data[progressNumber - 1].yin_guid
                            rowId = data[progressNumber - 1].row_id
                            answerResult = 2
                            findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)

                        }

                        override fun onRight(id1: String) {
                            questionGuid = data[progressNumber - 1].question_guid
                            yinGuid = data[progressNumber - 1].yin_guid
                            rowId = data[progressNumber - 1].row_id
                            answerResult = 1
                            findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)

                        }
                    },
                    data[progressNumber],
                    data[progressNumber].difficult_level,
                    this
                )
            }
            "LLK" -> {
                findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
                findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.GONE
                findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE
                findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
                findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.VISIBLE
                findViewById<AnswerTypeFiveView>(R.id.ato_five).initData(
                    object : AnswerTypeFiveView.AnswerCallBackFive() {
                        override fun onError(id1: String) {
                            answerResult = 2
                            findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                            questionGuid = data[progressNumber - 1].question_guid
                            yinGuid = data[progressNumber - 1].yin_guid
                            rowId = data[progressNumber - 1].row_id
                        }

                        override fun onRight(id1: String) {
                            answerResult = 1
                            findViewById<RelativeLayout>(R.id.btn_answer).setBackgroundResource(R.drawable.shape_home_answer_btn)
                            questionGuid = data[progressNumber - 1].question_guid
                            yinGuid = data[progressNumber - 1].yin_guid
                            rowId = data[progressNumber - 1].row_id
                        }
                    },
                    data[progressNumber]
                )
            }
            "XXL" -> {
                findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
                findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.GONE
                findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE
                findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.VISIBLE
                findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE
                // Shuffles a copy, so the order stored in data[progressNumber].option_data stays
                // as it was.
                val options = ArrayList<MyQuestionBean.OptionDataBean>()
                for (i in 0 until data[progressNumber].option_data.size) {
                    options.add(data[progressNumber].option_data[i])
                }
                options.shuffle()
                findViewById<AnswerTypeFourView>(R.id.ato_four).initData(
                    object : AnswerTypeFourView.AnswerCallBackFour() {
                        override fun onError(id: String) {
                            // Answers in this category are recorded with questionGuid "-1".
                            // yinGuid and rowId keep the values from the previous answer.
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
                    },
                    data[progressNumber],
                    options
                )
            }
            "CHLX" -> {
                findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.VISIBLE
                findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.GONE
                findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.GONE
                findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
                findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE
                // Joins every right_o_guid entry in order into one string, which the view compares
                // against.
                var rightAnswer = ""
                for (i in 0 until data[progressNumber].right_o_guid.size) {
                    rightAnswer += data[progressNumber].right_o_guid[i]
                }
                Log.d("Cxzcxzc", rightAnswer)
                // Difficulty "1" uses view two; any other value hides it again and uses view
                // three.
                if (data[progressNumber].difficult_level == "1") {
                    findViewById<AnswerTypeTwoView>(R.id.ato_two).initData(
                        object : AnswerTypeTwoView.AnswerCallBackTwo() {
                            override fun onError(id: String) {
                                questionGuid = data[progressNumber - 1].question_guid
                                yinGuid = data[progressNumber - 1].yin_guid
                                rowId = data[progressNumber - 1].row_id
                                answerResult = 2
                                findViewById<RelativeLayout>(R.id.btn_answer)
                                    .setBackgroundResource(R.drawable.shape_home_answer_btn)
                            }

                            override fun onRight(id: String) {
                                questionGuid = data[progressNumber - 1].question_guid
                                yinGuid = data[progressNumber - 1].yin_guid
                                rowId = data[progressNumber - 1].row_id
                                answerResult = 1
                                findViewById<RelativeLayout>(R.id.btn_answer)
                                    .setBackgroundResource(R.drawable.shape_home_answer_btn)
                            }

                        },
                        data[progressNumber],
                        rightAnswer
                    )
                } else {
                    findViewById<AnswerTypeTwoView>(R.id.ato_two).visibility = View.GONE
                    findViewById<AnswerTypeOneView>(R.id.ato_one).visibility = View.GONE
                    findViewById<AnswerTypeThreeView>(R.id.ato_three).visibility = View.VISIBLE
                    findViewById<AnswerTypeFourView>(R.id.ato_four).visibility = View.GONE
                    findViewById<AnswerTypeFiveView>(R.id.ato_five).visibility = View.GONE
                    findViewById<AnswerTypeThreeView>(R.id.ato_three).initData(
                        object : AnswerTypeThreeView.AnswerCallBackTwo() {
                            override fun onError(id: String) {
                                questionGuid = data[progressNumber - 1].question_guid
                                yinGuid = data[progressNumber - 1].yin_guid
                                rowId = data[progressNumber - 1].row_id
                                answerResult = 2
                                findViewById<RelativeLayout>(R.id.btn_answer)
                                    .setBackgroundResource(R.drawable.shape_home_answer_btn)
                            }

                            override fun onRight(id: String) {
                                questionGuid = data[progressNumber - 1].question_guid
                                yinGuid = data[progressNumber - 1].yin_guid
                                rowId = data[progressNumber - 1].row_id
                                answerResult = 1
                                findViewById<RelativeLayout>(R.id.btn_answer)
                                    .setBackgroundResource(R.drawable.shape_home_answer_btn)
                            }

                        },
                        data[progressNumber],
                        rightAnswer
                    )
                }

            }
        }
        // Passes the index just loaded, then increments. For example, the first call passes 0 and
        // leaves progressNumber at 1.
        findViewById<AnswerProgressView>(R.id.apv).addProgress(progressNumber++)
    }


    /**
     * Back shows the close pop-up and returns false without calling the superclass, so the default
     * back handling in onKeyDown does not run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val closePopWindow = AnswerCloseWindow(this@AnswerActivity, AnswerCloseCallBack(this))
            closePopWindow.showAtLocation(contentView1, Gravity.BOTTOM, 0, 0)
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Builds the session payload and hands it to AnswerSubmitActivity as a JSON string extra, then
     * finishes this activity, which runs onDestroy.
     */
    private fun submitAnswers() {
        val json = JsonObject()
        json.addProperty("uid", SharedPreferencesUtils.getUid(this@AnswerActivity))
        json.addProperty("exe_guid", exeGuid)
        // loss_power is the total number of wrong answers in the session, including reviews but
        // not bonus questions.
        json.addProperty("loss_power", errorCount)
        json.addProperty("check_flag", "Y")
        json.add("question_data", jsArray)
        // A fixed value is sent for timer; nothing in this class measures time.
        json.addProperty("timer", "111111")

        val intent = Intent(this@AnswerActivity, AnswerSubmitActivity::class.java)
        intent.putExtra("data", json.toString())
        Log.d("xczckxzlkcxz", json.toString())
        startActivity(intent)
        // Finishing removes the quiz from the back stack, so returning from the submit screen does
        // not reopen it.
        finish()
    }
}
