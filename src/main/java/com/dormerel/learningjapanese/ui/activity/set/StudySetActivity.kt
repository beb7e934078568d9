/*
 * Lets the user pick one of five audio playback speeds (0.8, 1.0, 1.2, 1.5, 2.0), shows the pick,
 * stores it locally and sends it to the server. Each speed has a pair of views: a plain one that
 * takes clicks and an "s" one that is shown while that speed is chosen, so only one pair shows its
 * "s" view at a time. initData loads the user's speed from the server and sets the same pair state
 * and local value. Each click in initView does the same and also posts the new speed through
 * upSpeed. The speed strings posted by upSpeed must match those compared in initData, or a reload
 * falls back to 1.0.
 */
package com.dormerel.learningjapanese.ui.activity.set

import android.view.View
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.UserInfoBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import kotlinx.android.synthetic.main.activity_study_set.*
import okhttp3.Request

class StudySetActivity : BaseKtActivity() {

    /**
     * Wires the back button and the five speed options; only the plain views get listeners, so
     * tapping the already chosen "s" view does nothing.
     */
    override fun initView() {
        iv_set_back.setOnClickListener {
            finish()
        }
        // Every speed handler follows one pattern: it hides its own plain view, shows its own "s"
        // view, and does the reverse for the other four pairs, so any earlier choice is cleared
        // whichever it was.
        tv_set_8.setOnClickListener {
            tv_set_8.visibility = View.GONE
            tv_set_1.visibility = View.VISIBLE
            tv_set_2.visibility = View.VISIBLE
            tv_set_5.visibility = View.VISIBLE
            tv_set_2_0.visibility = View.VISIBLE
            tv_set_8s.visibility = View.VISIBLE
            tv_set_1s.visibility = View.GONE
            tv_set_2s.visibility = View.GONE
            tv_set_5s.visibility = View.GONE
            tv_set_2_0s.visibility = View.GONE
            // The post is asynchronous and the local save on the next line runs at once without
            // waiting, so a failed post leaves the new speed saved locally and shown on screen
            // while the server keeps the old one.
            upSpeed("0.8")
            SharedPreferencesUtils.SaveSpeed(this, 0.8F)
        }
        tv_set_1.setOnClickListener {
            tv_set_8.visibility = View.VISIBLE
            tv_set_1.visibility = View.GONE
            tv_set_2.visibility = View.VISIBLE
            tv_set_5.visibility = View.VISIBLE
            tv_set_2_0.visibility = View.VISIBLE
            tv_set_8s.visibility = View.GONE
            tv_set_1s.visibility = View.VISIBLE
            tv_set_2s.visibility = View.GONE
            tv_set_5s.visibility = View.GONE
            tv_set_2_0s.visibility = View.GONE
            upSpeed("1.0")
            SharedPreferencesUtils.SaveSpeed(this, 1.0F)
        }
        tv_set_2.setOnClickListener {
            tv_set_8.visibility = View.VISIBLE
            tv_set_1.visibility = View.VISIBLE
            tv_set_2.visibility = View.GONE
            tv_set_5.visibility = View.VISIBLE
            tv_set_2_0.visibility = View.VISIBLE
            tv_set_8s.visibility = View.GONE
            tv_set_1s.visibility = View.GONE
            tv_set_2s.visibility = View.VISIBLE
            tv_set_5s.visibility = View.GONE
            tv_set_2_0s.visibility = View.GONE
            upSpeed("1.2")
            SharedPreferencesUtils.SaveSpeed(this, 1.2F)
        }
        // Same pattern for 1.5: only the tv_set_5 pair shows its "s" view afterwards.
        tv_set_5.setOnClickListener {

            tv_set_8.visibility = View.VISIBLE
            tv_set_1.visibility = View.VISIBLE
            tv_set_2.visibility = View.VISIBLE
            tv_set_5.visibility = View.GONE
            tv_set_2_0.visibility = View.VISIBLE
            tv_set_8s.visibility = View.GONE
            tv_set_1s.visibility = View.GONE
            tv_set_2s.visibility = View.GONE
            tv_set_5s.visibility = View.VISIBLE
            tv_set_2_0s.visibility = View.GONE
            upSpeed("1.5")
            SharedPreferencesUtils.SaveSpeed(this, 1.5F)
        }
        tv_set_2_0.setOnClickListener {
            tv_set_8.visibility = View.VISIBLE
            tv_set_1.visibility = View.VISIBLE
            tv_set_2.visibility = View.VISIBLE
            tv_set_5.visibility = View.VISIBLE
            tv_set_2_0.visibility = View.GONE
            tv_set_8s.visibility = View.GONE
            tv_set_1s.visibility = View.GONE
            tv_set_2s.visibility = View.GONE
            tv_set_5s.visibility = View.GONE
            tv_set_2_0s.visibility = View.VISIBLE
            // Sent as "2.0" rather than "2", which is what lets initData's "2.0" branch match it
            // on the next load.
            upSpeed("2.0")
            SharedPreferencesUtils.SaveSpeed(this, 2.0F)
        }
    }

    /**
     * Posts the chosen speed for the current uid to the user update endpoint; the body is a single
     * field "param" holding the JSON text, for example {"uid":…,"sound_speed":"1.2"}.
     */
    private fun upSpeed(speed: String) {
        var req = JsonObject()
        req.addProperty("uid", SharedPreferencesUtils.getUid(this))
        // sound_speed is sent as text, and initData later compares the returned value by exact
        // string match, so the format written here decides which branch a reload picks.
        req.addProperty("sound_speed", speed)
        val params = HashMap<String, String>()
        params["param"] = req.toString();
        OkHttpManagerKt.postAsync1(
            this,
            Constant.upDateUserData,
            params,
            object : ResultCallback<String>() {
                // A failure only shows a short server-error toast; the views and local speed
                // already changed by the click handler are not rolled back.
                override fun onError(request: Request, exception: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }

                // The reply body is ignored, so on success the screen stays exactly as the click
                // handler left it.
                override fun onResponse(response: String) {

                }
            },
            "加载中",
        )
    }

