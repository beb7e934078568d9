/*
 * Shows the user's personal home page. initView attaches click handlers that open other activities
 * or an app-store page. onResume posts the stored uid to the person-center endpoint each time the
 * fragment resumes. Its callback fills the name, signature, counters, sign-in state, banner,
 * avatar, avatar frame and sex icon from the response's rv object. Both methods use requireView,
 * which throws unless the fragment's view exists, so the callback checks view for null first.
 */
package com.dormerel.learningjapanese.ui.fragment

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.BaseKtFragment
import com.dormerel.learningjapanese.model.MyHomePageBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.activity.about.AboutUsActivity
import com.dormerel.learningjapanese.ui.activity.about.MakeComplaintsActivity
import com.dormerel.learningjapanese.ui.activity.changer.HeadLibraryActivity
import com.dormerel.learningjapanese.ui.activity.changer.MoneyChangerActivity
import com.dormerel.learningjapanese.ui.activity.exercise.ExerciseActivity
import com.dormerel.learningjapanese.ui.activity.lesson.LessonActivity
import com.dormerel.learningjapanese.ui.activity.person.PersonCenterActivity
import com.dormerel.learningjapanese.ui.activity.set.StudySetActivity
import com.dormerel.learningjapanese.ui.activity.sign.PatchCardActivity
import com.dormerel.learningjapanese.ui.activity.sign.SignActivity
import de.hdodenhof.circleimageview.CircleImageView
import okhttp3.Request

/**
 * Each handler starts its activity from requireActivity() and passes no extras, so every target
 * screen gets no starting data from this fragment.
 */
class MyFragment : BaseKtFragment() {
    /**
     * Must run while the fragment's view exists, because every lookup goes through requireView.
     */
    override fun initView() {
//------------------------------------------关于我们界面-----------------------------------------------------
        requireView().findViewById<ImageView>(R.id.iv_set).setOnClickListener {
            val intent = Intent(requireActivity(), AboutUsActivity::class.java)
            startActivity(intent)
        }
//------------------------------------------关于我们界面-----------------------------------------------------
//------------------------------------------我的好评-----------------------------------------------------
        requireView().findViewById<RelativeLayout>(R.id.rl_my_good_soft).setOnClickListener {
            try {
                // A market: URI opens whichever installed app handles that scheme; this entry and
                // the next differ only in the package id after id=.
                val uri = Uri.parse("market://details?id=com.example.demouser.learnjanpanese")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // FLAG_ACTIVITY_NEW_TASK opens the store page in its own task rather than on top
                // of this app's back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                // startActivity throws when no installed app handles the market: scheme; this
                // catch turns that into a short toast instead of a crash.
                e.printStackTrace()
                ToastUtil.showShortToast("未检测到应用商店")
            }
        }
//------------------------------------------我的好评-----------------------------------------------------
//------------------------------------------我的好评-----------------------------------------------------
        requireView().findViewById<RelativeLayout>(R.id.rl_my_good).setOnClickListener {
            try {
                // Same store-page flow as above, but for the id given here.
                val uri = Uri.parse("market://details?id=com.dormerel.learningjapanese")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.showShortToast("未检测到应用商店")
            }
        }
//------------------------------------------我的好评-----------------------------------------------------
//------------------------------------------宣传单界面-----------------------------------------------------
        requireView().findViewById<ImageView>(R.id.iv_my_banner).setOnClickListener {
            // The banner image is reloaded from banner_url in onResume, but tapping it always
            // opens ExerciseActivity, whatever image is shown.
            val intent = Intent(requireActivity(), ExerciseActivity::class.java)
            startActivity(intent)
        }
//------------------------------------------宣传单界面-----------------------------------------------------
        requireView().findViewById<ImageView>(R.id.iv_my_banner).setOnClickListener {
            val intent = Intent(requireActivity(), ExerciseActivity::class.java)
            startActivity(intent)
        }
//------------------------------------------我要投诉-----------------------------------------------------
        requireView().findViewById<RelativeLayout>(R.id.rl_my_help).setOnClickListener {
            val intent = Intent(requireActivity(), MakeComplaintsActivity::class.java)
            startActivity(intent)
        }
//------------------------------------------我要投诉-----------------------------------------------------
//------------------------------------------兑币界面-----------------------------------------------------
        requireView().findViewById<TextView>(R.id.tv_my_changer_center).setOnClickListener {
            val intent = Intent(requireActivity(), MoneyChangerActivity::class.java)
            startActivity(intent)
        }
//------------------------------------------兑币界面-----------------------------------------------------
//------------------------------------------补签界面-----------------------------------------------------
        requireView().findViewById<RelativeLayout>(R.id.rl_my_clock).setOnClickListener {
            val intent = Intent(requireActivity(), PatchCardActivity::class.java)
            startActivity(intent)
        }
//------------------------------------------补签界面-----------------------------------------------------
//------------------------------------------签到界面-----------------------------------------------------
        requireView().findViewById<RelativeLayout>(R.id.rl_my_sign).setOnClickListener {
            val intent = Intent(requireActivity(), SignActivity::class.java)
            startActivity(intent)
        }
//------------------------------------------签到界面-----------------------------------------------------
//------------------------------------------个人中心-----------------------------------------------------
        requireView().findViewById<RelativeLayout>(R.id.rl_my_person_center).setOnClickListener {
            val intent = Intent(requireActivity(), PersonCenterActivity::class.java)
            startActivity(intent)
        }
//------------------------------------------个人中心-----------------------------------------------------
//------------------------------------------头像库-----------------------------------------------------
        requireView().findViewById<TextView>(R.id.tv_my_head).setOnClickListener {
            val intent = Intent(requireActivity(), HeadLibraryActivity::class.java)
            startActivity(intent)
        }
//------------------------------------------头像库-----------------------------------------------------
//------------------------------------------学习设置界面-----------------------------------------------------
        requireView().findViewById<TextView>(R.id.tv_my_study_set).setOnClickListener {
            val intent = Intent(requireActivity(), StudySetActivity::class.java)
            startActivity(intent)
        }
//------------------------------------------学习设置界面-----------------------------------------------------
//------------------------------------------课程界面-----------------------------------------------------
        requireView().findViewById<TextView>(R.id.tv_my_lesson).setOnClickListener {
            val intent = Intent(requireActivity(), LessonActivity::class.java)
            startActivity(intent)
        }
//------------------------------------------课程界面-----------------------------------------------------
    }

