/*
 * Builds the confirmation popup shown when leaving an answering session. Its only button passes
 * "close" to the caller's ClosePopCallBack and does not dismiss the popup itself. Building it dims
 * the host window to 0.5 alpha, and the dismiss listener restores it to 1.
 */
package com.dormerel.learningjapanese.ui.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.tool.ToastUtil

/**
 * 答题的时候  退出的弹框
 */
class AnswerCloseWindow (context: Activity,callback: ClosePopCallBack) :
    PopupWindow(context){

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val mView = inflater.inflate(R.layout.pop_window_answer_close, null)

        val btn=mView.findViewById<RelativeLayout>(R.id.btn_pop_close)
        //退出答题  关闭
        btn.setOnClickListener {
            // Only "close" is ever sent; the caller decides what happens next and must dismiss the
            // popup if it should close.
            callback.callBack("close")
        }
        //设置窗口大小
        contentView = mView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is a fixed 448dp; the width fills the screen.
        height = ToastUtil.dip2px(context, 448f)
        //弹出时背景变灰
        backgroundAlpha(context, 0.5f)
        //关闭时背景变亮
        setOnDismissListener(object : OnDismissListener {
            override fun onDismiss() {
                backgroundAlpha(context, 1f)
            }
        })


        // 设置点击窗口外边窗口消失
        setBackgroundDrawable(ColorDrawable(0))
        // 设置此参数获得焦点，否则无法点击
        isFocusable = true
        isTouchable = true // 设置PopupWindow可触摸
        isOutsideTouchable = true // 设置非PopupWindow区域可触摸
        update()
    }

    /**
     * Changing the alpha only takes effect because the modified attributes are assigned back to
     * the activity's window.
     */
    private fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val window = context.window
        val lp = window.attributes
        lp.alpha = bgAlpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    /**
     * The id parameter lets one callback type carry different actions, though this popup sends
     * only "close".
     */
    abstract class  ClosePopCallBack {
        abstract fun  callBack(id:String)
    }
}