    /**
     * Asks the server for the user's info and applies its sound_speed, so the screen shows the
     * server's value and the locally saved speed is overwritten with it.
     */
    override fun initData() {
        var req = JsonObject()
        req.addProperty("uid", SharedPreferencesUtils.getUid(this))
        req.addProperty("timer", 111111)
        val params = HashMap<String, String>()
        params["param"] = req.toString();
        OkHttpManagerKt.postAsync(
            this,
            Constant.getUserInfo,
            params,
            object : ResultCallback<UserInfoBean>() {
                override fun onError(request: Request, exception: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }

                override fun onResponse(response: UserInfoBean) {
                    // Matching is by exact string: "1.2" hits its branch, but a value such as
                    // "1.20" or "1" falls through to else.
                    when (response.rv.sound_speed) {
                        "0.8" -> {
                            tv_set_8.visibility = View.GONE
                            tv_set_1.visibility = View.VISIBLE
                            tv_set_2.visibility = View.VISIBLE
                            tv_set_5.visibility = View.VISIBLE
                            tv_set_2_0.visibility = View.VISIBLE
                            tv_set_8s.visibility = View.VISIBLE
                            tv_set_1s.visibility = View.GONE
                            tv_set_2s.visibility = View.GONE
                            tv_set_5s.visibility = View.GONE
                            tv_set_2_0s.visibility = View.GONE
                            // Saving in every branch keeps local storage in line with the server
                            // even if the user never taps an option on this screen.
                            SharedPreferencesUtils.SaveSpeed(this@StudySetActivity, 0.8F)
                        }
                        "1.0" -> {
                            tv_set_8.visibility = View.VISIBLE
                            tv_set_1.visibility = View.GONE
                            tv_set_2.visibility = View.VISIBLE
                            tv_set_5.visibility = View.VISIBLE
                            tv_set_2_0.visibility = View.VISIBLE
                            tv_set_8s.visibility = View.GONE
                            tv_set_1s.visibility = View.VISIBLE
                            tv_set_2s.visibility = View.GONE
                            tv_set_5s.visibility = View.GONE
                            tv_set_2_0s.visibility = View.GONE
                            SharedPreferencesUtils.SaveSpeed(this@StudySetActivity, 1.0F)
                        }
                        "1.2" -> {
                            tv_set_8.visibility = View.VISIBLE
                            tv_set_1.visibility = View.VISIBLE
                            tv_set_2.visibility = View.GONE
                            tv_set_5.visibility = View.VISIBLE
                            tv_set_2_0.visibility = View.VISIBLE
                            tv_set_8s.visibility = View.GONE
                            tv_set_1s.visibility = View.GONE
                            tv_set_2s.visibility = View.VISIBLE
                            tv_set_5s.visibility = View.GONE
                            tv_set_2_0s.visibility = View.GONE
                            SharedPreferencesUtils.SaveSpeed(this@StudySetActivity, 1.2F)
                        }
                        "1.5" -> {
                            tv_set_8.visibility = View.VISIBLE
                            tv_set_1.visibility = View.VISIBLE
                            tv_set_2.visibility = View.VISIBLE
                            tv_set_5.visibility = View.GONE
                            tv_set_2_0.visibility = View.VISIBLE
                            tv_set_8s.visibility = View.GONE
                            tv_set_1s.visibility = View.GONE
                            tv_set_2s.visibility = View.GONE
                            tv_set_5s.visibility = View.VISIBLE
                            tv_set_2_0s.visibility = View.GONE
                            SharedPreferencesUtils.SaveSpeed(this@StudySetActivity, 1.5F)
                        }
                        "2.0" -> {
                            tv_set_8.visibility = View.VISIBLE
                            tv_set_1.visibility = View.VISIBLE
                            tv_set_2.visibility = View.VISIBLE
                            tv_set_5.visibility = View.VISIBLE
                            tv_set_2_0.visibility = View.GONE
                            tv_set_8s.visibility = View.GONE
                            tv_set_1s.visibility = View.GONE
                            tv_set_2s.visibility = View.GONE
                            tv_set_5s.visibility = View.GONE
                            tv_set_2_0s.visibility = View.VISIBLE
                            SharedPreferencesUtils.SaveSpeed(this@StudySetActivity, 2.0F)
                        }
                        else -> {
                            tv_set_8.visibility = View.VISIBLE
                            tv_set_1.visibility = View.GONE
                            tv_set_2.visibility = View.VISIBLE
                            tv_set_5.visibility = View.VISIBLE
                            tv_set_2_0.visibility = View.VISIBLE
                            tv_set_8s.visibility = View.GONE
                            tv_set_1s.visibility = View.VISIBLE
                            tv_set_2s.visibility = View.GONE
                            tv_set_5s.visibility = View.GONE
                            tv_set_2_0s.visibility = View.GONE
                            SharedPreferencesUtils.SaveSpeed(this@StudySetActivity, 1.0F)
                        }
                    }
                }
            },
            "加载中",
        )
    }

    /**
     * Returns the layout that defines the iv_set_back and tv_set_* views that the handlers above
     * use.
     */
    override fun setLayout(): Int {
        return R.layout.activity_study_set
    }

}
