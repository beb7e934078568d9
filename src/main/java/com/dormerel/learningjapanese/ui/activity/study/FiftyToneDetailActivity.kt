/*
 * Shows one kana item in detail. A posted request fetches the item list, and the response fills in
 * the romaji, skill text, images, example sentences and teaching video for the item at
 * choiceNumber, in hiragana or katakana as isPing says. The list in rv_detail gets a DetailAdapter
 * that holds SelectionHandler. A message to that handler, with an index in what, selects that item
 * and redraws the same views. The click listeners are set once in the response callback and share
 * choiceNumber, isPing and data with the handler. Rotation switches between a full-screen video
 * layout and the portrait card layout.
 */
package com.dormerel.learningjapanese.ui.activity.study

import android.content.res.Configuration
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.detail.DetailAdapter
import com.dormerel.learningjapanese.adapter.detail.DetailExampleAdapter
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.DetailBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.pop.PenPopWindow
import com.dormerel.learningjapanese.ui.view.myVideo.CommonVideoView
import kotlinx.android.synthetic.main.activity_fifty_tone_detail.*
import okhttp3.Request
import java.lang.ref.WeakReference

class FiftyToneDetailActivity : BaseKtActivity() {

    /**
     * Index of the item opened, read from the "fromWhich" extra. It seeds choiceNumber and is also
     * passed to DetailAdapter.
     */
    private var fromWhich = 0

    /**
     * Every view update and listener here indexes data or response.rv with this value, so it must
     * stay below the list size or the lookup throws.
     */
    var choiceNumber = 0//第几个
    var isPing = true//是否平假名
    /**
     * Assigned only in onResponse. Until then it is uninitialized, so reading it earlier throws;
     * onConfigurationChanged checks isInitialized for this reason.
     */
    private lateinit var data: List<DetailBean.RvBean>
    /**
     * Reads data when it handles a message, so it relies on the response having arrived first.
     */
    private lateinit var handler: SelectionHandler

    override fun initView() {
        //返回
        iv_fifty_back.setOnClickListener {
            finish()
        }
    }

