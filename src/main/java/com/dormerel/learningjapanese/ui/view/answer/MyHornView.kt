/*
 * Plays audio from a URL behind a speaker icon, showing an animated image while sound runs and a
 * still image otherwise. Each call to play discards the earlier MediaPlayer, builds a new one,
 * checks the network, sets the source and prepares it asynchronously. The prepared callback then
 * starts playback. The completion callback and onStop both restore the still image, release the
 * player and reopen play. The canPlay flag and the mediaPlayer field are the state these paths
 * share.
 */
package com.dormerel.learningjapanese.ui.view.answer

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.tool.NetUtil
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils

import java.io.IOException

class MyHornView : RelativeLayout {
    private var iv // 不播放的图片
            : ImageView? = null
    private var gv // 播放GIF
            : ImageView? = null
    /**
     * Null between plays; play creates a fresh instance each time, and the completion callback or
     * onStop releases it.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var canPlay = true

    /**
     * Inflates view_horn into this view itself, then Glide loads the animated drawable into gv and
     * the still mipmap into iv; context must not be null, or the !! throws.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_horn, this, true)
        //把需要用的两个组件实例了出来
        iv = findViewById(R.id.iv_detail_horn)
        gv = findViewById(R.id.gv_view_horn)
        Glide.with(context!!).load(R.drawable.horn_play).into(gv!!)
        Glide.with(context).load(R.mipmap.horn_stop).into(iv!!)
    }

    constructor(context: Context?) : super(context) {}

    fun play(url: String, activity: Context) {
        Log.d("dsakjxczxc", url)
        // While canPlay is false, further calls do nothing; only onStop, the end of playback or a
        // missing network set it back to true.
        if (canPlay) {
            // Cleared before any asynchronous work, so a second tap while the sound is still
            // preparing is ignored.
            canPlay = false
            gv!!.visibility = VISIBLE
            iv!!.visibility = GONE
            // From here down to the network check, the old player is replaced, so play always
            // continues with a newly created MediaPlayer in its idle state.
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }
            var isPlaying: Boolean = false
            try {
                // isPlaying throws IllegalStateException when the player is in its error state;
                // the catch then swaps in a new instance.
                isPlaying = mediaPlayer!!.isPlaying

            } catch (e: IllegalStateException) {
                mediaPlayer = null
                mediaPlayer = MediaPlayer()
            }
            if (mediaPlayer != null) {
                if (isPlaying) {
                    mediaPlayer!!.stop()
                    mediaPlayer!!.reset()
                    mediaPlayer!!.release()
                    mediaPlayer = null
                    mediaPlayer = MediaPlayer()
                }
            }

            // mediaPlayer is always non-null at this point, so this block runs on every call and
            // the instance checked above is released as well.
            if (mediaPlayer != null) {
                mediaPlayer!!.reset()
                mediaPlayer!!.release()
                mediaPlayer = null
                mediaPlayer = MediaPlayer()
            }

            // The activity argument must really be an Activity, or this cast throws
            // ClassCastException.
            if (NetUtil.isNetworkAvailable(activity as Activity)) {
                if (!url.trim { it <= ' ' }.isEmpty()) {
                    try {
                        mediaPlayer!!.setDataSource(url)
                        // prepareAsync returns at once, so start waits for the prepared listener
                        // because the source is not ready yet.
                        mediaPlayer!!.prepareAsync()
                        // PlaybackParams exist only from API 23, so older devices play at the
                        // default speed; the speed value comes from the stored user setting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            val speed = SharedPreferencesUtils.getSpeed(activity)
                            mediaPlayer!!.playbackParams = mediaPlayer!!.playbackParams.setSpeed(speed)// 播放速度
                        }
                        mediaPlayer!!.setOnPreparedListener {
                            mediaPlayer!!.start()
                        }
                        // When playback ends, the static icon comes back, the player is released
                        // and play may run again.
                        mediaPlayer!!.setOnCompletionListener {
                            canPlay = true
                            iv!!.visibility = VISIBLE
                            gv!!.visibility = GONE
                            if (mediaPlayer != null) {
                                mediaPlayer!!.release()
                                mediaPlayer = null
                            }
                        }
                        mediaPlayer!!.setOnErrorListener{ mp, what, extra ->
                            //返回false，系统随后会调用OnCompletion，在那里释放mediaPlayer
                            false
                        }
                    }  catch (e: IOException) {
                        //播放的图标
                        iv!!.visibility = VISIBLE
                        //正在播放的图片
                        gv!!.visibility = GONE
                        e.printStackTrace()
                    } catch (e: IllegalStateException) {

                        //播放的图标
                        iv!!.visibility = VISIBLE
                        //正在播放的图片
                        gv!!.visibility = GONE
                        e.printStackTrace()
                    }

                }
            }else{
                canPlay= true
            }
        }

    }

    /**
     * Can be called at any time: it shows the still icon, reopens play, stops any sound that is
     * running and always leaves mediaPlayer null.
     */
    fun onStop() {
        canPlay = true
        //播放的图标
        iv!!.visibility = VISIBLE
        //正在播放的图片
        gv!!.visibility = GONE
        var isPlaying = false
        if (mediaPlayer != null) {
            try {
                isPlaying = mediaPlayer!!.isPlaying
            } catch (e: IllegalStateException) {
                mediaPlayer = null
            }

        }
        if (mediaPlayer != null) {
            if (isPlaying) {
                mediaPlayer!!.stop()
            }
        }
        // Reset before release returns the player to idle; once the field is null, the next play
        // starts from scratch.
        if (mediaPlayer != null) {
            mediaPlayer!!.reset()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }
}
