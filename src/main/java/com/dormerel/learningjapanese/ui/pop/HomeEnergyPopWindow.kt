/*
 * Builds a full-width, fixed-height popup that shows a static energy layout and has no logic of
 * its own. The window alpha is set to 1 both at construction and on dismiss, so the host activity
 * is never dimmed.
 */
package com.dormerel.learningjapanese.ui.pop

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.tool.ToastUtil

class HomeEnergyPopWindow(context: Activity) : PopupWindow(context) {

    private fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val lp = context.window.attributes
        lp.alpha = bgAlpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    init {
        val mView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.pop_window_home_energy, null)
        contentView = mView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height =  ToastUtil.dip2px(context, 422f)
        backgroundAlpha(context, 1f)
        setOnDismissListener(object : OnDismissListener {
            override fun onDismiss() {
                backgroundAlpha(context, 1f)
            }
        })
        isFocusable = true
        isTouchable = true
        //设置内容区域之外是可点击
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        // A tap outside dismisses the popup, because it is focusable and has a background
        // drawable.
        isOutsideTouchable = true
        update()
    }
}
