/*
 * Shows the leaderboard for rank id 1. Each time the fragment resumes, it posts a JSON request to
 * the rank endpoint. When the RankBean reply arrives, it fills a RecyclerView with the full list,
 * a row with the current user's own nickname, avatar, count and place, and a podium for the first
 * three entries. The callback looks up every view again through requireView() instead of keeping
 * references, and it returns early once the view is gone. The podium branch depends on how many
 * entries the list holds: three or more, exactly two, exactly one, or none.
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

/**
 * Every view id looked up in the response callback must exist in the layout returned by setLayout,
 * or findViewById returns null and the non-null typed call fails.
 */
class RankFragment1 : BaseKtFragment() {

    /**
     * The layout must hold the list, the user's own row and the three podium slots, because
     * onResponse touches all of them.
     */
    override fun setLayout(): Int {
        return R.layout.fragment_rank
    }

    /**
     * Left empty because no view is cached; the callback resolves each view on demand after data
     * arrives.
     */
    override fun initView() {
    }

    /**
     * The request is issued here rather than once at creation, so each return to the fragment
     * fetches again and redraws with the latest board. Nothing here cancels an earlier request
     * that is still pending.
     */
    override fun onResume() {
        super.onResume()
        // The payload is built as a JSON object, then serialized to one string and sent as the
        // single form field named param.
        val json = JsonObject();
        // The board is chosen by this fixed id; other boards need a different value here.
        json.addProperty("rank_id", "1")
        // The uid ties the reply's user_rank_data to the signed-in user stored in shared
        // preferences.
        json.addProperty("uid", SharedPreferencesUtils.getUid(requireActivity()))
        // This field is sent with the same constant on every call.
        json.addProperty("timer", "111111")
        val map = mutableMapOf<String,String>()
        map.put("param", json.toString())
        // The trailing string argument is handed to OkHttpManagerKt together with the activity,
        // endpoint, form map and callback.
        OkHttpManagerKt.postAsync(requireActivity(), Constant.getRankDataById, map,object :
            ResultCallback<RankBean>() {

            // A failure only shows a short toast. The views keep whatever they showed before, so
            // on a first load the layout's defaults stay visible.
            override fun onError(request: Request, exception: Exception) {
                ToastUtil.showShortToast("服务器错误")
            }

            // A response that arrives after the fragment's view has been destroyed is dropped.
            override fun onResponse(response: RankBean) {
                if (view == null) return
                // A new RankAdapter is built on every response and replaces any previous one, so
                // the list always reflects the latest reply.
                val rvRank = requireView().findViewById<RecyclerView>(R.id.rv_rank)
                rvRank.adapter = RankAdapter(requireActivity(),response.rv.rank_list_data)
                // The user's own row comes from user_rank_data, separate from rank_list_data, so
                // it is filled even when the user is absent from the list.
                requireView().findViewById<TextView>(R.id.tv_rank_item_name)
                    .text = response.rv.user_rank_data.nickname
                Glide.with(requireActivity())
                    .load(response.rv.user_rank_data.avatar)
                    .into(requireView().findViewById<CircleImageView>(R.id.civ_rank_item))
                requireView().findViewById<TextView>(R.id.tv_rank_item_count)
                    .text = response.rv.user_rank_data.count.toString()
                // A rank_num of -1 marks a user with no place; a placeholder label is shown
                // instead of the number, at a smaller 12 sp size.
                if (response.rv.user_rank_data.rank_num == -1){
                    requireView().findViewById<TextView>(R.id.tv_rank_item_number)
                        .text = "未上榜";
                    requireView().findViewById<TextView>(R.id.tv_rank_item_number)
                        .textSize = 12f
                } else {
                    // Any other value, for example 7, is shown as the text "7".
                    requireView().findViewById<TextView>(R.id.tv_rank_item_number)
                        .text = response.rv.user_rank_data.rank_num.toString()
                }

                //当榜单上前三名都有人的时候
                if(response.rv.rank_list_data.size >= 3) {
                    // Positions 0, 1 and 2 of the list fill podium slots one, two and three
                    // respectively. The containers are made visible first because the other
                    // branches may have hidden them on an earlier load.
                    requireView().findViewById<RelativeLayout>(R.id.rl_rank_two).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_rank_one).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_rank_three).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_rank_two).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_rank_three).visibility = View.VISIBLE
                    Glide.with(requireActivity())
                        .load(response.rv.rank_list_data[0].avatar)
                        .into(requireView().findViewById<CircleImageView>(R.id.civ_rank_one))
                    Glide.with(requireActivity())
                        .load(response.rv.rank_list_data[1].avatar)
                        .into(requireView().findViewById<CircleImageView>(R.id.civ_rank_two))
                    Glide.with(requireActivity())
                        .load(response.rv.rank_list_data[2].avatar)
                        .into(requireView().findViewById<CircleImageView>(R.id.civ_rank_three))
                    requireView().findViewById<TextView>(R.id.tv_rank_name_one)
                        .text = response.rv.rank_list_data[0].nickname
                    requireView().findViewById<TextView>(R.id.tv_rank_name_two)
                        .text = response.rv.rank_list_data[1].nickname
                    requireView().findViewById<TextView>(R.id.tv_rank_name_three)
                        .text = response.rv.rank_list_data[2].nickname
                    requireView().findViewById<TextView>(R.id.tv_rank_energy_one)
                        .text = response.rv.rank_list_data[0].count.toString()
                    requireView().findViewById<TextView>(R.id.tv_rank_energy_two)
                        .text = response.rv.rank_list_data[1].count.toString()
                    requireView().findViewById<TextView>(R.id.tv_rank_energy_three)
                        .text = response.rv.rank_list_data[2].count.toString()
                } else {
                    // Both bounds together mean the size is exactly two. A list of 2 fails the >=
                    // 3 test above and lands here.
                    if (2 <= response.rv.rank_list_data.size && 2 >= response.rv.rank_list_data.size){
                        requireView().findViewById<RelativeLayout>(R.id.rl_rank_two).visibility = View.VISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.rl_rank_one).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_two).visibility = View.VISIBLE
                        // Slot three is hidden, and its name and count are reset so values from an
                        // earlier three-entry load do not linger.
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_three).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_rank_energy_three)
                            .text = ""
                        requireView().findViewById<TextView>(R.id.tv_rank_name_three)
                            .text = "暂未上榜"
                        // Only indices 0 and 1 are read here, which matches the two entries known
                        // to exist.
                        Glide.with(requireActivity())
                            .load(response.rv.rank_list_data[0].avatar)
                            .into(requireView().findViewById<CircleImageView>(R.id.civ_rank_one))
                        Glide.with(requireActivity())
                            .load(response.rv.rank_list_data[1].avatar)
                            .into(requireView().findViewById<CircleImageView>(R.id.civ_rank_two))
                        requireView().findViewById<TextView>(R.id.tv_rank_name_one)
                            .text = response.rv.rank_list_data[0].nickname
                        requireView().findViewById<TextView>(R.id.tv_rank_name_two)
                            .text = response.rv.rank_list_data[1].nickname
                        requireView().findViewById<TextView>(R.id.tv_rank_energy_one)
                            .text = response.rv.rank_list_data[0].count.toString()
                        requireView().findViewById<TextView>(R.id.tv_rank_energy_two)
                            .text = response.rv.rank_list_data[1].count.toString()
                    } else {
                        // Likewise this means exactly one entry. Slots two and three are hidden
                        // and their labels reset, and only index 0 is read.
                        if (1 <= response.rv.rank_list_data.size && 1 >= response.rv.rank_list_data.size){
                            requireView().findViewById<FrameLayout>(R.id.fl_rank_two).visibility = View.GONE
                            requireView().findViewById<RelativeLayout>(R.id.rl_rank_one).visibility = View.VISIBLE
                            requireView().findViewById<FrameLayout>(R.id.fl_rank_three).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_rank_energy_three)
                                .text = ""
                            requireView().findViewById<TextView>(R.id.tv_rank_name_three)
                                .text = "暂未上榜"
                            requireView().findViewById<TextView>(R.id.tv_rank_energy_two)
                                .text = ""
                            requireView().findViewById<TextView>(R.id.tv_rank_name_two)
                                .text = "暂未上榜"
                            // Only the first entry fills slot one here.
                            Glide.with(requireActivity())
                                .load(response.rv.rank_list_data[0].avatar)
                                .into(requireView().findViewById<CircleImageView>(R.id.civ_rank_one))
                            requireView().findViewById<TextView>(R.id.tv_rank_name_one)
                                .text = response.rv.rank_list_data[0].nickname
                            requireView().findViewById<TextView>(R.id.tv_rank_energy_one)
                                .text = response.rv.rank_list_data[0].count.toString()
                        } else {
                            // Reached when the list is empty (size 0). Every name label gets the
                            // placeholder and every count is cleared. No list index is read, so an
                            // empty reply cannot go out of range.
                            requireView().findViewById<FrameLayout>(R.id.fl_rank_two).visibility = View.GONE
                            requireView().findViewById<FrameLayout>(R.id.fl_rank_one).visibility = View.VISIBLE
                            requireView().findViewById<FrameLayout>(R.id.fl_rank_three).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_rank_energy_three)
                                .text = ""
                            requireView().findViewById<TextView>(R.id.tv_rank_name_three)
                                .text = "暂未上榜"
                            requireView().findViewById<TextView>(R.id.tv_rank_energy_two)
                                .text = ""
                            requireView().findViewById<TextView>(R.id.tv_rank_name_two)
                                .text = "暂未上榜"
                            requireView().findViewById<TextView>(R.id.tv_rank_energy_one)
                                .text = ""
                            requireView().findViewById<TextView>(R.id.tv_rank_name_one)
                                .text = "暂未上榜"
                        }
                    }
                }
            }
        }, "加载中")
    }

    /**
     * Left empty; all loading happens in onResume, so data is fetched only once the fragment is
     * resumed.
     */
    override fun initData() {
    }

}
