/*
 * A matching question: two lists of options are shown side by side, and the user picks one entry
 * on each side. When both sides have a pending pick, their answer strings are compared. A mismatch
 * shows the tip panel and starts VideoService with the wrong sound; a match hides the panel and
 * plays the right sound. Both adapters then get the result and the pending flags are cleared. The
 * host callback fires once an adapter's completed count reaches the option count. initView must
 * run before initData, because initData uses the views that initView looks up.
 */
package com.dormerel.learningjapanese.ui.view.answer

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.answer.AnswerTypeFourLeftAdapter
import com.dormerel.learningjapanese.adapter.answer.AnswerTypeFourRightAdapter
import com.dormerel.learningjapanese.model.MyQuestionBean
import com.dormerel.learningjapanese.service.VideoService

/**
 * 题型四：配对答题题型
 */
class AnswerTypeFourView : RelativeLayout {
    private lateinit var rvLeft: RecyclerView
    private lateinit var rvRight: RecyclerView
    private lateinit var tvTitle: TextView
    private lateinit var rlTip: RelativeLayout
    private lateinit var rlCancel: RelativeLayout
    private lateinit var adapterLeft: AnswerTypeFourLeftAdapter
    private lateinit var adapterRight: AnswerTypeFourRightAdapter
    /**
     * These hold the answer strings from the latest pick on each side and are only compared for
     * equality. They are not reset after a pair is judged; only the two flags below are.
     */
    private var leftAnswer = "-1"
    private var rightAnswer = "-1"
    /**
     * Each flag marks a pick that is waiting for its partner on the other side. Both are cleared
     * after every judged pair, right or wrong.
     */
    private var isLeftChoose = false
    private var isRightChoose = false

    /**
     * Neither constructor inflates the layout, so initView has to be called separately.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Inflates the layout into this view and looks up its children. The lateinit fields throw if
     * initData runs before this.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_answer_type_four, this, true)
        rvLeft = findViewById(R.id.rl_answer_four)
        rvRight = findViewById(R.id.rl_answer_four1)
        tvTitle = findViewById(R.id.tv_answer_type_four_title)
        rlTip = findViewById(R.id.rl_type_four_tip)
        rlCancel = findViewById(R.id.rl_type_four_cancel)
    }

    fun initData(
        callback: AnswerCallBackFour,
        data: MyQuestionBean,
        rightOptions: List<MyQuestionBean.OptionDataBean>
    ) {
        // The cancel button only hides the tip panel. Each new pick on either side also hides it.
        rlCancel.setOnClickListener {
            rlTip.visibility = View.GONE
        }
        val optionData = data.option_data
        val leftCallBack = object : AnswerCallBackFourLeft() {
            override fun onCall(id: String, answer: String) {
                leftAnswer = answer
                isLeftChoose = true
                rlTip.visibility = View.GONE
                // A pair is judged only once the right side already has a pending pick. Picking on
                // the left again before that just replaces leftAnswer.
                if (isRightChoose) {
                    if (leftAnswer != rightAnswer) {
                        // 选错了
                        rlTip.visibility = View.VISIBLE
                        val intent = Intent(
                            context,
                            VideoService::class.java
                        )
                        // The service receives a raw resource id under the "musicId" extra, and a
                        // new start request is sent for each judged pair.
                        intent.putExtra("musicId", R.raw.wrong)
                        context.startService(intent)
                    } else {
                        // 回答正确
                        rlTip.visibility = View.GONE
                        val intent = Intent(
                            context,
                            VideoService::class.java
                        )
                        intent.putExtra("musicId", R.raw.right)
                        context.startService(intent)
                    }
                    // Both adapters receive the same boolean; how they mark the picked rows is up
                    // to each adapter.
                    adapterLeft.showResult(leftAnswer == rightAnswer)
                    adapterRight.showResult(leftAnswer == rightAnswer)
                    isLeftChoose = false
                    isRightChoose = false
                    // Both sides are checked against option_data's size, even though the right
                    // list was built from rightOptions. With 4 options, onRight("1") fires as soon
                    // as either adapter's getIsComp returns 4.
                    if (adapterLeft.getIsComp() == data.option_data.size || adapterRight.getIsComp() == data.option_data.size) {
                        callback.onRight("1")
                    }
                }
            }
        }
        // The left list is built from data.option_data, while the right list uses rightOptions as
        // passed in.
        adapterLeft = AnswerTypeFourLeftAdapter(optionData, leftCallBack, context)
        rvLeft.adapter = adapterLeft
        tvTitle.setText(data.title)
        // Mirrors the left callback with the sides swapped, so a pair is judged by whichever side
        // is picked second.
        val rightCallBack: AnswerCallBackFourRight = object : AnswerCallBackFourRight() {
            override fun onCall(id: String, answer: String) {
                rightAnswer = answer
                isRightChoose = true
                rlTip.visibility = View.GONE
                if (isLeftChoose) {
                    if (leftAnswer != rightAnswer) {
                        // 选错了
                        rlTip.visibility = View.VISIBLE
                        val intent = Intent(
                            context,
                            VideoService::class.java
                        )
                        intent.putExtra("musicId", R.raw.wrong)
                        context.startService(intent)
                    } else {
                        // 回答正确
                        rlTip.visibility = View.GONE
                        val intent = Intent(
                            context,
                            VideoService::class.java
                        )
                        intent.putExtra("musicId", R.raw.right)
                        context.startService(intent)
                    }
                    adapterLeft.showResult(leftAnswer == rightAnswer)
                    adapterRight.showResult(leftAnswer == rightAnswer)
                    isLeftChoose = false
                    isRightChoose = false
                    if (adapterLeft.getIsComp() == data.option_data.size || adapterRight.getIsComp() == data.option_data.size) {
                        callback.onRight("1")
                    }
                }
            }
        }
        adapterRight = AnswerTypeFourRightAdapter(
            rightOptions, rightCallBack,
            context
        )
        rvRight.adapter = adapterRight
    }

    /**
     * The host implements this; in this view only onRight is called, with "1", once the question
     * is complete.
     */
    abstract class AnswerCallBackFour {
        abstract fun onRight(id: String)
        abstract fun onError(id: String)
    }

    /**
     * The adapters call onCall with an id and an answer string; only the answer is used here.
     */
    abstract class AnswerCallBackFourLeft {
        abstract fun onCall(id: String, answer: String)
    }

    abstract class AnswerCallBackFourRight {
        abstract fun onCall(id: String, answer: String)
    }
}
