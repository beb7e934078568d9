/*
 * Shows a full-width popup 448 dp tall from the review calendar layout, dimming the host activity
 * to half alpha from construction onward. Tapping the rl_btn area does not dismiss the popup; it
 * only calls the caller's PopCallBack with "close". Any dismissal, including an outside touch or
 * the back key, restores the activity alpha to 1 through the dismiss listener.
 */
package com.dormerel.learningjapanese.ui.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.tool.ToastUtil

class ReviewCalendarPopWindow(
    context: Activity,
    callback: PopCallBack
) : PopupWindow(context) {

    init {

        val mView: View =
            (context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater).inflate(
                R.layout.pop_window_review_calendar,
                null
            )
        val btn = mView.findViewById<RelativeLayout>(R.id.rl_btn)
        btn.setOnClickListener {
            // The caller receives "close" and decides whether to dismiss; this popup does nothing
            // further itself.
            callback.callBack("close")
        }
        contentView = mView //设置弹出窗体的布局
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is 448 dp converted to pixels by ToastUtil.dip2px, while the width fills the
        // parent.
        height = ToastUtil.dip2px(context, 448f)
        backgroundAlpha(context, 0.5f) //后台透明度
        setOnDismissListener { //pop关闭之后复原透明度
            backgroundAlpha(context, 1f)
        }
        setBackgroundDrawable(ColorDrawable(0))
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        update()
    }

    /**
     * This sets the alpha of the host activity's window, so it affects everything behind the
     * popup.
     */
    private fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val lp = context.window.attributes //获取窗口参数
        lp.alpha = bgAlpha //透明度0.0~1.0(完全不透明)
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    /**
     * Implemented by the caller; its only call from this class passes the string "close".
     */
    abstract class PopCallBack {
        abstract fun callBack(id: String)
    }
}