    /**
     * Left empty because this screen's data is fetched in onResume, not once at setup.
     */
    override fun initData() {

    }

    /**
     * Returns the layout resource this fragment's views are built from, where every id used below
     * must exist.
     */
    override fun setLayout(): Int {
        return R.layout.fragment_my
    }

    /**
     * Runs on every resume, so the page refreshes whenever the user returns from any screen opened
     * above.
     */
    override fun onResume() {
        super.onResume()
        val obj = JsonObject()
        // The uid is read from SharedPreferences each time, so a changed login shows up on the
        // next resume.
        obj.addProperty("uid", SharedPreferencesUtils.getUid(requireActivity()))
        obj.addProperty("timer", "111111")
        val map = HashMap<String, String>()
        // The server gets one form field, "param", whose value is the whole JSON object as a
        // string, such as {"uid":…,"timer":"111111"}.
        map["param"] = obj.toString()
        OkHttpManagerKt.postAsync(requireActivity(), Constant.getPersonCenter, map, object : ResultCallback<MyHomePageBean>() {
            override fun onError(request: Request, exception: Exception) {
                // Any request failure only shows a toast, and the views keep whatever they showed
                // before.
                ToastUtil.showShortToast("服务器错误")
            }

            override fun onResponse(response: MyHomePageBean) {
                // The response can arrive after the fragment's view has been destroyed; without
                // this check requireView would throw.
                if (view == null) return
                requireView().findViewById<TextView>(R.id.tv_my_name).text = response.rv.nickname
                requireView().findViewById<TextView>(R.id.tv_my_signature).text = response.rv.signature
                // now_sigin_day and now_clocking_learning are assigned straight to TextView.text,
                // so the server's values appear exactly as sent.
                requireView().findViewById<TextView>(R.id.tv_my_sign_continue).text = response.rv.now_sigin_day
                requireView().findViewById<TextView>(R.id.tv_my_clocking_learning).text = response.rv.now_clocking_learning
                // Glide loads the URL asynchronously into the banner; the click handler set in
                // initView stays on the same view.
                Glide.with(requireActivity()).load(response.rv.banner_url).into(requireView().findViewById<ImageView>(R.id.iv_my_banner))
                // Only the exact string "Y" counts as signed in; null, "y" or any other value
                // shows the not-signed text.
                if (response.rv.is_sign == "Y") {
                    requireView().findViewById<TextView>(R.id.tv_my_is_sign).text = "已签到"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_my_is_sign).text = "未签到"
                }
                // avatar fills the circular view civ_my, and avatar_box goes into the separate
                // civ_my_head ImageView layered with it.
                Glide.with(requireActivity()).load(response.rv.avatar).into(requireView().findViewById<CircleImageView>(R.id.civ_my))
                Glide.with(requireActivity()).load(response.rv.avatar_box).into(requireView().findViewById<ImageView>(R.id.civ_my_head))
                // Only the codes "0", "1" and "2" pick a sex icon; any other value, null included,
                // leaves iv_my_sex as it was.
                when (response.rv.sex) {
                    "0" -> {
                        // Local mipmap resources are also loaded through Glide, so all four image
                        // views go through the same loader.
                        Glide.with(requireActivity()).load(R.mipmap.girl_or_boy).into(requireView().findViewById<ImageView>(R.id.iv_my_sex))
                    }
                    "1" -> {
                        Glide.with(requireActivity()).load(R.mipmap.boy).into(requireView().findViewById<ImageView>(R.id.iv_my_sex))
                    }
                    "2" -> {
                        Glide.with(requireActivity()).load(R.mipmap.girl).into(requireView().findViewById<ImageView>(R.id.iv_my_sex))
                    }
                }
            }

        }, "加载中")
    }
}
