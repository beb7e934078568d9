/*
 * Slowed-down counterpart of the speaker button: it streams one audio URL through a MediaPlayer at
 * a fixed 0.8 rate, showing the playing icon in place of the idle one. The two-argument
 * constructor inflates view_horn1 and loads both icons with Glide; the one-argument constructor
 * does neither, leaving iv and gv null. play() clears canPlay, rebuilds the player and checks the
 * network, then prepares asynchronously and starts in the prepared callback. The completion
 * listener and onStop() set canPlay back, restore the idle icon and release the player.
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
import java.io.IOException

class MyHornViewSlow:RelativeLayout{
    constructor (context: Context?) :super(context)
    private var mediaPlayer: MediaPlayer? = null
    private var canPlay = true//防多点击 !canPlay代表正在准备播放音乐，
    private var iv: ImageView? = null
    private var gv: ImageView? = null

    constructor ( context: Context?,  attrs:AttributeSet?) :super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.view_horn1,this,true)
        iv = findViewById(R.id.iv_detail_horn)
        gv=findViewById(R.id.gv_view_horn)
        Glide.with(context!!).load(R.drawable.horn_play1).into(gv!!)
        Glide.with(context).load(R.mipmap.horn_stop1).into(iv!!)
    }

    /**
     * Same flow as the normal-speed view, but with a fixed rate. The context must be an Activity
     * for the cast below; while canPlay is false (until onStop or the end of playback) further
     * calls return at once.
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
                // If isPlaying throws IllegalStateException, the old player is abandoned and a new
                // one is built.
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
            // Always true at this point, so every call releases the current player and ends with a
            // new one in the idle state that setDataSource requires.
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
            // A url that is blank after trimming every char up to space skips loading entirely.
            if (url.trim { it <= ' ' }.isNotEmpty()) {
                try {
                    mediaPlayer!!.setDataSource(url)
                    mediaPlayer!!.prepareAsync()//准备开始调用start方法
                    // PlaybackParams exists only from API 23. The rate is fixed at 0.8f, i.e. 80%
                    // of normal speed; below API 23 playback runs at normal speed.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        mediaPlayer!!.playbackParams = mediaPlayer!!.playbackParams.setSpeed(0.8f)
                    }
                    // prepareAsync has already returned, so start() waits for this callback rather
                    // than following the call directly.
                    mediaPlayer!!.setOnPreparedListener {
                        mediaPlayer!!.start()//准备完成
                    }
                    // Releasing and nulling here lets the next play() build a fresh player instead
                    // of reusing a finished one.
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
        // The sequence follows the MediaPlayer state rules: stop only while playing, then reset
        // and release. A player whose isPlaying throws is just dropped.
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
