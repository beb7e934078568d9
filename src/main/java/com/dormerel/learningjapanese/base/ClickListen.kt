/*
 * Debounces clicks: a StaticListener subclass calls isTimeEnabled, which accepts a click only when
 * more than 1000 ms have passed since the last accepted one.
 */
package com.dormerel.learningjapanese.base

import android.view.View

class ClickListen {
    abstract class StaticListener : View.OnClickListener {
        companion object {
            /**
             * Lives in the companion, so every StaticListener shares this one timestamp.
             */
            private var lastTimeMillis: Long = 0
            private const val MIN_CLICK_INTERVAL = 1000L
        }

        protected fun isTimeEnabled(): Boolean {
            val currentTimeMillis = System.currentTimeMillis();
            return if (currentTimeMillis - lastTimeMillis > MIN_CLICK_INTERVAL) {
                lastTimeMillis = currentTimeMillis;
                true
            } else {
                false
            }
        }
    }
}
