/*
 * Shows a full-screen popup with a short streak message and an animated image over a dimmed
 * activity. The constructor inflates the layout, loads the image with Glide and dims the host
 * window at once rather than when shown. The dismiss listener restores full opacity. addTip picks
 * the message from a type string, scales it in and starts a timer that later hides the image. No
 * method here shows the popup.
 */
package com.dormerel.learningjapanese.ui.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.R

/**
 * Takes an Activity rather than a plain Context because the dimming needs its window.
 */
class AnswerTipPopWindow(context: Activity) : PopupWindow(context) {
    private lateinit var ivPlay: ImageView
    private lateinit var tvTip: TextView
    /**
     * Holds the running hide timer so that addTip can cancel it; null until the first addTip.
     */
    private var hideTimer: CountDownTimer? = null
    init {
        val mView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.pop_window_answer_tip, null)
        ivPlay = mView.findViewById(R.id.iv_tip_pop_play)
        tvTip = mView.findViewById(R.id.tv_pop_tip)
        val btn: RelativeLayout = mView.findViewById(R.id.btn_answer)
        Glide.with(context).load(R.drawable.right_play_img).into(ivPlay)
        // Dismissing fires the dismiss listener below, which undims the activity.
        btn.setOnClickListener {
            dismiss()
        }
        contentView = mView
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        // 设置背景遮罩
        backgroundAlpha(context, 0.5f)
        // Undoes the 0.5 alpha set just above; without it the activity would stay half transparent
        // after the popup closes.
        setOnDismissListener {
            backgroundAlpha(context, 1f)
        }
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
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
        // Changes the alpha of the whole activity window: 0.5 is half transparent and 1 is opaque.
        // Assigning the attributes back applies the change.
        val lp = context.window.attributes
        lp.alpha = bgAlpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    /**
     * A type other than the seven listed keeps the previous text. The image is still shown, and
     * the animation and timer still run.
     */
    fun addTip(type: String) {
        ivPlay.visibility = View.VISIBLE
        when(type) {
            "tenRight" -> {
                tvTip.text = "十连对!"
            }
            "sevenRight" -> {
                tvTip.text = "七连对!"
            }
            "threeError" -> {
                tvTip.text = "三连错"
            }
            "fiveError" -> {
                tvTip.text = "错了5个"
            }
            "fiveRight" -> {
                tvTip.text = "五连对!"
            }
            "fourteenRight" -> {
                tvTip.text = "十四连对!"
            }
            "fourError" -> {
                tvTip.text = "错了4个"
            }
        }
        // Scales the text from 0 to full size about its top-left corner, since no pivot is given,
        // over 1500 ms. fillAfter keeps it at full size afterwards.
        val scaleAnimation = ScaleAnimation(0f, 1f, 0f, 1f)
        scaleAnimation.duration = 1500
        scaleAnimation.repeatCount = 0
        scaleAnimation.fillAfter = true
        tvTip.startAnimation(scaleAnimation)
        // Hides the image 2000 ms after the call, 500 ms after the scale ends. A later call cancels
        // the earlier timer, so it cannot hide the image the later call shows.
        hideTimer?.cancel()
        // Runs 2000 ms with 1000 ms ticks. onTick is empty, so only onFinish has an effect.
        hideTimer = object: CountDownTimer(2000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                Log.d("xccklkcxzc","data")
                // INVISIBLE keeps the image's layout space, so nearby views do not shift when it
                // hides.
                ivPlay.visibility = View.INVISIBLE
            }

        }.start()

    }
}
