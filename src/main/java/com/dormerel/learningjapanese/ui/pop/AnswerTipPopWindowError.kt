/*
 * Shows a full-screen popup about a run of wrong answers and reports whether that run ends the
 * unit. addTip fills two text lines and the button label for one of three type strings.
 * getIsFinish reads the first line back to decide the result, so it is only meaningful after
 * addTip. Dimming is applied in the constructor and undone by the dismiss listener, as in the
 * other tip popup.
 */
package com.dormerel.learningjapanese.ui.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.dormerel.learningjapanese.R

class AnswerTipPopWindowError(context: Activity) : PopupWindow(context) {
    /**
     * Result cached by getIsFinish; it stays 0 until that method sees the fiveError text.
     */
    private var isFinish: Int = 0  // 0 未完成  1 完成
    private lateinit var btn: RelativeLayout
    private lateinit var tvTip1: TextView
    private lateinit var tvTip2: TextView
    private lateinit var tvBtn: TextView
    init {
        val mView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.pop_window_answer_tip_error, null)
        btn = mView.findViewById(R.id.btn_answer)
        tvTip1 = mView.findViewById(R.id.tv_pop_tip_error1)
        tvTip2 = mView.findViewById(R.id.tv_pop_tip_error2)
        tvBtn = mView.findViewById(R.id.tv_answer_type)
        // The button only dismisses, whatever its label says. Acting on the result is left to
        // callers of getIsFinish.
        btn.setOnClickListener {
            dismiss()
        }
        contentView = mView
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        // 设置背景遮罩
        backgroundAlpha(context, 0.5f)
        setOnDismissListener {
            backgroundAlpha(context, 1f)
        }
        setBackgroundDrawable(ColorDrawable(0))
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        update()
    }
    /**
     * 设置背景遮罩
     * @param context context
     * @param bgAlpha 不透明度
     */
    private fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        // Changes the alpha of the whole activity window. Assigning the attributes back applies
        // it.
        val lp = context.window.attributes
        lp.alpha = bgAlpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    /**
     * An unknown type changes nothing, so the views keep their earlier or layout texts.
     */
    fun addTip(type: String) {
        when(type) {
            "threeError" -> {
                // 三连错
                tvTip1.text = "你已经连续答错3题了"
                tvTip2.text = "没关系，胜负乃兵家常事，不要气馁哦"
                tvBtn.text = "继续"
            }
            "fourError" -> {
                // 错4个
                tvTip1.text = "你已经答错4道题啦"
                tvTip2.text = "再错一次就要重新挑战啦，答题再细心一点就好了，别紧张慢慢来"
                tvBtn.text = "继续"
            }
            "fiveError" -> {
                // 错5个
                tvTip1.text = "本单元你已经答错5题了"
                tvTip2.text = "基础知识很重要，重新学习，再来挑战吧"
                tvBtn.text = "退出此单元"
            }
        }
    }

    /**
     * Decides from the displayed first line, not from a stored type. After addTip("fiveError") it
     * returns 1; after "threeError" or "fourError" it returns 0. Text matching none of the three
     * returns the previous value, which is 0 at first.
     */
    fun getIsFinish(): Int {
        when(tvTip1.text) {
            "你已经连续答错3题了" -> {
                isFinish = 0
            }
            "你已经答错4道题啦" -> {
                isFinish = 0
            }
            "本单元你已经答错5题了" -> {
                isFinish = 1
            }
        }
        return isFinish
    }

}