    override fun initData() {

        // Falls back to 0 when the extra is missing, and that value also becomes the first
        // selection.
        fromWhich = intent.getIntExtra("fromWhich", 0)
        val row_id = intent.getStringExtra("row_id")
        choiceNumber = fromWhich
        // Created before the request so the adapter can be given it once the response arrives.
        // Handler() without a looper binds to the looper of the thread that runs initData, and
        // handleMessage runs on that thread.
        handler = SelectionHandler(this)
        val params = mutableMapOf<String, String>()

        // The request fields are built as one JSON object and sent as the single "param" entry of
        // params.
        val param = JsonObject()
        param.addProperty("type", "NOTALL")
        param.addProperty("uid", SharedPreferencesUtils.getUid(this))
        param.addProperty("row_id", row_id)
        param.addProperty("timer", 111111)
        params["param"] = param.toString()
        OkHttpManagerKt.postAsync(
            this, Constant.detailUrl, params,
            object : ResultCallback<DetailBean>() {
                override fun onError(request: Request, exception: Exception) {
                }

                override fun onResponse(response: DetailBean) {

                    // Kept in the field so SelectionHandler and the listeners below can read the
                    // same list later.
                    data = response.rv

                    // Click listeners set below read choiceNumber and isPing when tapped, not when
                    // set. They therefore follow whatever item SelectionHandler selected last.
                    rv_detail.adapter = DetailAdapter(this@FiftyToneDetailActivity, data, handler, fromWhich)

                    // This fills the screen for the starting item; SelectionHandler repeats the
                    // same steps for each later selection.
                    tv_detail_roma.text = response.rv[choiceNumber].luoma
                    tv_skill_content.text = response.rv[choiceNumber].skill_content

                    val skill_content = data[choiceNumber].skill_content
                    // The skill card cv_five is shown only when the item has skill text. An empty
                    // string hides it.
                    if (skill_content.isNotEmpty()) {
                        cv_five.visibility = View.VISIBLE
                    } else {
                        cv_five.visibility = View.GONE
                    }
                    // isPing starts true, so the first load takes the ping_ fields. The else
                    // branch fills the same views from the pian_ fields.
                    if (isPing){

                        Log.d("xczjcxjzcx",response.rv[choiceNumber].ping_kana_origin_source)
                        val ping_kana_origin_source = response.rv[choiceNumber].ping_kana_origin_source
                        // The origin card cv_four follows whether the current script has an origin
                        // image for this item.
                        if (ping_kana_origin_source.isNotEmpty()){
                            cv_four.visibility = View.VISIBLE
                        } else {
                            cv_four.visibility = View.GONE
                        }

                        // Three Glide loads fill the name, base and origin image views from the
                        // current script's sources.
                        Glide.with(this@FiftyToneDetailActivity)
                            .load(response.rv[choiceNumber].ping_kana_gif_img_source)
                            .into(iv_fifty_detail_name)
                        Glide.with(this@FiftyToneDetailActivity)
                            .load(response.rv[choiceNumber].ping_kana_base_img_source).into(iv_detail_base)
                        Glide.with(this@FiftyToneDetailActivity)
                            .load(response.rv[choiceNumber].ping_kana_origin_source).into(iv_detail_origin)

                        // A new example adapter is built for each item rather than the old one
                        // being updated.
                        rv_detail_example.adapter = DetailExampleAdapter(this@FiftyToneDetailActivity, data[choiceNumber].example_data)
                    }else{

                        Log.d("xczjcxjzcx",response.rv[choiceNumber].pian_kana_origin_source)
                        val pian_kana_origin_source = response.rv[choiceNumber].pian_kana_origin_source
                        if (pian_kana_origin_source.isNotEmpty()){
                            cv_four.visibility = View.VISIBLE
                        } else {
                            cv_four.visibility = View.GONE
                        }
                        Glide.with(this@FiftyToneDetailActivity)
                            .load(response.rv[choiceNumber].pian_kana_gif_img_source)
                            .into(iv_fifty_detail_name)
                        Glide.with(this@FiftyToneDetailActivity)
                            .load(response.rv[choiceNumber].pian_kana_base_img_source).into(iv_detail_base)
                        Glide.with(this@FiftyToneDetailActivity)
                            .load(response.rv[choiceNumber].pian_kana_origin_source).into(iv_detail_origin)

                        rv_detail_example.adapter = DetailExampleAdapter(this@FiftyToneDetailActivity, data[choiceNumber].example_data)
                    }

                    //如果例句个数是0，就把例句控件隐藏
                    if (data[choiceNumber].example_data.size == 0) {
                        cv_three.visibility = View.GONE
                    } else {
                        cv_three.visibility = View.VISIBLE
                    }

                    //假名在田字格里面怎么写
                    iv_detail_write.setOnClickListener {

                        if (isPing){
                            val ping_kana_write_img_source = response.rv[choiceNumber].ping_kana_write_img_source

                            val mPopWindow = PenPopWindow(this@FiftyToneDetailActivity,ping_kana_write_img_source)
                            //显示在屏幕底部
                            mPopWindow.showAtLocation(it, Gravity.BOTTOM, 0, 0)
                            mPopWindow.setOnDismissListener { mPopWindow.backgroundAlpha(this@FiftyToneDetailActivity, 1f) }

                        }else{
                            val pian_kana_write_img_source = response.rv[choiceNumber].pian_kana_write_img_source

                            val mPopWindow = PenPopWindow(this@FiftyToneDetailActivity,pian_kana_write_img_source)
                            //显示在屏幕底部
                            mPopWindow.showAtLocation(it, Gravity.BOTTOM, 0, 0)
                            mPopWindow.setOnDismissListener { mPopWindow.backgroundAlpha(this@FiftyToneDetailActivity, 1f) }

                        }

                    }

                    // Stops mv_horn before replaying it, then pauses the video so the sound and
                    // the video don't play over each other.
                    mv_horn.setOnClickListener {
                        val kana_sound_source = response.rv[choiceNumber].kana_sound_source
                        mv_horn.onStop()
                        mv_horn.play(kana_sound_source, this@FiftyToneDetailActivity)
                        cvv.pause()
                    }

                    // Starts the teaching video on load. A new selection or a script switch calls
                    // start again with the item's video.
                    cvv.start(response.rv[choiceNumber].teach_vedio_source)
                    // Stops both sound players and pauses the video, then plays only the first
                    // example's sound. Index 0 needs at least one entry in example_data.
                    mv_horn_lj.setOnClickListener {
                        mv_horn.onStop()
                        mv_horn_lj.onStop()
                        cvv.pause()
                        mv_horn_lj.play(data[choiceNumber].example_data[0].sound_source,this@FiftyToneDetailActivity)
                    }

                    // Hides the play overlay after toggling. SelectionHandler makes it visible
                    // again when another item is selected.
                    iv_play_video.setOnClickListener {
                        cvv.togglePlay()
                        iv_play_video.visibility = View.GONE
                    }

                    // Flips isPing and redraws only what depends on the script. The button text
                    // names the script a tap will switch to: while hiragana shows it reads 片假名,
                    // and after switching to katakana it reads 平假名. Example sentences and the
                    // teaching video are the same for both scripts, so they are rebuilt with the
                    // same data, and the video restarts.
                    tv_detail_change.setOnClickListener { //切换平假名和片假名
                        isPing = !isPing
                        if (isPing){
                            val ping_kana_origin_source = response.rv[choiceNumber].ping_kana_origin_source
                            if (ping_kana_origin_source.isNotEmpty()){
                                cv_four.visibility = View.VISIBLE
                            } else {
                                cv_four.visibility = View.GONE
                            }
                            tv_detail_change.text = "片假名"
                            Glide.with(this@FiftyToneDetailActivity)
                                .load(response.rv[choiceNumber].ping_kana_gif_img_source).into(iv_fifty_detail_name)
                            Glide.with(this@FiftyToneDetailActivity)
                                .load(response.rv[choiceNumber].ping_kana_base_img_source).into(iv_detail_base)
                            Glide.with(this@FiftyToneDetailActivity)
                                .load(response.rv[choiceNumber].ping_kana_origin_source).into(iv_detail_origin)
                            rv_detail_example.adapter =
                                    DetailExampleAdapter(this@FiftyToneDetailActivity, data[choiceNumber].example_data)
                            cvv.start(data[choiceNumber].teach_vedio_source)
                        }else{
                            val pian_kana_origin_source = response.rv[choiceNumber].pian_kana_origin_source
                            if (pian_kana_origin_source.isNotEmpty()){
                                cv_four.visibility = View.VISIBLE
                            } else {
                                cv_four.visibility = View.GONE
                            }
                            tv_detail_change.text = "平假名"
                            Glide.with(this@FiftyToneDetailActivity)
                                .load(response.rv[choiceNumber].pian_kana_gif_img_source).into(iv_fifty_detail_name)
                            rv_detail_example.adapter =
                                    DetailExampleAdapter(this@FiftyToneDetailActivity, data[choiceNumber].example_data)
                            Glide.with(this@FiftyToneDetailActivity)
                                .load(response.rv[choiceNumber].pian_kana_base_img_source).into(iv_detail_base)
                            Glide.with(this@FiftyToneDetailActivity)
                                .load(response.rv[choiceNumber].pian_kana_origin_source).into(iv_detail_origin)
                            rv_detail_example.adapter =
                                    DetailExampleAdapter(this@FiftyToneDetailActivity, data[choiceNumber].example_data)
                            cvv.start(data[choiceNumber].teach_vedio_source)
                        }
                    }
                }
            }, "加载中")
    }

