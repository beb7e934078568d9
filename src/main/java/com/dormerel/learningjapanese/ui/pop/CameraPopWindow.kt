/*
 * Shows a full-width popup 129 dp high with camera, photo and cancel entries. All three entries go
 * to one click listener supplied by the caller, which has to tell them apart by view id. The
 * activity window is dimmed at construction and restored when the popup is dismissed.
 */
package com.dormerel.learningjapanese.ui.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.tool.ToastUtil

class CameraPopWindow(context: Activity, itemsOnClick: View.OnClickListener) : PopupWindow(context) {

    init{
        initView(context, itemsOnClick)
    }

    private fun initView(context: Activity, itemsOnClick: View.OnClickListener) {
        val mView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.pop_upload, null)
        val tvCamera = mView.findViewById<TextView>(R.id.item_pop_camera)
        val tvPhoto = mView.findViewById<TextView>(R.id.item_pop_photo)
        val tvCancel = mView.findViewById<TextView>(R.id.item_pop_cancel)
        // No entry dismisses the popup here. The shared listener must call dismiss, or the user
        // has to touch outside the popup.
        tvCamera.setOnClickListener(itemsOnClick)
        tvPhoto.setOnClickListener(itemsOnClick)
        tvCancel.setOnClickListener(itemsOnClick)
        contentView = mView
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = ToastUtil.dip2px(context, 129f)
        backgroundAlpha(context, 0.5f)
        // Restores full opacity whichever way the popup closes, including an outside touch.
        setOnDismissListener {
            backgroundAlpha(context, 1f)
        }
        //  设置弹出窗体可点击
        isFocusable = true
        isTouchable = true
        // 设置中间部分透明
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true
        update()
    }


    /**
     * 设置背景遮罩
     * @param context context
     * @param bgAlpha 不透明度
     */
    private fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        // Sets the alpha of the whole window. Assigning the attributes back pushes the change to
        // the window.
        val lp = context.window.attributes
        lp.alpha = bgAlpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }
}
