package com.dormerel.learningjapanese.tool

import android.view.View
import com.dormerel.learningjapanese.base.ClickListen

/**
 * A click listener that passes a click on only when ClickListen.StaticListener's time gate is
 * open (the gate is shared with every StaticListener).
 */
abstract class NoDoubleClickListener : ClickListen.StaticListener() {
    abstract fun onNoDoubleClick(v: View)

    override fun onClick(v: View) {
        if (isTimeEnabled()) {
            onNoDoubleClick(v)
        }
    }
}
