/*
 * Builds a popup that shows a drawing view over an image loaded from the img string, full width
 * and 400 dp tall, and dims the host activity while it exists. The constructor runs initView,
 * which inflates the layout and sets the drawing view's canvasCode. It starts an asynchronous
 * Glide load whose result becomes the drawing view's background, then configures the popup.
 * backgroundAlpha drops the activity window alpha to 0.5 at construction, and the dismiss listener
 * puts it back to 1.
 */
package com.dormerel.learningjapanese.ui.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupWindow
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.ui.view.new_code.NewDrawPenView

class PenPopWindow(context: Activity, img: String) : PopupWindow(context) {

    init {
        initView(context, img)
    }

    private fun initView(context: Activity, img: String) {
        val mView: View = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.pop_window_pen,
            null
        )
        val ndp = mView.findViewById<NewDrawPenView>(R.id.draw_pen_view)
        val btn = mView.findViewById<Button>(R.id.btn_pop)
        val close = mView.findViewById<Button>(R.id.iv_pop_close)
        // canvasCode starts at 1, and only the button below changes it, to 0; what each value does
        // is decided inside NewDrawPenView.
        ndp.canvasCode = 1
        Log.d("xczklxkzcx",img)
        // Glide loads asynchronously, so the background can arrive after the popup is already
        // visible; onLoadCleared leaves the last background in place.
        val simpleTarget = object : CustomTarget<Drawable>() {
            override fun onLoadCleared(placeholder: Drawable?) {

            }

            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                ndp.background = resource
            }
        }
        Glide.with(context).load(img).into(simpleTarget)
        btn.setOnClickListener {
            ndp.canvasCode = 0
        }
        close.setOnClickListener {
            dismiss()
        }
        contentView = mView //设置弹出窗体的布局
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is a fixed 400 dp, converted to pixels by dp2px.
        height = dp2px(context)

        backgroundAlpha(context, 0.5f) //后台透明度
        setOnDismissListener { //pop关闭之后复原透明度
            backgroundAlpha(context, 1f)
        }
        isFocusable = true
        isTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true
        update()

    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; at density 2.75, 400 * 2.75 + 0.5
     * = 1100.5, which becomes 1100.
     */
    private fun dp2px(context: Context): Int {
        val scale = context.resources.displayMetrics.density
        return (400 * scale + 0.5f).toInt()

    }

    /**
     * This alters the alpha of the whole activity window, not the popup; FLAG_DIM_BEHIND is added
     * on every call and never cleared here.
     */
    fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val lp = context.window.attributes //获取窗口参数
        lp.alpha = bgAlpha //透明度0.0~1.0(完全不透明)
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }
}
