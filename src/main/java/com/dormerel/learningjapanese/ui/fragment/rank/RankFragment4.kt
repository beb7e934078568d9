/*
 * Loads one leaderboard each time the fragment resumes and shows it in the fragment_rank layout.
 * onResume builds a JSON parameter object, wraps it in a form map and posts it asynchronously
 * through OkHttpManagerKt to Constant.getRankDataById. The ResultCallback receives a parsed
 * RankBean. Its rv.rank_list_data fills the RecyclerView and the three podium slots, and
 * rv.user_rank_data fills the current user's own row. initData and initView are empty, so all view
 * work happens inside the callback, after the layout has been inflated.
 */
package com.dormerel.learningjapanese.ui.fragment.rank

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.rank.RankAdapter
import com.dormerel.learningjapanese.base.BaseKtFragment
import com.dormerel.learningjapanese.model.RankBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import de.hdodenhof.circleimageview.CircleImageView
import okhttp3.Request

class RankFragment4: BaseKtFragment() {


    /**
     * Left empty because the request is sent from onResume instead, so the ranking is fetched
     * again each time the fragment comes back to the foreground.
     */
    override fun initData() {

    }

    /**
     * Every view id looked up in the response callback is searched for in the view tree inflated
     * from this layout.
     */
    override fun setLayout(): Int {
        return R.layout.fragment_rank
    }

    override fun initView() {

    }


