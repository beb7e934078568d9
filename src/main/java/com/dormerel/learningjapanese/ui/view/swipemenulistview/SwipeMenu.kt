package com.dormerel.learningjapanese.ui.view.swipemenulistview

import android.content.Context

/**
 * 一行左滑后露出的菜单，菜单项按加入的顺序从左到右排列，index即加入的顺序。
 */
class SwipeMenu(val context: Context) {
    val menuItems = ArrayList<SwipeMenuItem>()

    fun addMenuItem(item: SwipeMenuItem) {
        menuItems.add(item)
    }
}
