/*
 * A compound view with a speaker icon that streams an audio URL through a MediaPlayer and swaps
 * between two images while sound plays. play() marks the view busy, shows the playing image,
 * builds a fresh player and prepares the URL asynchronously. The prepared listener starts
 * playback, and the completion listener restores the idle image, frees the player and makes the
 * view playable again. onStop() can be called from outside to end playback early and restore the
 * same idle state.
 */
package com.dormerel.learningjapanese.ui.view.horn

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.tool.NetUtil
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import java.io.IOException

/**
 * Holds a single MediaPlayer that play() replaces on every accepted call and that completion or
 * onStop() releases.
 */
class MyHornViewTypeThree:RelativeLayout {
    private var iv: ImageView?=null
    private var gv: ImageView?=null
    private var mediaPlayer: MediaPlayer? = null

    private var canPlay = true

    constructor(context: Context?) : super(context)

    constructor(context: Context?,attrs: AttributeSet?) : super(context,attrs){
        // Only this constructor inflates the layout and finds iv and gv, and the rest of the class
        // dereferences both with !!.
        LayoutInflater.from(context).inflate(R.layout.view_horn1_three, this, true)
        iv=findViewById(R.id.iv_detail_horn)
        gv=findViewById(R.id.gv_view_horn)
        // gv is the image shown while playing, and iv is the image shown while idle.
        Glide.with(context!!).load(R.drawable.blue_horn).into(gv!!)
        Glide.with(context).load(R.mipmap.answer_two_horn).into(iv!!)
    }
    fun play(url: String, activity: Context) {
        Log.d("dsakjxczxc",url)
        // While canPlay is false, later calls do nothing until onStop runs, playback ends or the
        // network check fails.
        if (canPlay) {
            canPlay = false
            gv!!.visibility = View.VISIBLE
            iv!!.visibility = View.GONE
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }
            var isPlaying = false
            try {
                // isPlaying throws IllegalStateException when the player is in an invalid state,
                // so that player is dropped and replaced.
                isPlaying = mediaPlayer!!.isPlaying
            } catch (e: IllegalStateException) {
                mediaPlayer = null
                mediaPlayer = MediaPlayer()
            }
            if (mediaPlayer != null && isPlaying) {
                mediaPlayer!!.stop()
                mediaPlayer!!.reset()
                mediaPlayer!!.release()
                mediaPlayer = null
                mediaPlayer = MediaPlayer()
            }
            // The player is non-null at this point, so it is always released and recreated, and
            // setDataSource then runs on a new idle instance.
            if (mediaPlayer != null) {
                mediaPlayer!!.reset()
                mediaPlayer!!.release()
                mediaPlayer = null
                mediaPlayer = MediaPlayer()
            }
            // The context argument is cast to Activity, so callers must pass an Activity.
            if (NetUtil.isNetworkAvailable(activity as Activity)) {
                // The trim drops every character up to and including a space, so a URL made only
                // of spaces or control characters loads nothing.
                if (url.trim { it <= ' ' }.isNotEmpty()) {
                    try {
                        mediaPlayer!!.setDataSource(url)
                        mediaPlayer!!.prepareAsync()
                        // Playback parameters need API 23 or higher, and the speed comes from the
                        // stored speed preference.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            val speed = SharedPreferencesUtils.getSpeed(activity)
                            mediaPlayer!!.playbackParams = mediaPlayer!!.playbackParams.setSpeed(speed)
                        }
                        // Because prepareAsync returns at once, playback starts only in this
                        // callback.
                        mediaPlayer!!.setOnPreparedListener { mediaPlayer!!.start() }
                        mediaPlayer!!.setOnCompletionListener { mp ->
                            canPlay = true
                            iv!!.visibility = View.VISIBLE
                            gv!!.visibility = View.GONE
                            if (null != mediaPlayer) {
                                mediaPlayer!!.release()
                                mediaPlayer = null
                            }
                        }
                        mediaPlayer!!.setOnErrorListener { _, _, _ ->
                            //返回false，系统随后会调用OnCompletion，在那里释放mediaPlayer
                            false
                        }
                    } catch (e: IOException) {
                        iv!!.visibility = View.VISIBLE
                        gv!!.visibility = View.GONE
                        e.printStackTrace()
                    } catch (e: IllegalStateException) {
                        iv!!.visibility = View.VISIBLE
                        gv!!.visibility = View.GONE
                        e.printStackTrace()
                    }
                }
            }else{
                canPlay=true
            }

        }
    }
    /**
     * Restores the idle image and re-enables play(), and it also runs when no player exists.
     */
    fun onStop(){
        canPlay = true
        iv!!.visibility = View.VISIBLE
        gv!!.visibility = View.GONE
        var isPlaying = false
        if (mediaPlayer != null) {
            try {
                isPlaying = mediaPlayer!!.isPlaying
            } catch (e: IllegalStateException) {
                // A player whose state check throws is dropped here without a release call.
                mediaPlayer = null
            }
        }
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer!!.stop()
        }
        if (mediaPlayer != null) {
            mediaPlayer!!.reset()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

}
