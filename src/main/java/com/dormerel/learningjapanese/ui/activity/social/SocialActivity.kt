/*
 * Shows the profile page of the user whose id arrives in the "uid" intent extra, seen from the
 * stored current user. initData posts one request with both ids, and its callback fills the
 * header, achievement list and statistics views and sets the like icon. The same method registers
 * a click listener on that icon that flips the like state and posts a like request. The field
 * isLiked is shared by the response callback and the listener, so whichever runs last decides
 * which icon is shown.
 */
package com.dormerel.learningjapanese.ui.activity.social

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.social.SocialAdapter
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.SimpleBean
import com.dormerel.learningjapanese.model.SocialBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import de.hdodenhof.circleimageview.CircleImageView
import okhttp3.Request
import java.util.HashMap

class SocialActivity : BaseKtActivity() {
    private var statisticalShow = "Y"
    /**
     * Starts as true until the profile response overwrites it, so a tap before the response
     * arrives flips it to false and shows the unliked icon.
     */
    private var isLiked = true

    override fun initView() {
        findViewById<ImageView>(R.id.iv_social_back).setOnClickListener {
            finish()
        }
        val mTitle: TextView = findViewById(R.id.tv_social_title)
        mTitle.visibility = View.GONE

    }

    override fun initData() {
        // getStringExtra returns null when the extra is missing, and that null is then placed in
        // both request bodies.
        val uid = intent.getStringExtra("uid")
        // Declared var because the like click listener reassigns it with a different body; the
        // server receives the JSON as the string value of one form field named "param".
        var jsonstr = JsonObject().apply {
            addProperty("like_uid", SharedPreferencesUtils.getUid(this@SocialActivity))
            addProperty("uid", uid)
            addProperty("timer", "111111")
        }
        val map = HashMap<String, String>()
        map.put("param", jsonstr.toString())
        Log.d("cxzkclxzc", jsonstr.toString())
        OkHttpManagerKt.postAsync(
            this,
            Constant.personal_center_show,
            map,
            object : ResultCallback<SocialBean>() {
                override fun onError(request: Request, exception: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }

                // Header values are assigned to the TextViews as they come, while the statistical
                // counts below are converted with toString.
                override fun onResponse(response: SocialBean) {
                    // 成功的时候
                    Glide.with(this@SocialActivity).load(response.rv.header.avatar)
                        .into(findViewById<CircleImageView>(R.id.civ_my_home));
                    findViewById<TextView>(R.id.tv_my_home_name).text =
                        response.rv.header.nickname
                    findViewById<TextView>(R.id.tv_my_home_total_energy).text =
                        response.rv.header.total_energy
                    findViewById<TextView>(R.id.tv_my_home_crown_count).text =
                        response.rv.header.crown_count
                    // 加载成就
                    if (response.rv.achievement.size == 0) {
                        findViewById<LinearLayout>(R.id.ll_my_home_cj).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_my_home).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_my_home_cj).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_my_home).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_my_home).adapter =
                            SocialAdapter(this@SocialActivity, response.rv.achievement)
                    }


                    findViewById<TextView>(R.id.tv_my_home_crown).text =
                        response.rv.statistical.crown_count.toString()
                    findViewById<TextView>(R.id.tv_my_home_exe).text =
                        response.rv.statistical.total_energy.toString()
                    findViewById<TextView>(R.id.tv_my_home_like).text =
                        response.rv.statistical.like_count.toString()
                    findViewById<TextView>(R.id.tv_my_home_achievement).text =
                        response.rv.statistical.achievement_count.toString()
                    findViewById<TextView>(R.id.tv_my_home_review).text =
                        response.rv.statistical.review_count.toString()
                    findViewById<TextView>(R.id.tv_my_home_mistakes).text =
                        response.rv.statistical.mistakes_count.toString()
                    findViewById<TextView>(R.id.tv_my_home_sign).text =
                        response.rv.statistical.max_sign_in.toString()
                    findViewById<TextView>(R.id.tv_my_home_clock).text =
                        response.rv.statistical.max_clocking_learning.toString()
                    findViewById<TextView>(R.id.tv_my_home_task).text =
                        response.rv.statistical.task_count.toString()
                    // Stored from the response but not read anywhere else in this class.
                    statisticalShow = response.rv.statistical.statistical_show
                    // Only the exact string "Y" counts as liked; any other value, including a
                    // different case, selects the unliked icon.
                    isLiked = response.rv.header.is_like == "Y"
                    if (isLiked) {
                        Glide.with(this@SocialActivity).load(R.mipmap.liked)
                            .into(findViewById<ImageView>(R.id.iv_my_home_like))
                    } else {
                        Glide.with(this@SocialActivity).load(R.mipmap.like)
                            .into(findViewById<ImageView>(R.id.iv_my_home_like))
                    }
                }
            },
            "加载中"
        )

        // Registered right away rather than inside onResponse, so the icon can be tapped while the
        // profile request is still pending.
        findViewById<ImageView>(R.id.iv_my_home_like).setOnClickListener {
            // The icon is changed before the request is sent, and onError only shows a toast, so
            // the icon keeps the new state whatever the server answers.
            isLiked = !isLiked
            if (isLiked) {
                Glide.with(this@SocialActivity).load(R.mipmap.liked)
                    .into(findViewById<ImageView>(R.id.iv_my_home_like))
            } else {
                Glide.with(this@SocialActivity).load(R.mipmap.like)
                    .into(findViewById<ImageView>(R.id.iv_my_home_like))
            }
            // Sends the viewed user's id under "be_like_uid" instead of the "uid" key used by the
            // profile request; the same endpoint is called for both liking and unliking.
            jsonstr = JsonObject().apply {
                addProperty("like_uid", SharedPreferencesUtils.getUid(this@SocialActivity))
                addProperty("be_like_uid", uid)
                addProperty("timer", "111111")
            }
            val map = HashMap<String, String>()
            map.put("param", jsonstr.toString())
            Log.d("cxzkclxzc", jsonstr.toString())
            OkHttpManagerKt.postAsync(
                this,
                Constant.like_create,
                map,
                object : ResultCallback<SimpleBean>() {
                    override fun onError(request: Request, exception: Exception) {
                        ToastUtil.showShortToast("服务器错误")
                    }

                    override fun onResponse(response: SimpleBean) {
                        // 成功的时候
                        ToastUtil.showShortToast(response.rv)
                    }
                },
                "加载中"
            )
        }
    }

    /**
     * Returns the layout that holds every view id looked up in initView and initData.
     */
    override fun setLayout(): Int {
        return R.layout.activity_social
    }

}
