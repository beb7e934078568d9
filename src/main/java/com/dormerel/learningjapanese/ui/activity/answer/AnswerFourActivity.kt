/*
 * Runs one quiz session over the MyQuestionBean list passed in the intent, showing each question
 * in one of five answer views chosen by its category and stepping through the list with
 * progressNumber. The answer views report right or wrong through callbacks that set answerResult
 * and the current question's ids. Pressing the answer button records the result in jsArray and
 * opens a right or wrong result pop. When that pop is dismissed, the listener updates the streak
 * counters, the error count and the energy label, then shows a tip pop, the low-energy pop or the
 * next question. After the last question the collected results go to AnswerSubmitActivity with
 * check_flag Y. Leaving early by the back arrow, the back key, a declined energy top-up or a
 * finishing error tip posts them with check_flag N and finishes when the request returns.
 */
package com.dormerel.learningjapanese.ui.activity.answer

import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View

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
import com.dormerel.learningjapanese.ui.pop.AnswerCloseWindow
import com.dormerel.learningjapanese.ui.pop.AnswerPowerPopWindow
import com.dormerel.learningjapanese.ui.pop.AnswerResultErrorPopWindow
import com.dormerel.learningjapanese.ui.pop.AnswerResultRightPopWindow
import com.dormerel.learningjapanese.ui.pop.AnswerTipPopWindow
import com.dormerel.learningjapanese.ui.pop.AnswerTipPopWindowError
import com.dormerel.learningjapanese.ui.view.answer.AnswerTypeFiveView
import com.dormerel.learningjapanese.ui.view.answer.AnswerTypeFourView
import com.dormerel.learningjapanese.ui.view.answer.AnswerTypeOneView
import com.dormerel.learningjapanese.ui.view.answer.AnswerTypeThreeView
import com.dormerel.learningjapanese.ui.view.answer.AnswerTypeTwoView

import java.util.Collections

import kotlinx.android.synthetic.main.activity_answer.*

import okhttp3.Request

import org.greenrobot.eventbus.EventBus

class AnswerFourActivity : BaseKtActivity() {

    /**
     * Holds the whole question list from the intent; its size sets the progress view and the end
     * test progressNumber <= data.size - 1. It must hold at least one item, because initData calls
     * addQuestion at once.
     */
    private lateinit var data: List<MyQuestionBean>
    /**
     * A second inflation of activity_answer, separate from the content view, used as the parent
     * view for every pop shown at CENTER.
     */
    private lateinit var contentView1: View

    //0未选择，1正确，2错误
    private var answerResult = 0

    private var level = "0"

    //跟进度条匹配
    private var progressNumber = 0

    //错误数量
    var errorCount = 0
    //正确数量
    private var rightCount = 0
    //连续错误数量
    private var errorNumberContinued = 0
    //连续正确数量
    private var rightNumberContinued = 0
    /**
     * Set when a right streak reaches exactly 5 (and isTenRight at 10); neither is cleared within
     * this activity.
     */
    private var isFiveRight = false  //是否已经5连对
    private var isTenRight = false  //是否已经10连对

    /**
     * Cleared when the answer button is pressed. Set again once a result pop is dismissed, or at
     * once when no answer was chosen.
     */
    private var canClick = true

    /**
     * Shows right-streak tips; its dismissal always loads the next question.
     */
    private lateinit var mPopWindowTip: AnswerTipPopWindow
    /**
     * Shows error tips. On dismissal, getIsFinish() == 1 ends the session with an N submission,
     * and any other value loads the next question.
     */
    private lateinit var mPopWindowTipError: AnswerTipPopWindowError

    //弹出活力不足提示框
    private lateinit var popPowerWindow: AnswerPowerPopWindow

    //答题数据
    private lateinit var jsArray: JsonArray

    /**
     * Set from the exe_guid extra and sent in every submission payload.
     */
    private var exeGuid = ""
    /**
     * questionGuid, yinGuid and rowId describe the question being answered. The answer view
     * callbacks fill them from data[progressNumber - 1], and the answer button copies them into
     * jsArray.
     */
    private var questionGuid = ""
    private var yinGuid = ""
    private var rowId = ""


