/*
 * Plays one video path at a time through an AndroidMediaPlayer drawn on a SurfaceView child. The
 * surface callback and load() both hand the current holder to the player, so the display is
 * connected whichever of the two comes second. load() builds a fresh player, forwards its events
 * to the VideoListener and prepares it asynchronously. The prepared flag is set in onPrepared and
 * cleared by stop, reset and release; it gates start, pause, seek and the time getters. The volume
 * members read and write the device's music stream, not the player.
 */
package com.dormerel.learningjapanese.ui.view.video.widget

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.dormerel.learningjapanese.ui.view.video.listener.VideoListener
import tv.danmaku.ijk.media.bjplayer.AndroidMediaPlayer
import tv.danmaku.ijk.media.bjplayer.IMediaPlayer
import java.io.IOException

/**
 * 课程视频播放器：setPath后load开始准备，准备好后通过VideoListener.onPrepared通知，由调用者start。
 * 时间单位为毫秒；音量是系统媒体音量（0..maxVolume）。
 */
class CusIjkPlayer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Null before the first load and after release; calls on it are skipped then.
     */
    private var mediaPlayer: IMediaPlayer? = null
    private var path = ""
    private var videoListener: VideoListener? = null
    /**
     * Kept so a player made by load() after the surface exists is attached at once; null while
     * there is no surface.
     */
    private var surfaceHolder: SurfaceHolder? = null
    /** Playback calls are valid only between onPrepared and release. */
    private var prepared = false
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    init {
        val surfaceView = SurfaceView(context)
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceHolder = holder
                mediaPlayer?.setDisplay(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceHolder = null
                mediaPlayer?.setDisplay(null)
            }
        })
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setVideoListener(listener: VideoListener) {
        videoListener = listener
    }

    fun setPath(path: String) {
        this.path = path
    }

    /**
     * Makes a new player for the path and starts preparing it.
     */
    @Throws(IOException::class)
    fun load() {
        // The listeners are all set before prepareAsync, so none can miss an event of this player.
        val player = AndroidMediaPlayer()
        player.setOnPreparedListener {
            // Set before the listener is told, so a listener that calls start() from onPrepared is
            // not ignored.
            prepared = true
            videoListener?.onPrepared(it)
        }
        player.setOnCompletionListener { videoListener?.onCompletion(it) }
        player.setOnBufferingUpdateListener { mp, percent -> videoListener?.onBufferingUpdate(mp, percent) }
        player.setOnSeekCompleteListener { videoListener?.onSeekComplete(it) }
        player.setOnVideoSizeChangedListener { mp, width, height, sarNum, sarDen ->
            videoListener?.onVideoSizeChanged(mp, width, height, sarNum, sarDen)
        }
        // With no listener, error and info events report false to the player.
        player.setOnErrorListener { mp, what, extra -> videoListener?.onError(mp, what, extra) ?: false }
        player.setOnInfoListener { mp, what, extra -> videoListener?.onInfo(mp, what, extra) ?: false }
        mediaPlayer = player
        // surfaceHolder may still be null here; surfaceCreated attaches the display later.
        player.setDisplay(surfaceHolder)
        player.setDataSource(path)
        player.prepareAsync()
    }

    fun start() {
        if (prepared) mediaPlayer?.start()
    }

    fun resume() {
        start()
    }

    fun pause() {
        if (prepared) mediaPlayer?.pause()
    }

    fun stop() {
        if (prepared) mediaPlayer?.stop()
        // prepared becomes true again only in onPrepared, and only load() prepares, so after stop,
        // start stays ignored until a later load() finishes preparing.
        prepared = false
    }

    /** Frees the player; a new load() makes the next one. */
    fun release() {
        // With prepared false and mediaPlayer null, every later call does nothing until load()
        // runs.
        prepared = false
        mediaPlayer?.release()
        mediaPlayer = null
    }

    fun reset() {
        prepared = false
        // The player object stays, but playback calls are ignored from here on, because load() is
        // the only place that prepares.
        mediaPlayer?.reset()
    }

    fun seekTo(msec: Int) {
        // The player's seekTo takes a Long, so the ms value is widened.
        if (prepared) mediaPlayer?.seekTo(msec.toLong())
    }

    /**
     * False before preparation, even when a player exists.
     */
    val isPlaying: Boolean
        get() = prepared && mediaPlayer?.isPlaying == true

    /** Current position, ms. */
    val currentDuration: Long
        get() {
            // Copied to a local so Kotlin can smart-cast it after the null check.
            val player = mediaPlayer
            return if (prepared && player != null) player.currentPosition else 0
        }

    /** Length of the video, ms. */
    val duration: Long
        get() {
            val player = mediaPlayer
            return if (prepared && player != null) player.duration else 0
        }

    val volume: Int
        get() = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    val maxVolume: Int
        get() = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    fun setVolume(volume: Int) {
        // Flags 0: the change shows no volume panel and plays no sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
    }
}
