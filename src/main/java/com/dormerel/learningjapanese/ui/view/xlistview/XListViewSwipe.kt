/*
 * A ListView whose rows slide left to uncover menu buttons. setAdapter wraps the caller's adapter
 * in SwipeAdapter, which puts each row view inside a SwipeRow whose menu is filled by the
 * SwipeMenuCreator. Touch handling has two stages. On ACTION_DOWN, startTouch records the start
 * point and the touched row and closes any other open row. On later moves, beginSwipe decides,
 * once the finger passes touchSlop, whether the gesture is a horizontal swipe or a vertical
 * scroll. While swiping, onTouchEvent moves the row with the finger and, when the finger lifts,
 * snaps it open or shut.
 */
package com.dormerel.learningjapanese.ui.view.xlistview

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import com.dormerel.learningjapanese.ui.view.swipemenulistview.SwipeMenu
import com.dormerel.learningjapanese.ui.view.swipemenulistview.SwipeMenuCreator
import kotlin.math.abs

/**
 * 可左滑出菜单的列表：横向拖动一行，露出由SwipeMenuCreator创建的菜单按钮；点击按钮回调
 * OnMenuItemClickXlistListener（行位置、菜单、按钮序号）。同一时间只有一行是打开的。
 */
class XListViewSwipe(context: Context, attrs: AttributeSet?) : ListView(context, attrs) {

    /**
     * position is the adapter position stored on the row by getView; index is the item's place in
     * menu.menuItems.
     */
    interface OnMenuItemClickXlistListener {
        fun onMenuItemClick(position: Int, menu: SwipeMenu, index: Int)
    }

    private var menuCreator: SwipeMenuCreator? = null
    private var menuItemClickListener: OnMenuItemClickXlistListener? = null
    /**
     * Distance in px the finger must travel before a gesture counts as either a swipe or a scroll.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    /** Row under the finger of the current gesture; null once the gesture turned into a scroll. */
    private var touchRow: SwipeRow? = null
    /**
     * The row's offset when the finger went down, so dragging an open row continues from
     * -menuWidth instead of jumping to 0; e.g. open at -200, finger moves 50 right, row at -150.
     */
    private var startOffset = 0f
    /**
     * True from the move that starts a swipe until the finger lifts or the gesture is cancelled.
     */
    private var swiping = false
    /**
     * The open row, set by SwipeRow.open and cleared by close; the next down anywhere else closes
     * it.
     */
    private var openRow: SwipeRow? = null

    fun setMenuCreator(creator: SwipeMenuCreator) {
        menuCreator = creator
    }

    fun setOnMenuItemClickListener(listener: OnMenuItemClickXlistListener) {
        menuItemClickListener = listener
    }

    /** There is no pull-to-refresh header: its only user turns it off. */
    fun setPullRefreshEnable(enable: Boolean) {
    }

    /** There is no load-more footer: its only user turns it off. */
    fun setPullLoadEnable(enable: Boolean) {
    }