    /**
     * The request is rebuilt on every resume, so returning from another screen refreshes both the
     * list and the user's own rank.
     */
    override fun onResume() {
        super.onResume()
        // The request body is JSON. rank_id is fixed at 5 in this fragment, uid is read from
        // SharedPreferencesUtils for the hosting activity, and timer is a constant string.
        val jsonObject = JsonObject()
        jsonObject.addProperty("rank_id", "5")
        jsonObject.addProperty("uid", SharedPreferencesUtils.getUid(requireActivity()))
        jsonObject.addProperty("timer", "111111")
        // The server receives the JSON as a single form field named param, so the object is
        // serialized first, for example {"rank_id":"5","uid":"…","timer":"111111"}.
        val uploadMap: MutableMap<String, String> = HashMap()
        uploadMap["param"] = jsonObject.toString()
        // The trailing string argument after the callback is passed straight through to postAsync
        // together with the activity, URL, form map and callback.
        OkHttpManagerKt.postAsync( requireActivity(),
            Constant.getRankDataById,
            uploadMap,
            object : ResultCallback<RankBean>() {
                // On a failed request only a short toast is shown, and every view keeps whatever
                // it displayed before.
                override fun onError(request: Request?, exception: Exception?) {
                    ToastUtil.showShortToast("服务器错误")
                }

                override fun onResponse(response: RankBean?) {
                    // The response can arrive after the fragment's view has been destroyed. view
                    // is null then, and returning early keeps every requireView() call below from
                    // throwing IllegalStateException.
                    if (view == null) return
                    // RankAdapter receives the whole list, so the first three entries appear both
                    // on the podium and in the RecyclerView.
                    requireView().findViewById<RecyclerView>(R.id.rv_rank).adapter = RankAdapter(requireActivity(), response!!.rv.rank_list_data)
                    requireView().findViewById<TextView>(R.id.tv_rank_item_name).text = response.rv.user_rank_data.nickname
                    Glide.with(requireActivity()).load(response.rv.user_rank_data.avatar).into(requireView().findViewById<CircleImageView>(R.id.civ_rank_item))
                    requireView().findViewById<TextView>(R.id.tv_rank_item_count).text = response.rv.user_rank_data.count.toString()
                    // A rank_num of -1 shows a text label in place of a number, with the text size
                    // reduced to 12f so the label fits. Any other value is shown as its decimal
                    // string.
                    if (response.rv.user_rank_data.rank_num == -1) {
                        requireView().findViewById<TextView>(R.id.tv_rank_item_number).text = "未上榜"
                        requireView().findViewById<TextView>(R.id.tv_rank_item_number).textSize = 12f
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_rank_item_number).text = response.rv.user_rank_data.rank_num.toString()
                    }

                    // Podium slots are filled by list position: index 0 goes to slot one, 1 to
                    // slot two and 2 to slot three. With five entries this branch runs and only
                    // the first three are read here.
                    if (response.rv.rank_list_data.size >= 3) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_rank_two).visibility = View.VISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.rl_rank_one).visibility = View.VISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.rl_rank_three).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_two).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_three).visibility = View.VISIBLE
                        Glide.with(requireActivity()).load(response.rv.rank_list_data[0].avatar).into(requireView().findViewById<CircleImageView>(R.id.civ_rank_one))
                        Glide.with(requireActivity()).load(response.rv.rank_list_data[1].avatar).into(requireView().findViewById<CircleImageView>(R.id.civ_rank_two))
                        Glide.with(requireActivity()).load(response.rv.rank_list_data[2].avatar).into(requireView().findViewById<CircleImageView>(R.id.civ_rank_three))

                        requireView().findViewById<TextView>(R.id.tv_rank_name_one).text = response.rv.rank_list_data[0].nickname
                        requireView().findViewById<TextView>(R.id.tv_rank_name_two).text = response.rv.rank_list_data[1].nickname
                        requireView().findViewById<TextView>(R.id.tv_rank_name_three).text = response.rv.rank_list_data[2].nickname

                        requireView().findViewById<TextView>(R.id.tv_rank_energy_one).text = response.rv.rank_list_data[0].count.toString()
                        requireView().findViewById<TextView>(R.id.tv_rank_energy_two).text = response.rv.rank_list_data[1].count.toString()
                        requireView().findViewById<TextView>(R.id.tv_rank_energy_three).text = response.rv.rank_list_data[2].count.toString()
                    } else if (response.rv.rank_list_data.size in 2..2) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_rank_two).visibility = View.VISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.rl_rank_one).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_two).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_three).visibility = View.GONE

                        requireView().findViewById<TextView>(R.id.tv_rank_energy_three).text = ""
                        requireView().findViewById<TextView>(R.id.tv_rank_name_three).text = "暂未上榜"

                        Glide.with(requireActivity()).load(response.rv.rank_list_data[0].avatar).into(requireView().findViewById<CircleImageView>(R.id.civ_rank_one))
                        Glide.with(requireActivity()).load(response.rv.rank_list_data[1].avatar).into(requireView().findViewById<CircleImageView>(R.id.civ_rank_two))

                        requireView().findViewById<TextView>(R.id.tv_rank_name_one).text = response.rv.rank_list_data[0].nickname
                        requireView().findViewById<TextView>(R.id.tv_rank_name_two).text = response.rv.rank_list_data[1].nickname

                        requireView().findViewById<TextView>(R.id.tv_rank_energy_one).text = response.rv.rank_list_data[0].count.toString()
                        requireView().findViewById<TextView>(R.id.tv_rank_energy_two).text = response.rv.rank_list_data[1].count.toString()
                    } else if (response.rv.rank_list_data.size in 1..1) {
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_two).visibility = View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.rl_rank_one).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_three).visibility = View.GONE

                        requireView().findViewById<TextView>(R.id.tv_rank_energy_three).text = ""
                        requireView().findViewById<TextView>(R.id.tv_rank_name_three).text = "暂未上榜"

                        requireView().findViewById<TextView>(R.id.tv_rank_energy_two).text = ""
                        requireView().findViewById<TextView>(R.id.tv_rank_name_two).text = "暂未上榜"

                        Glide.with(requireActivity()).load(response.rv.rank_list_data[0].avatar).into(requireView().findViewById<CircleImageView>(R.id.civ_rank_one))
                        requireView().findViewById<TextView>(R.id.tv_rank_name_one).text = response.rv.rank_list_data[0].nickname
                        requireView().findViewById<TextView>(R.id.tv_rank_energy_one).text = response.rv.rank_list_data[0].count.toString()
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_two).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_one).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_three).visibility = View.GONE

                        requireView().findViewById<TextView>(R.id.tv_rank_energy_three).text = ""
                        requireView().findViewById<TextView>(R.id.tv_rank_name_three).text = "暂未上榜"

                        requireView().findViewById<TextView>(R.id.tv_rank_energy_two).text = ""
                        requireView().findViewById<TextView>(R.id.tv_rank_name_two).text = "暂未上榜"

                        requireView().findViewById<TextView>(R.id.tv_rank_energy_one).text = ""
                        requireView().findViewById<TextView>(R.id.tv_rank_name_one).text = "暂未上榜"
                    }
                }

            }, "加载中")
    }
}
