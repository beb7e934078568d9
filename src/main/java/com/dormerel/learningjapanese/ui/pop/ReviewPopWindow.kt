/*
 * Shows a full-screen popup listing the given date entries in a RecyclerView through
 * ReviewPopTopAdapter. Item interactions go straight to the caller's callback, which is handed to
 * the adapter. Tapping rl_pop_review dismisses the popup. Unlike the other popups, it sets the
 * activity alpha to 1 at construction, so nothing behind it is dimmed.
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
import androidx.recyclerview.widget.RecyclerView
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.review.ReviewPopTopAdapter
import com.dormerel.learningjapanese.model.ReviewBookBean

class ReviewPopWindow(
    context: Activity,
    data: List<ReviewBookBean.RvBean.DateDataBean>,
    callback: ReviewPopTopAdapter.CallBack
) : PopupWindow(context) {

    init {
        val mView: View =
            (context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater).inflate(
                R.layout.pop_window_review,
                null
            )
        val rv = mView.findViewById<RecyclerView>(R.id.rv_pop_review)
        val rlPopReview = mView.findViewById<RelativeLayout>(R.id.rl_pop_review)
        // The data list and callback are passed to the adapter unchanged; this popup never
        // observes item clicks itself.
        rv.adapter = ReviewPopTopAdapter(context, data, callback)
        rlPopReview.setOnClickListener {
            dismiss()
        }

        contentView = mView //设置弹出窗体的布局
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // Because the content fills the screen both ways, dismissal comes from the rl_pop_review
        // tap or the back key, which works because the popup is focusable.
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // An alpha of 1 keeps the activity fully opaque, so both this call and the dismiss
        // listener leave the window looking unchanged.
        backgroundAlpha(context, 1f) //后台透明度
        setOnDismissListener { //pop关闭之后复原透明度
            backgroundAlpha(context, 1f)
        }
        setBackgroundDrawable(ColorDrawable(0))
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        update()
    }

    private fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val lp = context.window.attributes //获取窗口参数
        lp.alpha = bgAlpha //透明度0.0~1.0(完全不透明)
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }
}