    override fun setAdapter(adapter: ListAdapter?) {
        // The open row belongs to the old adapter's views, so it is forgotten.
        openRow = null
        // A null adapter is passed through unwrapped, so the list can still be cleared.
        super.setAdapter(if (adapter == null) null else SwipeAdapter(adapter))
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // The down is also recorded here, because a child that consumes it keeps it from ever
            // reaching this list's onTouchEvent.
            MotionEvent.ACTION_DOWN -> startTouch(ev)
            // Returning true on the first swipe move takes the rest of the gesture away from the
            // row's child.
            MotionEvent.ACTION_MOVE -> if (beginSwipe(ev)) return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // Reached when no child took the down; repeating startTouch gives the same values as
            // the call from onInterceptTouchEvent.
            startTouch(ev)
        } else if (ev.actionMasked == MotionEvent.ACTION_MOVE && beginSwipe(ev)) {
            // The list itself had the gesture: end its press/scroll handling before the row moves.
            val cancel = MotionEvent.obtain(ev)
            // The copy keeps the event's position and only changes its action; recycle returns it
            // to the event pool.
            cancel.action = MotionEvent.ACTION_CANCEL
            super.onTouchEvent(cancel)
            cancel.recycle()
        }
        val row = touchRow
        if (swiping && row != null) {
            when (ev.actionMasked) {
                // The offset follows the finger from startOffset, and setOffset clamps it; e.g.
                // menuWidth 300, startOffset 0, finger 400 px left gives -400, held at -300.
                MotionEvent.ACTION_MOVE -> row.setOffset(startOffset + ev.x - downX)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // On UP the row takes the final finger position; with menuWidth 200, -120 is
                    // past -100 and opens, while -80 closes. On CANCEL the row keeps the offset of
                    // the last move.
                    if (ev.actionMasked == MotionEvent.ACTION_UP) row.setOffset(startOffset + ev.x - downX)
                    // Past half of the menu width the row snaps open, otherwise it closes.
                    if (row.offset < -row.menuWidth / 2f) row.open() else row.close()
                    swiping = false
                    touchRow = null
                }
            }
            // Each event of a swipe is consumed here, so the ListView neither scrolls nor fires a
            // click for it.
            return true
        }
        // Gestures that are not swipes get the ListView's normal scrolling and clicks.
        return super.onTouchEvent(ev)
    }

    private fun startTouch(ev: MotionEvent) {
        downX = ev.x
        downY = ev.y
        swiping = false
        // pointToPosition gives an adapter position; subtracting firstVisiblePosition turns it
        // into an index among the visible children.
        val position = pointToPosition(ev.x.toInt(), ev.y.toInt())
        // A child that is not a SwipeRow leaves touchRow null, so that row cannot swipe.
        touchRow = if (position == INVALID_POSITION) null else getChildAt(position - firstVisiblePosition) as? SwipeRow
        // A touch anywhere but on the open row closes it, including a touch on empty space below
        // the rows.
        if (openRow != null && openRow !== touchRow) {
            openRow!!.close()
        }
        // Touching the open row itself (menuWidth 200) starts from -200.
        startOffset = touchRow?.offset ?: 0f
    }

    /** True when this move starts a horizontal drag of the touched row. */
    private fun beginSwipe(ev: MotionEvent): Boolean {
        val row = touchRow ?: return false
        // A row whose menu has no width (no items, or items of width 0) never swipes, and a swipe
        // already under way is not started again.
        if (swiping || row.menuWidth == 0) return false
        val dx = abs(ev.x - downX)
        val dy = abs(ev.y - downY)
        // Ties go to scrolling; with touchSlop 16, dx 20 and dy 20 is a scroll, while dx 20 and dy
        // 10 starts a swipe.
        if (dy > touchSlop && dy >= dx) {
            // A vertical scroll: this gesture no longer swipes.
            touchRow = null
            return false
        }
        // While neither distance has passed touchSlop, the gesture stays undecided and later moves
        // are checked again.
        if (dx > touchSlop && dx > dy) {
            swiping = true
            // Keeps any scrolling parent from taking the rest of the horizontal drag.
            parent?.requestDisallowInterceptTouchEvent(true)
            return true
        }
        return false
    }

    /**
     * A row: the adapter's view, with the menu buttons lying just beyond its right edge. A drag
     * shifts both to the left, so the buttons come into view as the content leaves.
     */
    private inner class SwipeRow(context: Context, var content: View, val menu: SwipeMenu) : FrameLayout(context) {
        /**
         * Adapter position of the current content, rewritten on every getView; a menu button
         * reports it when tapped.
         */
        var position = 0
        private val menuView = LinearLayout(context)
        /**
         * Total of the item widths in px, e.g. items of 180 and 120 give 300; fixed for the row,
         * since its menu is built once.
         */
        val menuWidth = menu.menuItems.sumOf { it.width }
        val offset: Float
            get() = content.translationX

        init {
            // The content is added first, at index 0, under the menu view.
            addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            menuView.orientation = LinearLayout.HORIZONTAL
            menu.menuItems.forEachIndexed { index, item ->
                val button = TextView(context)
                button.text = item.title
                button.setTextColor(item.titleColor)
                button.textSize = item.titleSize.toFloat()
                button.gravity = Gravity.CENTER
                button.background = item.background
                button.setOnClickListener {
                    // The row closes first, so openRow is already cleared when the listener is
                    // called.
                    close()
                    menuItemClickListener?.onMenuItemClick(position, menu, index)
                }
                menuView.addView(button, LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            // The menu lies at the row's right end; setOffset(0f) then shifts it right by
            // menuWidth, out of sight.
            addView(menuView, FrameLayout.LayoutParams(menuWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END))
            // Starts closed: content at 0, menu fully beyond the right edge.
            setOffset(0f)
        }

        fun replaceContent(view: View) {
            removeView(content)
            content = view
            // Index 0 keeps the new content under the menu view, as in init.
            addView(view, 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            setOffset(0f)
        }

        fun setOffset(x: Float) {
            // Clamped to between -menuWidth and 0; e.g. menuWidth 300, x -120: content at -120 and
            // menu at 180, so 120 px of the menu show.
            val dx = x.coerceIn(-menuWidth.toFloat(), 0f)
            content.translationX = dx
            menuView.translationX = menuWidth + dx
        }

        fun open() {
            setOffset(-menuWidth.toFloat())
            // Only this row is recorded, because startTouch has already closed any other open row
            // at the down.
            openRow = this
        }

        fun close() {
            setOffset(0f)
            // openRow is cleared only when it is this row, so closing one row does not forget a
            // different open one.
            if (openRow === this) openRow = null
        }
    }

    /** Wraps each view of the caller's adapter in a SwipeRow with its own menu. */
    private inner class SwipeAdapter(private val adapter: ListAdapter) : BaseAdapter() {
        override fun getCount(): Int = adapter.count

        override fun getItem(position: Int): Any? = adapter.getItem(position)

        override fun getItemId(position: Int): Long = adapter.getItemId(position)

        override fun hasStableIds(): Boolean = adapter.hasStableIds()

        override fun getViewTypeCount(): Int = adapter.viewTypeCount

        override fun getItemViewType(position: Int): Int = adapter.getItemViewType(position)

        override fun isEnabled(position: Int): Boolean = adapter.isEnabled(position)

        /**
         * Observers go to the wrapped adapter, so its notifyDataSetChanged refreshes this list
         * directly.
         */
        override fun registerDataSetObserver(observer: DataSetObserver) {
            adapter.registerDataSetObserver(observer)
        }

        override fun unregisterDataSetObserver(observer: DataSetObserver) {
            adapter.unregisterDataSetObserver(observer)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val row: SwipeRow
            // A recycled row keeps the menu built when it was made; menuCreator runs only for new
            // rows.
            if (convertView is SwipeRow) {
                row = convertView
                // The caller's adapter gets the old content as its convertView, so it can reuse
                // it.
                val content = adapter.getView(position, row.content, parent)
                if (content !== row.content) row.replaceContent(content)
                // Recycled rows always start closed, since any open offset belonged to another
                // item.
                row.close()
            } else {
                val menu = SwipeMenu()
                menuCreator?.create(menu)
                row = SwipeRow(context, adapter.getView(position, null, parent), menu)
            }
            // Set on both paths, so a button tap reports the item this row now shows.
            row.position = position
            return row
        }
    }
}
