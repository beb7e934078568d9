/*
 * Shows a right-answer panel 433 dp tall across the full width, with a single button that
 * dismisses it. It does not take focus or react to outside touches, so the screen beneath stays
 * usable. The host window stays at full alpha.
 */
package com.dormerel.learningjapanese.ui.pop

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.tool.NoDoubleClickListener
import com.dormerel.learningjapanese.tool.ToastUtil

class AnswerResultRightPopWindow(context: Activity) : PopupWindow(context) {

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val mView = inflater.inflate(R.layout.pop_window_answer_right, null)

        val btn = mView.findViewById<RelativeLayout>(R.id.btn_answer)

        // Dismissal goes through NoDoubleClickListener rather than a plain click listener.
        btn.setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
                dismiss()
            }
        })

        contentView = mView

        width = WindowManager.LayoutParams.MATCH_PARENT
        height = ToastUtil.dip2px(context, 433f)
        backgroundAlpha(context, 1f)
        // With no background drawable, focus off and outside touches off, the panel closes only
        // through btn or a dismiss call from the caller.
        setBackgroundDrawable(null)
        isTouchable = true
        isFocusable = false
        isOutsideTouchable = false
        update()
    }

    /**
     * Writes the given alpha and FLAG_DIM_BEHIND onto the host activity's window. This class only
     * ever passes 1.
     */
    private fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val lp = context.window.attributes
        lp.alpha = bgAlpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

}
