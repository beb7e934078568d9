package com.dormerel.learningjapanese.ui.view.new_code

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Writing pad of PenPopWindow: the finger draws strokes over the view's background (the kana's
 * writing image). canvasCode 1 is the pad in use; setting it to 0 wipes the strokes, and the
 * finger can write again at once.
 */
class NewDrawPenView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val path = Path()
    private val paint = Paint()

    var canvasCode: Int = 1
        set(value) {
            field = value
            if (value == 0) {
                path.reset()
                invalidate()
            }
        }

    init {
        paint.isAntiAlias = true
        paint.color = Color.parseColor("#2F2F2F")
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = 8 * context.resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE -> path.lineTo(event.x, event.y)
        }
        invalidate()
        return true
    }
}
