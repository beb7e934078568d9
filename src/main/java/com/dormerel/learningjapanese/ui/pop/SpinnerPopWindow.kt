/*
 * A focusable PopupWindow holding a ListView of the given items, each shown with item_spinner_pop
 * through an ArrayAdapter, with taps passed straight to the caller's listener.
 */
package com.dormerel.learningjapanese.ui.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import com.dormerel.learningjapanese.R

/**
 * 下拉选择框：列出list的各项（toString），点击一项交给clickListener。宽度和位置由调用者设置。
 */
class SpinnerPopWindow<T>(context: Context, list: List<T>?, clickListener: AdapterView.OnItemClickListener) : PopupWindow(context) {

    init {
        val mView: View = LayoutInflater.from(context).inflate(R.layout.pop_window_spinner, null)
        val lv = mView.findViewById<ListView>(R.id.lv_spinner_pop)
        // A null list gives an empty popup instead of failing.
        lv.adapter = ArrayAdapter(context, R.layout.item_spinner_pop, list ?: emptyList())
        lv.onItemClickListener = clickListener

        contentView = mView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // ColorDrawable(0) is fully transparent; a background is set so that, with
        // isOutsideTouchable, a touch outside dismisses the popup.
        setBackgroundDrawable(ColorDrawable(0))
        // Focusable lets the popup take key events such as Back, which close it.
        isFocusable = true
        isOutsideTouchable = true
    }
}
