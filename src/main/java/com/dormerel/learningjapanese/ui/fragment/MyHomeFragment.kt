/*
 * Shows the signed-in user's profile page: avatar and frame, nickname, energy and crown totals, an
 * achievement list and a grid of statistics counts. Each time the fragment resumes, it posts the
 * stored uid to the center endpoint and fills the views from the header, achievement and
 * statistical parts of the reply. Tapping the eye icon posts the uid to the statistics-visibility
 * endpoint and, on a successful response, flips a local Y/N flag and swaps the icon. Both paths
 * share statisticalShow, which onResume resets from the server so later taps toggle from the
 * server's value.
 */
package com.dormerel.learningjapanese.ui.fragment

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
import com.dormerel.learningjapanese.adapter.myhome.MyHomeAdapter
import com.dormerel.learningjapanese.base.BaseKtFragment
import com.dormerel.learningjapanese.model.PersonalCenterBean
import com.dormerel.learningjapanese.model.SimpleBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback

import de.hdodenhof.circleimageview.CircleImageView

import okhttp3.Request

class MyHomeFragment : BaseKtFragment() {

    /**
     * Only compared against "Y": any other value counts as hidden and selects the closed-eye
     * image; it stays "Y" until the first center response overwrites it.
     */
    private var statisticalShow = "Y"

    override fun setLayout(): Int {
        return R.layout.fragment_my_home
    }

    override fun initView() {
        // The request carries only the uid, not the wanted state, and the reply's content is only
        // shown as a toast, never read into the flag.
        requireView().findViewById<ImageView>(R.id.iv_eye_my_home).setOnClickListener {
            val json = JsonObject()
            json.addProperty("uid", SharedPreferencesUtils.getUid(requireActivity()))
            val params = HashMap<String, String>()
            // The whole JSON object travels as one string under the single key param, the same
            // shape the onResume request uses.
            params["param"] = json.toString()
            OkHttpManagerKt.postAsyncNoDialog(
                requireActivity(),
                Constant.getIsShowStatistical,
                params,
                object : ResultCallback<SimpleBean>() {
                    override fun onError(request: Request, exception: Exception) {
                        ToastUtil.showShortToast("服务器错误")
                    }

                    override fun onResponse(response: SimpleBean) {
                        ToastUtil.showShortToast(response.rv)
                        // Flipped before the view check, so the flag follows each successful reply
                        // even when the view is already gone; for example "Y" becomes "N" and the
                        // closed-eye image is then loaded.
                        statisticalShow = if(statisticalShow == "Y") "N" else "Y"
                        // Replies can arrive after the view is destroyed, when requireView would
                        // throw, so UI work stops here.
                        if (view == null) return
                        if(statisticalShow == "Y"){
                            Glide.with(requireActivity()).load(R.mipmap.my_home_eye)
                                .into(requireView().findViewById<ImageView>(R.id.iv_eye_my_home))
                        }else{
                            Glide.with(requireActivity()).load(R.mipmap.eye_close)
                                .into(requireView().findViewById<ImageView>(R.id.iv_eye_my_home))
                        }
                    }
                })
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        // Runs on every resume, so coming back to this page fetches again, redraws all profile
        // fields and installs a fresh achievement adapter.
        super.onResume()
        val json = JsonObject()
        json.addProperty("uid", SharedPreferencesUtils.getUid(requireActivity()))
        json.addProperty("timer", "111111")
        val params = HashMap<String, String>()
        params["param"] = json.toString()
        OkHttpManagerKt.postAsyncNoDialog(
            requireActivity(),
            Constant.getCenter,
            params,
            object : ResultCallback<PersonalCenterBean>() {
                override fun onError(request: Request, exception: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }

                override fun onResponse(response: PersonalCenterBean) {
                    // Same guard as the eye click, but here the flag is left unchanged too,
                    // because it is assigned further down.
                    if (view == null) return
                    val rv = response.rv
                    val header = rv.header
                    Log.d("xczlkzlcxzc", header.avatar)
                    Glide.with(requireActivity()).load(header.avatar)
                        .into(requireView().findViewById<CircleImageView>(R.id.civ_my_home))
                    Glide.with(requireActivity()).load(header.avatar_box)
                        .into(requireView().findViewById<ImageView>(R.id.iv_my_home_box))
                    requireView().findViewById<TextView>(R.id.tv_my_home_name).text =
                        header.nickname
                    requireView().findViewById<TextView>(R.id.tv_my_home_total_energy).text =
                        header.total_energy
                    requireView().findViewById<TextView>(R.id.tv_my_home_crown_count).text =
                        header.crown_count
                    // An empty achievement list hides both the section header and the list;
                    // otherwise both are made visible and a new adapter wraps the list.
                    if (rv.achievement.size == 0) {
                        requireView().findViewById<LinearLayout>(R.id.ll_my_home_cj).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rv_my_home).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_my_home_cj).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rv_my_home).visibility =
                            View.VISIBLE
                        val adapter = MyHomeAdapter(requireActivity(), rv.achievement)
                        requireView().findViewById<RecyclerView>(R.id.rv_my_home).adapter = adapter
                    }
                    // Each statistical count goes through toString, while the header's energy and
                    // crown values above are assigned directly.
                    requireView().findViewById<TextView>(R.id.tv_my_home_crown).text = rv.statistical.crown_count.toString()
                    requireView().findViewById<TextView>(R.id.tv_my_home_exe).text = rv.statistical.total_energy.toString()
                    requireView().findViewById<TextView>(R.id.tv_my_home_like).text = rv.statistical.like_count.toString()
                    requireView().findViewById<TextView>(R.id.tv_my_home_achievement).text = rv.statistical.achievement_count.toString()
                    requireView().findViewById<TextView>(R.id.tv_my_home_review).text = rv.statistical.review_count.toString()
                    requireView().findViewById<TextView>(R.id.tv_my_home_mistakes).text = rv.statistical.mistakes_count.toString()
                    requireView().findViewById<TextView>(R.id.tv_my_home_sign).text = rv.statistical.max_sign_in.toString()
                    requireView().findViewById<TextView>(R.id.tv_my_home_clock).text = rv.statistical.max_clocking_learning.toString()
                    requireView().findViewById<TextView>(R.id.tv_my_home_task).text = rv.statistical.task_count.toString()
                    // The server's value replaces the local flag, so the next tap flips from this
                    // value rather than from earlier local toggles.
                    statisticalShow = rv.statistical.statistical_show
                    if(statisticalShow == "Y"){
                        Glide.with(requireActivity()).load(R.mipmap.my_home_eye)
                            .into(requireView().findViewById<ImageView>(R.id.iv_eye_my_home))
                    }else{
                        Glide.with(requireActivity()).load(R.mipmap.eye_close)
                            .into(requireView().findViewById<ImageView>(R.id.iv_eye_my_home))
                    }
                }
            })
    }
}
