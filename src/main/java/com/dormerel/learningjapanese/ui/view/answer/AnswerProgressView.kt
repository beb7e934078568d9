/*
 * Shows a progress bar with a Glide-loaded image that moves along it as answers are given.
 * initData must run before addProgress, because it inflates the layout and assigns the lateinit
 * views. Calling addProgress first throws. addProgress moves the image with left padding and sets
 * the bar to number + 1.
 */
package com.dormerel.learningjapanese.ui.view.answer

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.tool.ToastUtil

class AnswerProgressView : RelativeLayout {
    private lateinit var pb: ProgressBar
    private lateinit var iv: ImageView
    private lateinit var rl: RelativeLayout
    /**
     * maxLength holds the step count from initData; it is the divisor for the image offset.
     */
    private var maxLength = 0
    constructor(context: Context) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    fun initData(max: Int) {
        LayoutInflater.from(context).inflate(R.layout.view_answer_progress, this, true)
        pb = findViewById(R.id.rb_answer)
        iv = findViewById(R.id.iv_answer_top)
        rl = findViewById(R.id.rl_answer_progress)
        Glide.with(context)
            .load(R.drawable.honeybee)
            .into(iv)
        maxLength = max
        pb.max = max
    }

    fun addProgress(number: Int) {
        Log.d("xczkxlkzc",pb.width.toString())
        Log.d("xczkxlkzc",ToastUtil.dip2px(context, 30f).toString())
        // Each step is the bar width minus 15 dp, divided by maxLength with integer division. For
        // example, with width 1015, dip2px(15f) returning 45 and maxLength 10, (1015 - 45) / 10 =
        // 97, so number 3 gives 291 px of left padding.
        rl.setPadding(
            ((pb.width - ToastUtil.dip2px(context, 15f)) / maxLength) * number,
            0,
            0,
            0
        )
        // number is zero-based: number 0 already fills one step of the bar, while the padding for
        // 0 is zero.
        pb.progress = number + 1
    }
}
