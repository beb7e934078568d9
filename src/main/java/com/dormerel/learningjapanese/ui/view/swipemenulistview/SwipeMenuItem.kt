/*
 * Settings read by XListViewSwipe to build one button; the widths together set the menu's total
 * width.
 */
package com.dormerel.learningjapanese.ui.view.swipemenulistview

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * 左滑菜单的一项：背景、宽度（px）、文字、文字颜色和字号（sp）。
 */
class SwipeMenuItem(val context: Context) {
    var background: Drawable? = null
    var width = 0
    var title: String? = null
    var titleColor = 0
    var titleSize = 0
}
