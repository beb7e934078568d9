/*
 * Each time the fragment resumes, it posts a request for ranking data with rank id "2" and the
 * stored user id, then fills the screen from the returned RankBean. The response callback does all
 * the view work. It passes the full list to a RecyclerView through RankAdapter, shows the current
 * user's own name, avatar, count and position, and fills a top-three podium according to how many
 * entries came back. Nothing is cached between resumes, so every response rewrites the same views.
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

class RankFragment2 : BaseKtFragment() {
    /**
     * Every view id looked up in the response callback is expected to exist in this layout.
     */
    override fun setLayout(): Int {
        return R.layout.fragment_rank
    }

    override fun initView() {

    }

    override fun initData() {

    }

    /**
     * The request lives in onResume rather than initData. It is therefore sent again every time
     * the fragment returns to the foreground, so the ranking is refetched rather than shown once.
     */
    override fun onResume() {
        super.onResume()
        // The server receives a single form field "param" whose value is this JSON as text, for
        // example {"rank_id":"2","uid":"<stored uid>","timer":"111111"}, with the timer always
        // sent as the same fixed string.
        val json = JsonObject()
        json.addProperty("rank_id", "2")
        json.addProperty("uid",SharedPreferencesUtils.getUid(requireActivity()))
        json.addProperty("timer","111111")
        val params: MutableMap<String, String> = HashMap()
        params["param"] = json.toString()
        // postAsync is given the activity, the endpoint, the form map, the typed callback and a
        // loading message. On error only a toast is shown, and whatever the views held before
        // stays on screen.
        OkHttpManagerKt.postAsync(requireActivity(), Constant.getRankDataById, params, object : ResultCallback<RankBean>() {
            override fun onError(request: Request, exception: Exception) {
                ToastUtil.showShortToast("服务器错误")
            }

            override fun onResponse(response: RankBean) {
                // A response that arrives after the fragment's view has been destroyed is dropped.
                if (view == null) return
                // The adapter receives the whole list, including the first three entries that are
                // also drawn separately on the podium below.
                requireView().findViewById<RecyclerView>(R.id.rv_rank).adapter = RankAdapter(requireActivity(),response.rv.rank_list_data)
                // The user's own row comes from user_rank_data, not from the list, so it is shown
                // even when the user is not among the listed entries.
                requireView().findViewById<TextView>(R.id.tv_rank_item_name).text = response.rv.user_rank_data.nickname
                Glide.with(requireActivity()).load(response.rv.user_rank_data.avatar).into(requireView().findViewById<CircleImageView>(R.id.civ_rank_item))
                requireView().findViewById<TextView>(R.id.tv_rank_item_count).text = response.rv.user_rank_data.count.toString()
                // A rank_num of -1 is treated as "not on the board". The position text is replaced
                // by a label and shrunk to 12sp instead of showing a number.
                if (response.rv.user_rank_data.rank_num == -1) {
                    requireView().findViewById<TextView>(R.id.tv_rank_item_number).text = "未上榜"
                    requireView().findViewById<TextView>(R.id.tv_rank_item_number).textSize = 12f
                } else {
                    requireView().findViewById<TextView>(R.id.tv_rank_item_number).text = response.rv.user_rank_data.rank_num.toString()
                }
                // The podium branch is chosen by list size: three or more, exactly two, exactly
                // one, or zero. With five entries, for example, this first branch runs, and
                // entries 3 and 4 appear only in the RecyclerView.
                if (response.rv.rank_list_data.size >= 3) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_rank_two).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_rank_one).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_rank_three).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_rank_two).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_rank_three).visibility = View.VISIBLE
                    // List order maps to podium slots: index 0 goes to slot "one", 1 to "two" and
                    // 2 to "three". Glide loads each avatar asynchronously into its circle image
                    // view.
                    Glide.with(requireActivity()).load(response.rv.rank_list_data[0].avatar).into(requireView().findViewById<CircleImageView>(R.id.civ_rank_one))
                    Glide.with(requireActivity()).load(response.rv.rank_list_data[1].avatar).into(requireView().findViewById<CircleImageView>(R.id.civ_rank_two))
                    Glide.with(requireActivity()).load(response.rv.rank_list_data[2].avatar).into(requireView().findViewById<CircleImageView>(R.id.civ_rank_three))
                    requireView().findViewById<TextView>(R.id.tv_rank_name_one).text = response.rv.rank_list_data[0].nickname
                    requireView().findViewById<TextView>(R.id.tv_rank_name_two).text = response.rv.rank_list_data[1].nickname
                    requireView().findViewById<TextView>(R.id.tv_rank_name_three).text = response.rv.rank_list_data[2].nickname
                    requireView().findViewById<TextView>(R.id.tv_rank_energy_one).text = response.rv.rank_list_data[0].count.toString()
                    requireView().findViewById<TextView>(R.id.tv_rank_energy_two).text = response.rv.rank_list_data[1].count.toString()
                    requireView().findViewById<TextView>(R.id.tv_rank_energy_three).text = response.rv.rank_list_data[2].count.toString()
                } else if (2 <= response.rv.rank_list_data.size && 2 >= response.rv.rank_list_data.size) {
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
                } else if (1 <= response.rv.rank_list_data.size && 1 >= response.rv.rank_list_data.size) {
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
                } else if (0 <= response.rv.rank_list_data.size && 0 >= response.rv.rank_list_data.size) {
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