    override fun setLayout(): Int {
        return R.layout.activity_answer
    }

    /**
     * Wires the back arrow and the low-energy pop. The pop's dismiss listener uses
     * mPopWindowTipError, which initData creates, so that listener needs initData to have run
     * before it fires.
     */
    override fun initView() {
        //设置点击事件，支持Lambda
        iv_answer_back.setOnClickListener {
            //退出确认
            val closePopWindow = AnswerCloseWindow(this@AnswerFourActivity, object : AnswerCloseWindow.ClosePopCallBack() {
                // Confirming the exit builds the same payload as every early exit: check_flag N,
                // loss_power as the current errorCount, and the answers recorded so far.
                override fun callBack(id: String) {

                    //提交接口
                    val json = JsonObject()
                    json.addProperty("uid", SharedPreferencesUtils.getUid(this@AnswerFourActivity))
                    json.addProperty("exe_guid", exeGuid)
                    json.addProperty("loss_power", errorCount)
                    json.addProperty("check_flag", "N")
                    json.add("question_data", jsArray)
                    json.addProperty("timer", "111111")
                    val params = HashMap<String, String>()

                    params["param"] = json.toString()

                    // The activity finishes in both onError and onResponse, so leaving does not
                    // depend on the request succeeding; the screen stays open until one of them
                    // arrives.
                    OkHttpManagerKt.postAsync1NoDialog(this@AnswerFourActivity, Constant.postAddUserQuestionRecord, params, object : ResultCallback<String>() {
                        override fun onError(request: Request, exception: Exception) {
                            finish()
                        }

                        override fun onResponse(response: String) {
                            finish()
                        }
                    })
                }
            })
            closePopWindow.showAtLocation(it, Gravity.BOTTOM, 0, 0)
        }

        contentView1 = LayoutInflater.from(this@AnswerFourActivity).inflate(R.layout.activity_answer, null)
        // The energy label doubles as the energy counter. Later code reads its text back, treating
        // 无限 as unlimited and any other text as a decimal integer.
        tv_answer_energy.text = SharedPreferencesUtils.getEnergy(this@AnswerFourActivity)
        popPowerWindow = AnswerPowerPopWindow(this@AnswerFourActivity, object : AnswerPowerPopWindow.PopPowerCallBack() {
            // Adds id, parsed as an integer, to the shown energy: with text 2 and id 5 the label
            // becomes 7. Text other than 无限, or an id that is not a decimal integer, makes
            // parseInt throw NumberFormatException.
            override fun onRight(id: String) {
                //增加活力
                if (tv_answer_energy.text.toString() == "无限") {
                    tv_answer_energy.text = "无限"
                } else {
                    tv_answer_energy.text = java.lang.String.valueOf(Integer.parseInt(tv_answer_energy.text.toString()) + Integer.parseInt(id))
                }
            }

            // Declining the energy top-up ends the session early with the N payload.
            override fun onError(id: String) {
                //提交接口
                val json = JsonObject()
                json.addProperty("uid", SharedPreferencesUtils.getUid(this@AnswerFourActivity))
                json.addProperty("exe_guid", exeGuid)
                json.addProperty("loss_power", errorCount)
                json.addProperty("check_flag", "N")
                json.add("question_data", jsArray)
                json.addProperty("timer", "111111")
                val params = HashMap<String, String>()

                params["param"] = json.toString()

                OkHttpManagerKt.postAsync1NoDialog(this@AnswerFourActivity, Constant.postAddUserQuestionRecord, params, object : ResultCallback<String>() {
                    override fun onError(request: Request, exception: Exception) {
                        finish()
                    }

                    override fun onResponse(response: String) {
                        finish()
                    }
                })
            }
        })
        // After the low-energy pop closes, the same error tiers as errorPopWindow's listener run
        // again, this time without the energy check, so the session continues where the wrong
        // answer left it. For example, at three errors in a row the threeError tip still follows.
        popPowerWindow.setOnDismissListener {
            if (errorCount < 4) {
                if (errorNumberContinued == 3) {
                    mPopWindowTipError.addTip("threeError")
                    mPopWindowTipError.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                } else {
                    addQuestion()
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
     * Reads the exe_guid, data and level extras; each !! throws if its extra is missing. jsArray
     * and the five views must be ready before the first addQuestion. The tip pops can be created
     * after it because they are only shown once an answer has been judged.
     */
    override fun initData() {
        jsArray = JsonArray()
        exeGuid = intent.getStringExtra("exe_guid")!!
        data = intent.getSerializableExtra("data") as List<MyQuestionBean>

        level = intent.getStringExtra("level")!!

        // apv is sized to the question count before the first addQuestion reports progress to it.
        apv.initData(data.size)


        ato_one.initView()
        ato_two.initView()
        ato_three.initView()
        ato_four.initView()
        ato_five.initView()
        //添加第一道题
        addQuestion()


        //提示框
        mPopWindowTip = AnswerTipPopWindow(this@AnswerFourActivity)
        // Every streak tip leads to the next question; the right pop's listener shows a tip in
        // place of calling addQuestion directly.
        mPopWindowTip.setOnDismissListener {
            //消除弹出框之后显示下一道题
            addQuestion()
        }
        mPopWindowTipError = AnswerTipPopWindowError(this@AnswerFourActivity)
        // A finishing tip sends the N payload and closes when the request returns; any other
        // getIsFinish value continues with the next question.
        mPopWindowTipError.setOnDismissListener {
            //提交接口

            if (mPopWindowTipError.getIsFinish() == 1) {
                val json = JsonObject()
                json.addProperty("uid", SharedPreferencesUtils.getUid(this@AnswerFourActivity))
                json.addProperty("exe_guid", exeGuid)
                json.addProperty("loss_power", errorCount)
                json.addProperty("check_flag", "N")
                json.add("question_data", jsArray)
                json.addProperty("timer", "111111")
                val params = HashMap<String, String>()

                params["param"] = json.toString()

                OkHttpManagerKt.postAsync1NoDialog(this@AnswerFourActivity, Constant.postAddUserQuestionRecord, params, object : ResultCallback<String>() {
                    override fun onError(request: Request, exception: Exception) {
                        finish()
                    }

                    override fun onResponse(response: String) {
                        finish()
                    }
                })
            } else {
                addQuestion()
            }


        }


        // Created once and reused for every right answer; its listener runs when the user closes
        // it.
        val rightPopWindow = AnswerResultRightPopWindow(this@AnswerFourActivity)
        rightPopWindow.setOnDismissListener {
            // The check sees whether another question remains. With 10 questions, answering the
            // 10th leaves progressNumber at 10; 10 <= 9 is false, so the run goes to submitAnswers and
            // the streak counters are not updated for that last answer. Its result is already in
            // jsArray.
            if (progressNumber <= data.size - 1) {
                //消除弹出框之后显示下一道题
                rightNumberContinued++
                errorNumberContinued = 0
                rightCount++

                when (rightNumberContinued) {
                    // Streak tips fire only at exactly 5, 7, 10 and 14. Any other count, such as
                    // 6, goes straight to addQuestion. A tip's own dismissal also calls
                    // addQuestion, so either way one next question is loaded.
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
                submitAnswers()
            }
            // Runs on both branches, including after submitAnswers has started the submit screen.
            canClick = true
        }


        // Takes the row_id extra, and !! throws if it is missing. Unlike the right pop, it is
        // given the correct answer before each showing.
        val errorPopWindow = AnswerResultErrorPopWindow(this@AnswerFourActivity, intent.getStringExtra("row_id")!!)
        errorPopWindow.setOnDismissListener {
            // The wrong-answer path mirrors the right one: it resets the right streak, counts the
            // error, costs one energy and decides what to show next. On the last question it only
            // counts the error, so loss_power holds it, and goes to submitAnswers.
            if (progressNumber <= data.size - 1) {
                //消除弹出框之后显示下一道题

                rightNumberContinued = 0
                errorNumberContinued++
                errorCount++

                if (tv_answer_energy.text.toString() == "无限") {
                    tv_answer_energy.text = "无限"
                } else {
                    // Each wrong answer costs one energy: 3 becomes 2, and 1 becomes 0, which the
                    // checks below treat as out of energy.
                    tv_answer_energy.text = java.lang.String.valueOf(Integer.parseInt(tv_answer_energy.text.toString()) - 1)
                }


                //判断是否弹出能量值
                if (errorCount < 4) {
                    // Tiers by total errors. With errorCount 2 and energy 0, the low-energy pop
                    // opens. With errorCount 3 after three wrong answers in a row and energy left,
                    // the threeError tip shows. With energy left and fewer than three in a row,
                    // the next question loads.
                    if (tv_answer_energy.text.toString() == "0") {
                        //活力不足
                        addPowerPop()
                    } else {
                        if (errorNumberContinued == 3) {
                            mPopWindowTipError.addTip("threeError")
                            mPopWindowTipError.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                        } else {

                            addQuestion()
                        }
                    }
                } else if (errorCount == 4) {
                    // At exactly four errors the energy check still comes first; with energy left,
                    // the fourError tip shows.
                    if (tv_answer_energy.text.toString() == "0") {
                        //活力不足
                        addPowerPop()
                    } else {
                        mPopWindowTipError.addTip("fourError")
                        mPopWindowTipError.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                    }

                } else if (errorCount > 4) {

                    // From the fifth error on, energy is not checked and the fiveError tip shows
                    // every time; its dismissal decides through getIsFinish whether the session
                    // ends.
                    mPopWindowTipError.addTip("fiveError")
                    mPopWindowTipError.showAtLocation(contentView1, Gravity.CENTER, 0, 0)
                }


            } else {
                errorCount++
                submitAnswers()
            }
            canClick = true
        }
        //按钮提交事件
        btn_answer.setOnClickListener {

            // Each press judges the current answer once; answerResult comes from the view
            // callbacks since the last addQuestion.
            canClick = false
            // Runs on every press, whichever view is currently shown.
            ato_three.onStop()
            when (answerResult) {
                1 -> {
                    //弹出正确提示框
                    val intent = Intent(this@AnswerFourActivity, VideoService::class.java)
                    // VideoService receives the raw sound resource id under musicId.
                    intent.putExtra("musicId", R.raw.right)
                    startService(intent)
                    val js = JsonObject()
                    js.addProperty("question_guid", questionGuid)
                    js.addProperty("yin_guid", yinGuid)
                    js.addProperty("row_id", rowId)
                    js.addProperty("is_right", "Y")
                    // Each judged answer appends one record, so jsArray holds results in answer
                    // order, and every submission path sends it whole.
                    jsArray.add(js)
                    Log.d("dsajdksad", questionGuid)
                    rightPopWindow.showAtLocation(it, Gravity.BOTTOM, 0, 0)
                }

                2 -> {
                    val intent = Intent(this@AnswerFourActivity, VideoService::class.java)
                    intent.putExtra("musicId", R.raw.wrong)
                    startService(intent)
                    val js = JsonObject()
                    js.addProperty("question_guid", questionGuid)
                    js.addProperty("yin_guid", yinGuid)
                    js.addProperty("row_id", rowId)
                    js.addProperty("is_right", "N")
                    jsArray.add(js)
                    Log.d("dsajdksad", questionGuid)
                    // progressNumber - 1 is the index of the question on screen, so the error pop
                    // shows that question's correct answer as DataHandleTools builds it.
                    errorPopWindow.initAnswer(DataHandleTools.handleRightAnswer(data[progressNumber - 1]))
                    errorPopWindow.showAtLocation(it, Gravity.BOTTOM, 0, 0)
                }
                0 -> {
                    // With no answer yet, nothing is recorded and the press only shows a toast.
                    canClick = true
                    ToastUtil.showShortToast("请先完成作答")
                }
            }


        }

    }

    /**
     * Shows data[progressNumber] and then advances progressNumber, so callers must ensure
     * progressNumber < data.size; the result pops check this before calling. Resetting
     * answerResult and graying the button means a press before the new view reports an answer
     * lands in the 0 branch.
     */
    internal fun addQuestion() {

        answerResult = 0
        // Each handled category leaves exactly one of the five views visible. A category other
        // than NORMAL, LLK, XXL or CHLX changes no view but still advances progress.
        btn_answer.setBackgroundResource(R.drawable.shape_home_answer_btn_gray)
        //填充题

        when (data[progressNumber].question_category) {
            "NORMAL" -> {
                //一般题
                ato_two.visibility = View.GONE
                ato_one.visibility = View.VISIBLE
                ato_three.visibility = View.GONE
                ato_four.visibility = View.GONE
                ato_five.visibility = View.GONE
                //填充试题
                ato_one.initData(object : AnswerTypeOneView.AnswerCallBack() {
                    override fun onRight(id: String) {
                        // Callbacks run after addQuestion has already advanced progressNumber,
                        // hence the - 1: for the first question progressNumber is 1 and they read
                        // data[0].
                        questionGuid = data[progressNumber - 1].question_guid
                        yinGuid = data[progressNumber - 1].yin_guid
                        rowId = data[progressNumber - 1].row_id
                        answerResult = 1
                        btn_answer.setBackgroundResource(R.drawable.shape_home_answer_btn)
                    }

                    override fun onError(id: String) {
                        questionGuid = data[progressNumber - 1].question_guid
                        yinGuid = data[progressNumber - 1].yin_guid
                        rowId = data[progressNumber - 1].row_id
                        answerResult = 2
                        btn_answer.setBackgroundResource(R.drawable.shape_home_answer_btn)
                    }

                }, data[progressNumber], data[progressNumber].difficult_level, this)


            }
            "LLK" -> {
                ato_two.visibility = View.GONE
                ato_one.visibility = View.GONE
                ato_three.visibility = View.GONE
                ato_four.visibility = View.GONE
                ato_five.visibility = View.VISIBLE

                //连连看试题
                ato_five.initData(object : AnswerTypeFiveView.AnswerCallBackFive() {
                    override fun onError(id: String) {
                        answerResult = 2
                        btn_answer.setBackgroundResource(R.drawable.shape_home_answer_btn)
                        questionGuid = data[progressNumber - 1].question_guid
                        yinGuid = data[progressNumber - 1].yin_guid
                        rowId = data[progressNumber - 1].row_id
                    }

                    override fun onRight(id: String) {
                        answerResult = 1
                        btn_answer.setBackgroundResource(R.drawable.shape_home_answer_btn)
                        questionGuid = data[progressNumber - 1].question_guid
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

                //洗牌
                val options = ArrayList<MyQuestionBean.OptionDataBean>()
                // Options are copied into a fresh list before shuffling, so the bean's option_data
                // keeps its order and only the view sees the shuffled order.
                for (i in data[progressNumber].option_data.indices) {
                    options.add(data[progressNumber].option_data[i])
                }

                Collections.shuffle(options)
                ato_four.initData(object : AnswerTypeFourView.AnswerCallBackFour() {
                    override fun onRight(id: String) {
                        // This view's callbacks set only questionGuid, to -1; yinGuid and rowId
                        // are not changed here.
                        questionGuid = "-1"
                        answerResult = 1
                        btn_answer.setBackgroundResource(R.drawable.shape_home_answer_btn)
                    }

                    override fun onError(id: String) {
                        questionGuid = "-1"

                        answerResult = 2
                        btn_answer.setBackgroundResource(R.drawable.shape_home_answer_btn)
                    }

                }, data[progressNumber], options)
            }
            "CHLX" -> {
                ato_two.visibility = View.VISIBLE
                ato_one.visibility = View.GONE
                ato_three.visibility = View.GONE
                ato_four.visibility = View.GONE
                ato_five.visibility = View.GONE
                var rightAnswer = ""
                // The right_o_guid items are joined with no separator: with items a, b and c, the
                // expected answer passed to the view is abc.
                for (i in data[progressNumber].right_o_guid.indices) {

                    rightAnswer = rightAnswer + data[progressNumber].right_o_guid[i]
                }
                Log.d("Cxzcxzc", rightAnswer)
                // Level 1 uses ato_two; any other difficult_level hides ato_two again and uses
                // ato_three.
                if (data[progressNumber].difficult_level == "1") {
                    //初级词汇接龙
                    ato_two.initData(object : AnswerTypeTwoView.AnswerCallBackTwo() {
                        override fun onRight(id: String) {
                            questionGuid = data[progressNumber - 1].question_guid
                            yinGuid = data[progressNumber - 1].yin_guid
                            rowId = data[progressNumber - 1].row_id
                            answerResult = 1
                            btn_answer.setBackgroundResource(R.drawable.shape_home_answer_btn)
                        }

                        override fun onError(id: String) {
                            questionGuid = data[progressNumber - 1].question_guid
                            yinGuid = data[progressNumber - 1].yin_guid
                            rowId = data[progressNumber - 1].row_id
                            answerResult = 2
                            btn_answer.setBackgroundResource(R.drawable.shape_home_answer_btn)
                        }

                    }, data[progressNumber], rightAnswer)
                } else {
                    //中级词汇接龙
                    ato_two.visibility = View.GONE
                    ato_one.visibility = View.GONE
                    ato_three.visibility = View.VISIBLE
                    ato_four.visibility = View.GONE
                    ato_five.visibility = View.GONE
                    ato_three.initData(object : AnswerTypeThreeView.AnswerCallBackTwo() {
                        override fun onRight(id: String) {
                            questionGuid = data[progressNumber - 1].question_guid
                            yinGuid = data[progressNumber - 1].yin_guid
                            rowId = data[progressNumber - 1].row_id
                            answerResult = 1
                            btn_answer.setBackgroundResource(R.drawable.shape_home_answer_btn)
                        }

                        override fun onError(id: String) {
                            questionGuid = data[progressNumber - 1].question_guid
                            yinGuid = data[progressNumber - 1].yin_guid
                            rowId = data[progressNumber - 1].row_id
                            answerResult = 2
                            btn_answer.setBackgroundResource(R.drawable.shape_home_answer_btn)
                        }


                    }, data[progressNumber], rightAnswer)
                }

            }
        }


        // The progress view gets the index before the increment, so the first question reports 0.
        apv.addProgress(progressNumber)
        // From here on, progressNumber counts the questions shown so far. With 10 questions it
        // reaches 10 when the last is on screen, which makes the result pops submit instead of
        // loading more.
        progressNumber++
    }


    /**
     * 弹出活力不足提示框
     */

    private fun addPowerPop() {
        // Shown over contentView1; its callbacks or its dismissal decide what follows.
        popPowerWindow.showAtLocation(contentView1, Gravity.CENTER, 0, 0)


    }

    /**
     * The back key sends the N payload and returns false, and finish happens in the request
     * callback; any other key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        return if (keyCode == KeyEvent.KEYCODE_BACK) {


            //提交接口
            val json = JsonObject()
            json.addProperty("uid", SharedPreferencesUtils.getUid(this@AnswerFourActivity))
            json.addProperty("exe_guid", exeGuid)
            json.addProperty("loss_power", errorCount)
            json.addProperty("check_flag", "N")
            json.add("question_data", jsArray)
            json.addProperty("timer", "111111")
            val params = HashMap<String, String>()

            params["param"] = json.toString()

            OkHttpManagerKt.postAsync1NoDialog(this@AnswerFourActivity, Constant.postAddUserQuestionRecord, params, object : ResultCallback<String>() {
                override fun onError(request: Request, exception: Exception) {

                    finish()


                }

                override fun onResponse(response: String) {

                    finish()

                }
            })

            false

        } else super.onKeyDown(keyCode, event)
    }

    /**
     * Posts a MessageEvent on the default EventBus on every destroy, whichever path ended the
     * session.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(MessageEvent("刷新首页数据"))

    }

    //汇总答题结果，跳转到提交页

    private fun submitAnswers() {
        // Unlike the early exits, this makes no request itself. It marks the run complete with
        // check_flag Y, hands the JSON text to AnswerSubmitActivity in the data extra, then
        // finishes. loss_power counts every wrong answer, including one on the last question.
        val json = JsonObject()
        json.addProperty("uid", SharedPreferencesUtils.getUid(this@AnswerFourActivity))
        json.addProperty("exe_guid", exeGuid)
        json.addProperty("loss_power", errorCount)
        json.addProperty("check_flag", "Y")
        json.add("question_data", jsArray)
        json.addProperty("timer", "111111")

        val intent = Intent(this@AnswerFourActivity, AnswerSubmitActivity::class.java)
        intent.putExtra("data", json.toString())
        startActivity(intent)
        finish()

    }


}
