/*
 * Speaker button that streams one audio URL through a MediaPlayer, showing one icon while playing
 * and another when idle. Only the two-argument constructor inflates the layout and sets iv and gv,
 * which play() and onStop() dereference with !!. play() clears canPlay, replaces any old player
 * and checks the network. It then prepares asynchronously and starts in the prepared callback, at
 * a speed read from SharedPreferencesUtils. The completion listener and onStop() set canPlay back,
 * restore the idle icon and release the player.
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

class MyHornView2:RelativeLayout{
    constructor (context: Context?) :super(context)
    private var mediaPlayer: MediaPlayer? = null
    private var canPlay = true//防多点击 !canPlay代表正在准备播放音乐，
    private var iv: ImageView? = null
    private var gv: ImageView? = null

    constructor ( context: Context,  attrs:AttributeSet?) :super(context, attrs){
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_horn2,this,true)
        iv = findViewById(R.id.iv_detail_horn)
        gv=findViewById(R.id.gv_view_horn)
        Glide.with(context).load(R.drawable.blue_horn).into(gv!!)
        Glide.with(context).load(R.mipmap.answer_two_horn).into(iv!!)
    }

    /**
     * The context must be an Activity, since it is cast for the network check. While canPlay is
     * false further calls do nothing; only onStop(), the end of playback and the no-network return
     * set it back to true.
     */
    fun play(url: String, activity: Context) {

        Log.d("dsakjxczxc",url)
        if(canPlay){
            canPlay=false
            gv!!.visibility=View.VISIBLE
            iv!!.visibility=View.GONE
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }
            var state=false  //当前是否正在播放
            try {
                // isPlaying throws IllegalStateException when the player is in a state that cannot
                // report it; the catch swaps in a new player instead of failing.
                state=mediaPlayer!!.isPlaying
            } catch (e:IllegalStateException){
                mediaPlayer=null
                mediaPlayer=MediaPlayer()
            }
            if(mediaPlayer!=null&&state){//正在播放 需要停止
                mediaPlayer!!.stop()
                mediaPlayer!!.reset()
                mediaPlayer!!.release()
                mediaPlayer=null
                mediaPlayer = MediaPlayer()
            }
            // The player is never null here, so this block always runs. play() then continues with
            // a new player in its idle state, the only state in which setDataSource is accepted.
            if (mediaPlayer != null) {
                mediaPlayer!!.reset()
                mediaPlayer!!.release()
                mediaPlayer=null
                mediaPlayer = MediaPlayer()
            }
            val available = NetUtil.isNetworkAvailable(activity as Activity)
            if (!available) {
                canPlay=true
                return
            }
            // The predicate trims every char up to and including space, so a url of only blanks,
            // e.g. "  ", becomes empty and nothing is loaded.
            if (url.trim { it <= ' ' }.isNotEmpty()) {
                try {
                    mediaPlayer!!.setDataSource(url)
                    mediaPlayer!!.prepareAsync()//准备开始调用start方法
                    // PlaybackParams needs API 23 (M), hence the version check; below it the audio
                    // plays at normal speed.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        val speed = SharedPreferencesUtils.getSpeed(activity)
                        mediaPlayer!!.playbackParams = mediaPlayer!!.playbackParams.setSpeed(speed)
                    }
                    mediaPlayer!!.setOnPreparedListener {
                        mediaPlayer!!.start()//准备完成
                    }
                    // On completion the player is released and the field nulled, so the next
                    // play() constructs a fresh one.
                    mediaPlayer!!.setOnCompletionListener {
                        canPlay=true
                        iv!!.visibility=View.VISIBLE
                        gv!!.visibility=View.GONE
                        if( mediaPlayer!=null){
                            mediaPlayer!!.release()
                            mediaPlayer =null
                        }
                    }
                    mediaPlayer!!.setOnErrorListener { mp, what, extra ->
                        //返回false，系统随后会调用OnCompletion，在那里释放mediaPlayer
                        false

                    }
                } catch (ioe: IOException) {
                    iv!!.visibility=View.VISIBLE
                    gv!!.visibility=View.GONE
                    ioe.printStackTrace()
                } catch (ie: IllegalStateException) {
                    iv!!.visibility=View.VISIBLE
                    gv!!.visibility=View.GONE
                    ie.printStackTrace()
                }
            }
        }
    }

    fun onStop() {
        canPlay=true
        iv!!.visibility=View.VISIBLE
        gv!!.visibility=View.GONE
        var state=false  //当前是否正在播放
        // onStop() may run with no player at all; a player whose isPlaying throws is simply
        // dropped, so the steps below skip it.
        if(mediaPlayer!=null){
            try {
                state=mediaPlayer!!.isPlaying
            } catch (e:IllegalStateException){
                mediaPlayer=null
            }
        }
        if (mediaPlayer != null&&state) {
            mediaPlayer!!.stop()
        }
        if (mediaPlayer != null) {
            mediaPlayer!!.reset()
            mediaPlayer!!.release()
            mediaPlayer=null
        }
    }
}
