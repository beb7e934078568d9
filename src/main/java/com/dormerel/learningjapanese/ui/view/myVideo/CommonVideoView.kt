package com.dormerel.learningjapanese.ui.view.myVideo

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.VideoView
import com.dormerel.learningjapanese.tool.ToastUtil

/**
 * Teaching-video player of the kana study page, on Android's VideoView. start(url) loads a video
 * from its beginning without playing it; togglePlay() plays or pauses, as a tap on the video does;
 * pause() only pauses. In full screen the view takes the whole screen and hides the system bars.
 */
class CommonVideoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val videoView = VideoView(context)

    /**
     * Height given by the layout, put back by setNormalScreen after full screen.
     */
    private var normalHeight = LayoutParams.WRAP_CONTENT
    private var isFullScreen = false

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        // A video that cannot be played leaves the view black instead of opening VideoView's
        // error dialog.
        videoView.setOnErrorListener { _, _, _ -> true }
        setOnClickListener { togglePlay() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isFullScreen) {
            normalHeight = layoutParams.height
        }
    }

    fun start(url: String) {
        // stopPlayback clears a pending play, so the new video waits for togglePlay().
        videoView.stopPlayback()
        videoView.setVideoPath(url)
    }

    fun togglePlay() {
        if (videoView.isPlaying) {
            videoView.pause()
        } else {
            videoView.start()
        }
    }

    fun pause() {
        videoView.pause()
    }

    fun setFullScreen() {
        isFullScreen = true
        systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        requestLayout()
    }

    /**
     * Leaves full screen: system bars back, the layout's height back, marginTop above the video.
     */
    fun setNormalScreen(marginTop: Int) {
        isFullScreen = false
        systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, normalHeight)
        lp.setMargins(0, marginTop, 0, 0)
        layoutParams = lp
        requestLayout()
    }

    fun release() {
        videoView.stopPlayback()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isFullScreen) {
            // The whole screen, whatever the parents offer.
            val metrics = resources.displayMetrics
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    companion object {
        @JvmStatic
        fun dip2px(context: Context, dpValue: Float): Int = ToastUtil.dip2px(context, dpValue)
    }
}
