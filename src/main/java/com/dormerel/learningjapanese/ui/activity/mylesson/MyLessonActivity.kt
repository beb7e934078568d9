/*
 * Plays a lesson video in a custom player and lets the user steer it with swipes, a seek bar, a
 * play button and automatic rotation. A one-page pager holds a fragment that hands in new video
 * URLs through sendMessageValue. onCreate runs setup in a fixed order: the pager, the stored user
 * id, the view fields, the listeners, the sensors, the screen size, the layout ratio and finally
 * the player callbacks. The listeners dereference those fields with !!, so findViewById() must run
 * before them. When the player reports it is prepared, playback starts, the bars are seeded, and a
 * background thread posts the position every second to WeakHandler. WeakHandler also receives
 * rotation angles from one of two accelerometer listeners, which share the flags sensorFlag and
 * stretchFlag.
 */
package com.dormerel.learningjapanese.ui.activity.mylesson

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.provider.Settings.SettingNotFoundException
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.IntDef
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.mylesson.VideoPagerAdapter
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.ui.view.video.listener.VideoListener
import com.dormerel.learningjapanese.ui.view.video.util.TimeUtils
import com.dormerel.learningjapanese.ui.view.video.widget.CusIjkPlayer

import java.io.IOException
import java.lang.ref.WeakReference

import kotlin.math.roundToInt

import tv.danmaku.ijk.media.bjplayer.IMediaPlayer

class MyLessonActivity : AppCompatActivity(), VideoListener, MyLessonFragmentOne.CallBackValue {
    /**
     * 加载新的视频链接
     */
    override fun sendMessageValue(videoUrl: String, section_id: String) {
        player?.run {
            stop()
            release()
            reset()
        }
        player!!.setPath("http://$videoUrl")
        // If load throws, a toast and a log entry are the only outcome, and sectionId is still
        // replaced below.
        try {
            player!!.load()
        } catch (e: IOException) {
            ToastUtil.showShortToast("播放失败")
            Log.e(TAG, e.message)
            e.printStackTrace()
        }
        sectionId = section_id
    }

    /**
     * 播放器
     */
    private var player: CusIjkPlayer? = null

    /**
     * 进度条
     */
    private var seekBar: SeekBar? = null

    /**
     * 全屏按钮
     */
    private var tvScale: TextView? = null

    /**
     * 当前时间
     */
    private var tvTime: TextView? = null

    /**
     * 视频总时间
     */
    private var tvTotalTime: TextView? = null

    /**
     * 播放器界面
     */
    private var rlPlayer: RelativeLayout? = null

    /**
     * 播放按钮
     */
    private var tvPlayStatus: TextView? = null

    /**
     * 快进时显示的时间提示
     */
    private var tvPreTime: TextView? = null

    /**
     * 屏幕显示的音量和亮度条
     */
    private var progressLight: ProgressBar? = null
    /**
     * The progress field of progressVolume and progressLight holds the live level.
     * secondaryProgress holds the level when the finger went down and serves as the baseline for
     * the current swipe.
     */
    private var progressVolume: ProgressBar? = null
    /**
     * Made visible when onInfo reports that buffering has started and hidden when it has ended.
     */
    private var progressLoading: ProgressBar? = null

    /**
     * The start point is set on ACTION_DOWN and the end point on every ACTION_MOVE and ACTION_UP,
     * in view pixels.
     */
    private var startX = 0f

    private var endX = 0f

    private var startY = 0f

    private var endY = 0f

    /**
     * Filled by initScreenInfo from the display size. The half width splits swipes into a left
     * brightness zone and a right volume zone.
     */
    private var screenWidth = 0

    private var screenHalfWidth = 0

    private var screenHeight = 0

    /**
     * 当前视频的时长
     */
    private var totalDuration: Long = 0

    /**
     * 滑动时当期的进度
     */
    private var currentDuration: Long = 0

