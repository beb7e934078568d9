/*
 * Shows a wrong-answer panel 433 dp tall across the full width. It neither takes focus nor closes
 * on outside touches, so the screen beneath stays interactive. The host window is left at full
 * alpha. After construction, the caller fills in the correct answer through initAnswer.
 */
package com.dormerel.learningjapanese.ui.pop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.tool.NoDoubleClickListener
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.ui.activity.study.FiftyToneDetailActivity

/**
 * Wrong-answer panel. rowId, as it is when the study button is tapped, is passed on to the study
 * screen.
 */
class AnswerResultErrorPopWindow(context: Activity,var rowId:String) : PopupWindow(context) {
    private lateinit var tvAnswer: TextView

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val mView = inflater.inflate(R.layout.pop_window_answer_error, null)
        val btn = mView.findViewById<RelativeLayout>(R.id.btn_answer)
        tvAnswer = mView.findViewById<TextView>(R.id.tv_pop_error_tip)
        val btnGoStudy = mView.findViewById<Button>(R.id.btn_pop_error_go_study)

        // The close button dismisses through NoDoubleClickListener. The study button below uses a
        // plain listener.
        btn.setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
               dismiss()
            }
        })
        btnGoStudy.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The study screen gets fromWhich 0 and the current rowId as row_id. The panel is
                // not dismissed when it opens.
                val intent = Intent(context, FiftyToneDetailActivity::class.java)
                intent.putExtra("fromWhich", 0)
                intent.putExtra("row_id", this@AnswerResultErrorPopWindow.rowId)
                context.startActivity(intent)

            }
        })


        contentView = mView

        width = WindowManager.LayoutParams.MATCH_PARENT
        height = ToastUtil.dip2px(context, 433f)
        // Alpha 1 keeps the host fully opaque, but the helper still adds FLAG_DIM_BEHIND to the
        // host window.
        backgroundAlpha(context, 1f)
        setBackgroundDrawable(null)
        isTouchable = true
        isFocusable = false
        isOutsideTouchable = false
        update()
    }

    /**
     * Sets the host window's alpha and dim flag and applies them by writing the attributes back.
     */
    private fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val lp = context.window.attributes
        lp.alpha = bgAlpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    /**
     * Call after construction to fill in the correct answer; tvAnswer is bound in init.
     */
    fun initAnswer(answer:String){
        Log.d("dajdksjad",answer)
        // The text is the fixed label followed by answer. An empty answer leaves only the label.
        tvAnswer.text="正确答案："+answer
    }

}
