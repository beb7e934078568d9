/*
 * Item holder filled by addMenuItem; XListViewSwipe builds one row's buttons from menuItems.
 */
package com.dormerel.learningjapanese.ui.view.swipemenulistview

/**
 * 一行左滑后露出的菜单，菜单项按加入的顺序从左到右排列，index即加入的顺序。
 */
class SwipeMenu {
    val menuItems = ArrayList<SwipeMenuItem>()

    fun addMenuItem(item: SwipeMenuItem) {
        menuItems.add(item)
    }
}