    /**
     * 当前是否为竖屏
     */
    private var portrait = false

    /**
     * 横屏配置
     */
    private var configBack = false

    /**
     * Fixed at 16:9 and passed to setScreenRate both at start and after each rotation.
     */
    private val currentSize = SIZE_16_9

    // 定义传感器管理器
    private var sm: SensorManager? = null
    // 定义传感器管理器1
    private var sm1: SensorManager? = null
    // 定义传感器
    private var sensor: Sensor? = null
    // 定义传感器1
    private var sensor1: Sensor? = null
    private var orientationSensorListener: OrientationSensorListener? = null
    private var orientationSensorListener1: OrientationSensorListener2? = null
    /**
     * Set by OrientationSensorListener2 from the physical tilt: true in the portrait angle range,
     * false in the landscape range. stretchFlag records the orientation last applied by
     * WeakHandler. OrientationSensorListener only posts while the two differ.
     */
    private var sensorFlag = true
    private var stretchFlag = true
    /**
     * Keeps the progress thread looping and lets WeakHandler apply progress ticks. It is set in
     * onPrepared and cleared on completion and in onDestroy.
     */
    private var keepTrue = false
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * the UI thread.
     */
    private val handler = WeakHandler(this)
    /**
     * True while no progress thread should be running. onPrepared clears it when it starts one,
     * and onCompletion sets it again so the next video can start another.
     */
    private var keepThreadTrue = true
    private var sectionId: String = "1"
    /**
     * The order of calls matters. Everything after findViewById() reads fields that it fills, and
     * initPlayer runs last so that callbacks only arrive once the views are ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake while the player is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_media_player)
        initView()
        initData()
        findViewById()
        initViewListener()
        initSensorListener()
        initScreenInfo()
        setScreenRate(currentSize)
        initPlayer()
    }

    private var uid: String = ""
    private fun initData() {
        uid = SharedPreferencesUtils.getUid(this)
    }

    /**
     * Builds the pager with a single MyLessonFragmentOne. Because there is only one page, the tab
     * strip is linked and then hidden. The title comes from the "title" intent extra, and the back
     * image closes the activity.
     */
    private fun initView() {
        val fragments = ArrayList<Fragment>()
        fragments.add(MyLessonFragmentOne())
        val viewPagerAdapter = VideoPagerAdapter(supportFragmentManager, fragments)
        findViewById<ViewPager>(R.id.video_vp).adapter = viewPagerAdapter
        findViewById<TabLayout>(R.id.video_tb).setupWithViewPager(findViewById(R.id.video_vp))
        findViewById<TabLayout>(R.id.video_tb).visibility = View.GONE
        val stringExtra = intent.getStringExtra("title")
        findViewById<TextView>(R.id.tv_title).text = stringExtra
        findViewById<ImageView>(R.id.video_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Registers this activity as the VideoListener, so the player's prepared, completion, info and
     * buffering events land in the overrides below.
     */
    private fun initPlayer() {
        player!!.setVideoListener(this)
    }

    /**
     * view的监听事件
     */
    private fun initViewListener() {
        seekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags by the user update the label here. WeakHandler sets the label itself
                // when it moves the bar from code.
                if (fromUser) {
                    // Progress is in milliseconds, because onPrepared sets max to the duration, so
                    // dividing by 1000 gives seconds.
                    tvTime!!.text = TimeUtils.getHms(progress / 1000, false)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // Seeks once, when the drag ends, rather than on every change.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                player!!.seekTo(seekBar.progress)
            }
        })

        tvScale!!.setOnClickListener { fullChangeScreen() }

        /**
         * 播放和暂停的点击事件
         */
        tvPlayStatus!!.setOnClickListener {
            if (player != null) {
                if (player!!.isPlaying) {
                    player!!.pause()
                    tvPlayStatus!!.text = "播放"
                } else {
                    player!!.resume()
                    tvPlayStatus!!.text = "暂停"
                }
            }
        }

        /**
         * 触屏的滑动事件
         */
        player!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Down records the start point and a snapshot of the playback position for the
                // time preview. It copies each bar's level into secondaryProgress as the swipe
                // baseline. Returning true is what makes the view receive the later MOVE and UP
                // events.
                if (MotionEvent.ACTION_DOWN == event.action) {
                    startX = event.x
                    startY = event.y
                    currentDuration = player!!.currentDuration
                    progressVolume!!.secondaryProgress = progressVolume!!.progress
                    progressLight!!.secondaryProgress = progressLight!!.progress
                    return true
                } else if (MotionEvent.ACTION_MOVE == event.action) {
                    endX = event.x
                    endY = event.y
                    setMoveVolume()
                    setMoveTime()
                    setMoveLight()
                    return true
                } else if (MotionEvent.ACTION_UP == event.action) {
                    tvPreTime!!.visibility = View.GONE
                    progressVolume!!.visibility = View.GONE
                    progressLight!!.visibility = View.GONE
                    initScreenInfo()
                    endX = event.x
                    endY = event.y
                    setMoveProgress()
                    progressVolume!!.secondaryProgress = progressVolume!!.progress
                    progressLight!!.secondaryProgress = progressLight!!.progress
                    return false
                }
                return false
            }
        })
    }

    /**
     * Handles vertical swipes that start in the right half, only while portrait is false; that
     * flag stays false until onConfigurationChanged first sets it. The swipe must move more than
     * 50 px. Every 10 px is one volume step. For example, with a baseline of 5, a 120 px swipe up
     * gives 5 + 12 = 17, clamped to max. An 80 px swipe down gives 5 − 8, which is floored to 0.
     */
    private fun setMoveVolume() {
        if (!portrait) {
            if (Math.abs(startY - endY) > Math.abs(startX - endX)) {
                // Screen y grows downward, so startY − endY > 50 means the finger moved up.
                if (startX > screenHalfWidth && 50 < startY - endY) {
                    progressVolume!!.visibility = View.VISIBLE
                    val value = ((startY - endY) / 10).toInt()
                    if (progressVolume!!.secondaryProgress + value > progressVolume!!.max) {
                        progressVolume!!.progress = progressVolume!!.max
                    } else {
                        progressVolume!!.progress = progressVolume!!.secondaryProgress + value
                    }
                    player!!.setVolume(progressVolume!!.progress)
                } else if (startX > screenHalfWidth) {
                    if (50 < endY - startY) {
                        //下滑 降低音量
                        val value = ((endY - startY)).toInt() / 10
                        progressVolume!!.visibility = View.VISIBLE
                        progressVolume!!.progress =
                            if (progressVolume!!.secondaryProgress - value < 0) 0 else progressVolume!!.secondaryProgress - value
                        player!!.setVolume(progressVolume!!.progress)
                    }
                }
            }
        }
    }

    /**
     * Runs only on release, for mostly horizontal swipes longer than 100 px. Each whole 50 px is
     * one second. For example, a 260 px swipe right gives 5, which moves the bar forward by 5000
     * ms. The bar clamps the new progress to 0..max before the player is sent there.
     */
    private fun setMoveProgress() {
        if (Math.abs(endX - startX) > Math.abs(startY - endY)) {
            if (Math.abs(endX - startX) > 100) {
                val value = (Math.abs(endX - startX) / 50).toInt()
                if (endX > startX) {
                    //快进
                    seekBar!!.progress = seekBar!!.progress + value * 1000
                } else {
                    //快退
                    seekBar!!.progress = seekBar!!.progress - value * 1000
                }
                player!!.seekTo(seekBar!!.progress)
            }
        }
    }

    /**
     * Shows the preview during a move, using the same 100 px threshold and 50 px per second as
     * setMoveProgress. It counts from the position snapshot taken on down. For example, 30000 ms
     * with a 160 px swipe left gives 3 s and a target of 27000 ms. Targets outside
     * 1..totalDuration leave the previous text on screen.
     */
    private fun setMoveTime() {
        if (Math.abs(endX - startX) > Math.abs(startY - endY)) {
            if (Math.abs(endX - startX) > 100) {
                tvPreTime!!.visibility = View.VISIBLE
                var currentTime: Long = 0
                var value = (Math.abs(endX - startX) / 50).toInt()
                value *= 1000
                if (endX > startX) {
                    currentTime = currentDuration + value
                } else {
                    currentTime = currentDuration - value
                }
                if (1 <= currentTime && totalDuration >= currentTime) {
                    val currentTimeString =
                        TimeUtils.getHms(((currentTime / 1000)), false)
                    val totalTime = TimeUtils
                        .getHms(totalDuration / 1000, false)
                    val timeString = "$currentTimeString/$totalTime"
                    tvPreTime!!.text = timeString
                }
            }
        }
    }

    /**
     * Mirrors setMoveVolume for the left half. Its levels are on the 0..255 scale set in
     * onPrepared and are applied through changeAppBrightness.
     */
    private fun setMoveLight() {
        if (!portrait) {
            if (Math.abs(startY - endY) > Math.abs(startX - endX)) {
                if (startX < screenHalfWidth && 50 < startY - endY) {
                    progressLight!!.visibility = View.VISIBLE
                    val value = ((startY - endY) / 10).toInt()
                    progressLight!!.progress =
                        if (progressLight!!.secondaryProgress + value > progressLight!!.max) {
                            progressLight!!.max
                        } else {
                            progressLight!!.secondaryProgress + value
                        }

                    changeAppBrightness(progressLight!!.progress)
                } else if (startX < screenHalfWidth) {
                    if (50 < endY - startY) {
                        val value = ((endY - startY)).toInt() / 10
                        progressLight!!.visibility = View.VISIBLE
                        progressLight!!.progress =
                            if (progressLight!!.secondaryProgress - value < 0) 0 else progressLight!!.secondaryProgress - value
                        changeAppBrightness(progressLight!!.progress)

                    }
                }
            }
        }
    }


    /**
     * Sets brightness for this window only. −1 hands control back to the system setting. Other
     * values map to 0..1, and values of 0 or below become 1/255 so the window is never set fully
     * dark. For example, 128 becomes about 0.502.
     */
    private fun changeAppBrightness(brightness: Int) {
        val window = window
        val lp = window.attributes
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        } else {
            lp.screenBrightness = (if (brightness <= 0) 1 else brightness) / 255f
        }
        window.attributes = lp
    }

    /**
     * Reads the system brightness setting. It returns 0 when the setting is absent, and onPrepared
     * uses the result as the starting point of the brightness bar.
     */
    private fun getSystemBrightness(): Int {
        var systemBrightness = 0
        try {
            systemBrightness = Settings.System.getInt(
                this.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS
            )
        } catch (e: SettingNotFoundException) {
            e.printStackTrace()
        }

        return systemBrightness
    }

    /**
     * An overload of the Activity lookup. Each call's view type is inferred from the field it is
     * assigned to.
     */
    private fun findViewById() {
        player = findViewById(R.id.player)
        seekBar = findViewById(R.id.seekBar)
        tvTime = findViewById(R.id.tv_time)
        tvTotalTime = findViewById(R.id.tv_total_time)
        tvScale = findViewById(R.id.tv_scale)
        rlPlayer = findViewById(R.id.rl_player)
        tvPlayStatus = findViewById(R.id.tv_play_status)
        tvPreTime = findViewById(R.id.tv_pre_time)
        progressLight = findViewById(R.id.progress_light)
        progressVolume = findViewById(R.id.progress_volume)
        progressLoading = findViewById(R.id.progress_loading)
    }

    /**
     * Registers two listeners on the accelerometer at UI rate. The first posts rotation angles to
     * the handler, but only while the flags disagree. The second tracks the physical orientation
     * into sensorFlag and calls registerListener again for the first.
     */
    private fun initSensorListener() {
        sm = getSystemService(SENSOR_SERVICE) as SensorManager
        sensor = sm!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        orientationSensorListener =
            OrientationSensorListener(handler)
        sm!!.registerListener(
            orientationSensorListener,
            sensor,
            SensorManager.SENSOR_DELAY_UI
        )
        sm1 = getSystemService(SENSOR_SERVICE) as SensorManager
        sensor1 = sm1!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        orientationSensorListener1 =
            OrientationSensorListener2()
        sm1!!.registerListener(
            orientationSensorListener1,
            sensor1,
            SensorManager.SENSOR_DELAY_UI
        )
    }

    /**
     * 开一个独立的线程更新进度
     */
    private fun updateSeekBar() {
        val duration = player!!.duration.toInt()
        object : Thread() {
            override fun run() {
                while (keepTrue) {
                    try {
                        sleep(1000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    val currentPosition = player!!.currentDuration.toInt()

                    val msg = Message.obtain()
                    val bundle = Bundle()
                    bundle.putInt("duration", duration)
                    bundle.putInt("currentPosition", currentPosition)
                    msg.setData(bundle)
                    msg.what = 100
                    handler.sendMessage(msg)
                }
            }
        }.start()
    }


    /**
     * 缓冲更新
     *
     * @param iMediaPlayer
     * @param percent
     */
    override fun onBufferingUpdate(iMediaPlayer: IMediaPlayer, percent: Int) {
        seekBar!!.secondaryProgress = percent
    }

    /**
     * 播放完成时调用
     *
     * @param iMediaPlayer
     */
    override fun onCompletion(iMediaPlayer: IMediaPlayer) {
        findViewById<ImageView>(R.id.iv_video_loading).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_color_loading).visibility = View.VISIBLE
        keepTrue = false
        keepThreadTrue = true
        seekBar!!.progress = seekBar!!.max
        tvTime!!.text = TimeUtils.getHms(seekBar!!.max / 1000, false)
    }

    /**
     * 报错调用
     *
     * @param iMediaPlayer
     * @param i
     * @param i1
     * @return
     */
    override fun onError(iMediaPlayer: IMediaPlayer, i: Int, i1: Int): Boolean {
        Log.e(TAG, "onError")
        return false
    }

    /**
     * 当网络缓冲的时候出发
     *
     * @param iMediaPlayer
     * @param i
     * @param i1
     * @return
     */
    override fun onInfo(iMediaPlayer: IMediaPlayer, i: Int, i1: Int): Boolean {
        when (i) {
            701
            ->                 //开始缓冲
                progressLoading!!.visibility = View.VISIBLE
            702
            ->                 //结束缓冲
                progressLoading!!.visibility = View.INVISIBLE
            else -> {
            }
        }
        return false
    }

    /**
     * Starts playback and sizes the seek bar to the duration in milliseconds. It seeds the volume
     * and brightness bars from the player and the system setting. The progress thread is started
     * at most once per prepared video.
     */
    override fun onPrepared(iMediaPlayer: IMediaPlayer) {
        findViewById<ImageView>(R.id.iv_video_loading).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_color_loading).visibility = View.GONE
        player!!.start()
        //初始化进度条的最大值
        seekBar!!.max = player!!.duration.toInt()
        //初始化音量值
        progressVolume!!.progress = player!!.volume
        progressVolume!!.max = player!!.maxVolume

        //初始化亮度
        progressLight!!.progress = getSystemBrightness()
        progressLight!!.max = 255
        //初始化总时间
        totalDuration = player!!.duration
        tvTotalTime!!.text = TimeUtils.getHms(player!!.duration / 1000, false)
        // Set before updateSeekBar so that the new thread's first loop check passes.
        keepTrue = true
        //开始更新进度条的进度
        if (keepThreadTrue) {
            keepThreadTrue = false
            updateSeekBar()
        }
    }

    override fun onSeekComplete(iMediaPlayer: IMediaPlayer) {

    }

    override fun onVideoSizeChanged(
        iMediaPlayer: IMediaPlayer,
        i: Int, i1: Int, i2: Int, i3: Int
    ) {

    }

    /**
     * Refreshes the screen size first so that the new width and height are used. Landscape
     * stretches the player over the whole screen, hides the title row and sets configBack so that
     * Back leaves full screen. Portrait restores a 16:9 height, for example a 1080 px width gives
     * 1080 × 9 / 16 = 607.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initScreenInfo()
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val lp = rlPlayer!!.layoutParams
            lp.height = screenHeight
            lp.width = screenWidth
            rlPlayer!!.layoutParams = lp
            findViewById<View>(R.id.rl_video_title).visibility = View.GONE
            configBack = true
        } else {
            val lp = rlPlayer!!.layoutParams
            lp.height = screenWidth * 9 / 16
            lp.width = screenWidth
            rlPlayer!!.layoutParams = lp
            findViewById<View>(R.id.rl_video_title).visibility = View.VISIBLE
            configBack = false
        }
        setScreenRate(currentSize)
        portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        // The label names the action that the button performs in the current orientation.
        tvScale!!.text = if (portrait) "全屏" else "退出全屏"
        tryFullScreen(!portrait)
    }


    /**
     * 点击返回键调用方法
     *
     * @param keyCode
     * @param event
     * @return
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // In landscape, Back rotates to portrait and super is not called, so the activity stays
        // open. Otherwise the default handling applies.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (configBack) {
                fullChangeScreen()
                false
            } else {
                super.onKeyDown(keyCode, event)
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Limits the arguments of setScreenRate to the three size constants, checked by lint at the
     * source level only.
     */
    @IntDef(value = [SIZE_DEFAULT, SIZE_4_3, SIZE_16_9])
    @Retention(AnnotationRetention.SOURCE)
    internal annotation class SIZE

    /**
     * Landscape keeps the screen height and derives the width, dividing before multiplying. For
     * example, a height of 1080 gives 1080/9×16 = 1920 for 16:9 and 1080/3×4 = 1440 for 4:3, while
     * a height of 1000 gives 111×16 = 1776. Portrait keeps the width. SIZE_DEFAULT uses the
     * player's measured size, which can be 0 before layout. In that case the guard changes
     * nothing.
     */
    private fun setScreenRate(@SIZE rate: Int) {
        var w = 0
        var h = 0
        val p = resources.configuration.orientation

        if (p == Configuration.ORIENTATION_LANDSCAPE) {
            when (rate) {
                SIZE_DEFAULT -> {
                    w = player!!.width
                    h = player!!.height
                }
                SIZE_4_3 -> {
                    w = screenHeight / 3 * 4
                    h = screenHeight
                }
                SIZE_16_9 -> {
                    w = screenHeight / 9 * 16
                    h = screenHeight
                }
            }
        } else {
            when (rate) {
                SIZE_DEFAULT -> {
                    w = player!!.width
                    h = player!!.height
                }
                SIZE_4_3 -> {
                    w = screenWidth
                    h = screenWidth * 3 / 4
                }
                SIZE_16_9 -> {
                    w = screenWidth
                    h = screenWidth * 9 / 16
                }
            }
        }

        if (w > 0 && h > 0) {
            var parms = rlPlayer!!.layoutParams
            parms.width = w
            parms.height = h
            // The new size is written into rlPlayer's own layout params object, which is then also
            // assigned to the root view.
            var root = rlPlayer!!.rootView
            root.layoutParams = parms
        }
    }

    /**
     * Both branches read the display size in pixels. The size follows the current rotation, so it
     * is reread on each configuration change and on each touch release.
     */
    private fun initScreenInfo() {
        val outMetrics = Point()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.windowManager.defaultDisplay.getSize(outMetrics)
        } else {
            val display = this.windowManager.defaultDisplay
            display.getSize(outMetrics)
        }
        screenWidth = outMetrics.x
        screenHalfWidth = screenWidth / 2
        screenHeight = outMetrics.y
    }

    /**
     * Flips between portrait and landscape. A fixed requested orientation stays in force until it
     * is set again, here or by WeakHandler.
     */
    private fun fullChangeScreen() {
        requestedOrientation =
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    private fun tryFullScreen(fullScreen: Boolean) {
        if (supportActionBar != null) {
            if (fullScreen) {
                supportActionBar!!.hide()
            } else {
                supportActionBar!!.show()
            }
        }
        setFullScreen(fullScreen)
    }

    /**
     * FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window extend past
     * the screen decorations. Leaving full screen clears both flags.
     */
    private fun setFullScreen(fullScreen: Boolean) {
        val attrs = window.attributes
        if (fullScreen) {
            attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.attributes = attrs
            window!!.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } else {
            attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = attrs
            window!!.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        }
    }

    /**
     * Turns gravity into a screen angle, but only while sensorFlag and stretchFlag differ. The
     * angle is computed only when 4(X²+Y²) ≥ Z², that is, when the device is tilted enough rather
     * than lying flat; otherwise it stays −1, which matches no range in the handler. For example,
     * raw values (0.5, 9.8, 0) give atan2(9.8, −0.5) ≈ 93°, so 90 − 93 = −3, which normalises to
     * 357, a portrait angle.
     */
    inner class OrientationSensorListener(private val rotateHandler: Handler?) :
        SensorEventListener {

        override fun onSensorChanged(event: SensorEvent) {
            // 两个方向标志一致时不处理
            if (sensorFlag == stretchFlag) return
            val values = event.values
            val X = -values[DATA_X]
            val Y = -values[DATA_Y]
            val Z = -values[DATA_Z]
            var orientation = ORIENTATION_UNKNOWN
            val magnitude = X * X + Y * Y
            if (4 * magnitude >= Z * Z) {
                // atan2返回的是弧度，根据弧度和角度的转换公式 角度=弧度*(180/Π) 得出角度
                val angle = Math.atan2((-Y).toDouble(), X.toDouble()).toFloat() * 57.29578f
                orientation = 90 - angle.roundToInt()
                // 将角度规整到0~359
                while (orientation >= 360) {
                    orientation -= 360
                }
                while (orientation < 0) {
                    orientation += 360
                }
            }
            // The auto-rotate setting is reread on every event. Angles are posted as message 888
            // only when it is 1, so a user lock on rotation is respected.
            var activityAutoRotate = 0
            try {
                //用于获取系统设置中是否允许自动旋转屏幕
                activityAutoRotate = Settings.System.getInt(this@MyLessonActivity.contentResolver, Settings.System.ACCELEROMETER_ROTATION)
            } catch (e: SettingNotFoundException) {
                e.printStackTrace()
            }

            rotateHandler?.run {
                if (null != this && activityAutoRotate == 1) {
                    rotateHandler.obtainMessage(888, orientation, 0).sendToTarget()  //发送旋转角度
                }
            }

        }

        override fun onAccuracyChanged(arg0: Sensor, arg1: Int) {

        }

    }

    /**
     * Runs on every event with the same angle maths as the first listener, but writes only
     * sensorFlag. Angles outside both ranges leave the flag unchanged. For example, raw values
     * (9.8, 0, 0) give atan2(0, −9.8) = 180°, and 90 − 180 = −90 normalises to 270, which means
     * landscape.
     */
    inner class OrientationSensorListener2 : SensorEventListener {

        override fun onSensorChanged(event: SensorEvent) {
            val values = event.values
            val X = -values[DATA_X]
            val Y = -values[DATA_Y]
            val Z = -values[DATA_Z]
            var orientation = ORIENTATION_UNKNOWN
            val magnitude = X * X + Y * Y
            if (4 * magnitude >= Z * Z) {
                // atan2返回的是弧度，根据弧度和角度的转换公式 角度=弧度*(180/Π) 得出角度
                val angle = Math.atan2((-Y).toDouble(), X.toDouble()).toFloat() * 57.29578f
                orientation = 90 - angle.roundToInt()
                // 将角度规整到0~359
                while (orientation >= 360) {
                    orientation -= 360
                }
                while (orientation < 0) {
                    orientation += 360
                }
            }

            if (226 <= orientation && 314 >= orientation) {
                //横屏
                sensorFlag = false
            } else if (316 <= orientation && 359 >= orientation || 1 <= orientation && 44 >= orientation) {
                //竖屏
                sensorFlag = true
            }
            if (stretchFlag == sensorFlag) {
                sm!!.registerListener(orientationSensorListener, sensor, SensorManager.SENSOR_DELAY_UI)
            }
        }

        override fun onAccuracyChanged(arg0: Sensor, arg1: Int) {

        }
    }

    /**
     * Holds the activity through a weak reference, so that queued messages do not keep a finished
     * activity in memory.
     */
    class WeakHandler(activity: MyLessonActivity) : android.os.Handler() {
        private var weakReference: WeakReference<MyLessonActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            val msgWhat = msg.what
            val activity = weakReference.get()
            when (msgWhat) {
                //旋转角度
                888 -> {
                    val orientation = msg.arg1
                    if (226 <= orientation && 314 >= orientation) {
                        println("切换成横屏")
                        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE // 切换为横屏
                        activity!!.sensorFlag = false
                        activity!!.stretchFlag = false
                    } else if (316 <= orientation && 359 >= orientation || 1 <= orientation && 44 >= orientation) {
                        println("切换成竖屏")
                        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // 切换为竖屏
                        activity!!.sensorFlag = true
                        activity!!.stretchFlag = true
                    }
                }
                // Applies a progress tick only while playback is running. It refreshes max from
                // the current duration before setting the position and the time label.
                100 -> {
                    if (activity!!.keepTrue) {
                        val currentPosition = msg.data.getInt("currentPosition")
                        activity.seekBar!!.max = activity.player!!.duration.toInt()
                        val dur = activity.player!!.duration.toInt();
                        Log.d("cxzcsadsdasda", dur.toString())
                        activity!!.seekBar!!.progress = currentPosition
                        activity!!.tvTime!!.text = TimeUtils.getHms(currentPosition / 1000, false)
                    }
                }
            }
        }

        companion object {

            private val MSG_LISTENER = 10001
        }
    }

    override fun onDestroy() {
        // Drops queued rotation and progress messages so that none reach views after destruction,
        // and stops the progress thread and the sensors that send them.
        keepTrue = false
        handler.removeCallbacksAndMessages(null)
        sm?.unregisterListener(orientationSensorListener)
        sm1?.unregisterListener(orientationSensorListener1)
        player?.run {
            stop()
            release()
        }
        super.onDestroy()
    }

    /**
     * DATA_X, DATA_Y and DATA_Z index SensorEvent.values. ORIENTATION_UNKNOWN marks a device that
     * is too flat to give an angle. The SIZE constants are the values accepted by setScreenRate.
     */
    companion object {
        private const val TAG = "VideoGkActivity"

        private val DATA_X = 0

        private val DATA_Y = 1

        private val DATA_Z = 2

        private val ORIENTATION_UNKNOWN = -1

        private const val SIZE_DEFAULT = 0

        private const val SIZE_4_3 = 1

        private const val SIZE_16_9 = 2
    }
}