    /**
     * A static nested class that keeps only a weak reference, so a pending message does not keep
     * the activity alive. If the activity has been collected, the message does nothing.
     */
    class SelectionHandler(activity: FiftyToneDetailActivity) : Handler() {
        private val activityWeakReference: WeakReference<FiftyToneDetailActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityWeakReference.get()
            if (activity != null) {
                // msg.what is used directly as the list index. For example, a message with what =
                // 3 shows data[3] and sets choiceNumber to 3 for the listeners.
                activity.choiceNumber = msg.what

                // Each new selection starts in hiragana, and the button label is reset to name
                // katakana as the switch target.
                activity.tv_detail_change.text = "片假名"
                activity.isPing = true
                activity.tv_detail_roma.text = activity.data[activity.choiceNumber].luoma
                activity.tv_skill_content.text = activity.data[activity.choiceNumber].skill_content
                // Shows the play overlay again because a new video is started at the end of this
                // method.
                activity.iv_play_video.visibility = View.VISIBLE
                if (activity.isPing){
                    val ping_kana_origin_source = activity.data[activity.choiceNumber].ping_kana_origin_source
                    if (ping_kana_origin_source.isNotEmpty()){
                        activity.cv_four.visibility = View.VISIBLE
                    } else {
                        activity.cv_four.visibility = View.GONE
                    }

                    Glide.with(activity)
                        .load(activity.data[activity.choiceNumber].ping_kana_gif_img_source)
                        .into(activity.iv_fifty_detail_name)

                    Glide.with(activity)
                        .load(activity.data[activity.choiceNumber].ping_kana_base_img_source)
                        .into(activity.iv_detail_base)
                    Glide.with(activity)
                        .load(activity.data[activity.choiceNumber].ping_kana_origin_source)
                        .into(activity.iv_detail_origin)

                    // As in onResponse, a fresh example adapter replaces the previous item's
                    // adapter.
                    activity.rv_detail_example.adapter = DetailExampleAdapter(
                        activity, activity.data[activity.choiceNumber].example_data
                    )
                }else{
                    val pian_kana_origin_source = activity.data[activity.choiceNumber].pian_kana_origin_source
                    if (pian_kana_origin_source.isNotEmpty()){
                        activity.cv_four.visibility = View.VISIBLE
                    } else {
                        activity.cv_four.visibility = View.GONE
                    }
                    Glide.with(activity)
                        .load(activity.data[activity.choiceNumber].pian_kana_gif_img_source)
                        .into(activity.iv_fifty_detail_name)

                    Glide.with(activity)
                        .load(activity.data[activity.choiceNumber].pian_kana_base_img_source)
                        .into(activity.iv_detail_base)
                    Glide.with(activity)
                        .load(activity.data[activity.choiceNumber].pian_kana_origin_source)
                        .into(activity.iv_detail_origin)
                    activity.rv_detail_example.adapter = DetailExampleAdapter(
                        activity, activity.data[activity.choiceNumber].example_data
                    )
                }
                Log.d("xczlklxkczc", activity.data[activity.choiceNumber].example_data.size.toString() + "")
                // Hides the examples card when the chosen item has no example sentences, matching
                // the first load.
                if (activity.data[activity.choiceNumber].example_data.size == 0) {
                    activity.cv_three.visibility = View.GONE
                } else {
                    activity.cv_three.visibility = View.VISIBLE
                }

                // The skill card follows the new item's skill text, the same as in onResponse.
                val skill_content = activity.data[activity.choiceNumber].skill_content
                if (skill_content.isNotEmpty()) {
                    activity.cv_five.visibility = View.VISIBLE
                } else {
                    activity.cv_five.visibility = View.GONE
                }

                // Restarts the player with the new item's teaching video after all the other views
                // are updated.
                activity.cvv.start(activity.data[activity.choiceNumber].teach_vedio_source)
            }
        }
    }

    override fun setLayout(): Int = R.layout.activity_fifty_tone_detail

    /**
     * In landscape, the title bars and every card except cv_two are hidden, and the scroll view
     * and player get full size with no margins before the player goes full screen. Portrait puts
     * the margin, titles and cards back and returns the player to normal size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rl_title_one.visibility = View.GONE
            rl_fifty_detail_one.visibility = View.GONE
            cv_two.visibility = View.VISIBLE
            cv_three.visibility = View.GONE
            cv_four.visibility = View.GONE
            cv_five.visibility = View.GONE

            rl_title_study.visibility = View.GONE
            rl_fifty_detail_one.visibility = View.GONE
            val layoutParams4 = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // Margins are cleared so the scroll view fills the whole screen in landscape.
            layoutParams4.setMargins(0, 0, 0, 0)
            nsv_detail.layoutParams = layoutParams4
            nsv_detail.requestLayout()
            val layoutParams5 = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Matches the player's frame to its parent before setFullScreen so the video takes the
            // full landscape area.
            layoutParams5.setMargins(0, 0, 0, 0)
            cvv.layoutParams = layoutParams5
            cvv.requestLayout()
            cvv.setFullScreen()
        } else {
            val layoutParams41 = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // Back in portrait the 12dp top margin is restored. The cards come back as on load: the
            // examples, origin and skill cards only when the item loaded has that content.
            layoutParams41.setMargins(0, CommonVideoView.dip2px(this, 12f), 0, 0)
            nsv_detail.layoutParams = layoutParams41
            nsv_detail.requestLayout()

            rl_title_one.visibility = View.VISIBLE
            rl_fifty_detail_one.visibility = View.VISIBLE
            cv_two.visibility = View.VISIBLE
            // If rotation comes before the response, data is unset, item is null, and all three
            // cards are shown. For an item with skill text but no examples, cv_three becomes GONE
            // and cv_five VISIBLE.
            val item = if (::data.isInitialized) data[choiceNumber] else null
            cv_three.visibility = if (item != null && item.example_data.isEmpty()) View.GONE else View.VISIBLE
            // cv_four checks the origin source of the script currently selected by isPing, as the
            // toggle listener does.
            cv_four.visibility = if (item != null && (if (isPing) item.ping_kana_origin_source else item.pian_kana_origin_source).isEmpty()) View.GONE else View.VISIBLE
            cv_five.visibility = if (item != null && item.skill_content.isEmpty()) View.GONE else View.VISIBLE
            rl_fifty_detail_one.visibility = View.VISIBLE
            rl_title_study.visibility = View.VISIBLE
            cvv.setNormalScreen(0)
        }
    }

    /**
     * After the base teardown, releases the video player and stops the pronunciation player.
     */
    override fun onDestroy() {
        super.onDestroy()
        cvv.release()
        mv_horn.onStop()
    }
}
