/*
 * Called by XListViewSwipe once for each newly built row view.
 */
package com.dormerel.learningjapanese.ui.view.swipemenulistview

/**
 * 为每一行创建左滑菜单。
 */
fun interface SwipeMenuCreator {
    fun create(menu: SwipeMenu)
}
