/*
 * Fetches leaderboard number 3 from the server each time the fragment resumes and fills the layout
 * from the reply. The request is a small JSON object that goes to OkHttpManagerKt.postAsync as one
 * form field. The ResultCallback then either shows a toast on error or writes into the views: the
 * full list into a RecyclerView through RankAdapter, the current user's own row, and a podium of
 * up to three leaders. No fields hold state. Every view is looked up by id inside the callback, so
 * each response overwrites what an earlier one left.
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

class RankFragment3 : BaseKtFragment() {

    override fun setLayout() = R.layout.fragment_rank

    override fun initView() {
    }

    /**
     * Every resume sends a fresh request, so returning to this screen reloads the ranking. If
     * several requests are in flight, each callback writes the same views, and the last reply to
     * arrive decides what stays on screen.
     */
    override fun onResume() {
        super.onResume()
        val rankRequestBean = JsonObject()
        rankRequestBean.addProperty("rank_id", "3")
        // requireActivity() throws IllegalStateException if the fragment is not attached, so this
        // request can only be built while attached; the uid comes from SharedPreferencesUtils.
        rankRequestBean.addProperty("uid", SharedPreferencesUtils.getUid(requireActivity()))
        // The timer field is sent as a fixed literal and is not read from any clock.
        rankRequestBean.addProperty("timer", "111111")
        val params: MutableMap<String, String> = HashMap()
        // The whole object is serialized into the single form field "param", for example
        // {"rank_id":"3","uid":"<uid>","timer":"111111"}.
        params["param"] = rankRequestBean.toString()
        // The endpoint comes from Constant.getRankDataById, and "加载中" ("loading") is passed as the
        // text for the loading indicator.
        OkHttpManagerKt.postAsync(
            requireActivity(),
            Constant.getRankDataById,
            params,
            object : ResultCallback<RankBean>() {
                // On failure, only the short toast "服务器错误" ("server error") appears; the views
                // keep whatever an earlier response put there.
                override fun onError(request: Request, exception: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }

                // A response that arrives after the fragment's view has been destroyed is dropped.
                override fun onResponse(response: RankBean) {
                    // Every requireView() call below relies on this check, because requireView()
                    // throws IllegalStateException once the view is gone.
                    if (view == null) return
                    // A new RankAdapter replaces the old one on each response, and it receives the
                    // whole list, including the entries also shown on the podium.
                    requireView().findViewById<RecyclerView>(R.id.rv_rank).adapter =
                        RankAdapter(requireActivity(), response.rv.rank_list_data)
                    requireView().findViewById<TextView>(R.id.tv_rank_item_name).text =
                        response.rv.user_rank_data.nickname
                    // Glide.with(requireActivity()) ties the image load to the activity's
                    // lifecycle rather than to this fragment's view.
                    Glide.with(requireActivity()).load(response.rv.user_rank_data.avatar)
                        .into(requireView().findViewById<CircleImageView>(R.id.civ_rank_item))
                    requireView().findViewById<TextView>(R.id.tv_rank_item_count).text =
                        response.rv.user_rank_data.count.toString()
                    // A rank_num of -1 means the user is not on the list, so the label becomes
                    // "未上榜" ("not ranked") and its size drops to 12sp. Any other value, such as 5,
                    // is shown as the plain number "5"; the else branch leaves the text size as it
                    // is.
                    if (response.rv.user_rank_data.rank_num == -1) {
                        requireView().findViewById<TextView>(R.id.tv_rank_item_number).text = "未上榜"
                        requireView().findViewById<TextView>(R.id.tv_rank_item_number).textSize =
                            12f
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_rank_item_number).text =
                            response.rv.user_rank_data.rank_num.toString()
                    }
                    // The top three entries fill a podium: index 0 goes to slot one, 1 to slot
                    // two, 2 to slot three. A null entry among them throws NullPointerException.
                    if (response.rv.rank_list_data.size >= 3) {
                        // With three or more entries, all three podium containers and both the
                        // second and third frames become visible. Entries past index 2 appear only
                        // in the RecyclerView.
                        requireView().findViewById<RelativeLayout>(R.id.rl_rank_two).visibility =
                            View.VISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.rl_rank_one).visibility =
                            View.VISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.rl_rank_three).visibility =
                            View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_two).visibility =
                            View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_three).visibility =
                            View.VISIBLE
                        Glide.with(requireActivity())
                            .load(response.rv.rank_list_data[0].avatar).into(
                                requireView().findViewById<CircleImageView>(R.id.civ_rank_one)
                            )
                        Glide.with(requireActivity())
                            .load(response.rv.rank_list_data[1].avatar).into(
                                requireView().findViewById<CircleImageView>(R.id.civ_rank_two)
                            )
                        Glide.with(requireActivity())
                            .load(response.rv.rank_list_data[2].avatar).into(
                                requireView().findViewById<CircleImageView>(R.id.civ_rank_three)
                            )
                        requireView().findViewById<TextView>(R.id.tv_rank_name_one).text =
                            response.rv.rank_list_data[0].nickname
                        requireView().findViewById<TextView>(R.id.tv_rank_name_two).text =
                            response.rv.rank_list_data[1].nickname
                        requireView().findViewById<TextView>(R.id.tv_rank_name_three).text =
                            response.rv.rank_list_data[2].nickname
                        requireView().findViewById<TextView>(R.id.tv_rank_energy_one).text =
                            response.rv.rank_list_data[0].count.toString()
                        requireView().findViewById<TextView>(R.id.tv_rank_energy_two).text =
                            response.rv.rank_list_data[1].count.toString()
                        requireView().findViewById<TextView>(R.id.tv_rank_energy_three).text =
                            response.rv.rank_list_data[2].count.toString()
                    } else if (2 <= response.rv.rank_list_data.size) {
                        // Exactly two entries, for example a list of size 2, land here: slots one
                        // and two get avatar, nickname and count. The third frame is hidden, and
                        // its labels become a blank count and "暂未上榜" ("not ranked yet");
                        // rl_rank_three is not touched here.
                        requireView().findViewById<RelativeLayout>(R.id.rl_rank_two).visibility =
                            View.VISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.rl_rank_one).visibility =
                            View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_two).visibility =
                            View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_three).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.tv_rank_energy_three).text = ""
                        requireView().findViewById<TextView>(R.id.tv_rank_name_three).text = "暂未上榜"
                        Glide.with(requireActivity())
                            .load(response.rv.rank_list_data[0].avatar).into(
                                requireView().findViewById<CircleImageView>(R.id.civ_rank_one)
                            )
                        Glide.with(requireActivity())
                            .load(response.rv.rank_list_data[1].avatar).into(
                                requireView().findViewById<CircleImageView>(R.id.civ_rank_two)
                            )
                        requireView().findViewById<TextView>(R.id.tv_rank_name_one).text =
                            response.rv.rank_list_data[0].nickname
                        requireView().findViewById<TextView>(R.id.tv_rank_name_two).text =
                            response.rv.rank_list_data[1].nickname
                        requireView().findViewById<TextView>(R.id.tv_rank_energy_one).text =
                            response.rv.rank_list_data[0].count.toString()
                        requireView().findViewById<TextView>(R.id.tv_rank_energy_two).text =
                            response.rv.rank_list_data[1].count.toString()
                    } else if (1 <= response.rv.rank_list_data.size) {
                        // Exactly one entry fills slot one only. Both the second and third frames
                        // are hidden, and their labels are reset to the placeholder so names from
                        // an earlier, longer reply do not stay behind.
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_two).visibility =
                            View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.rl_rank_one).visibility =
                            View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_three).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.tv_rank_energy_three).text = ""
                        requireView().findViewById<TextView>(R.id.tv_rank_name_three).text = "暂未上榜"
                        requireView().findViewById<TextView>(R.id.tv_rank_energy_two).text = ""
                        requireView().findViewById<TextView>(R.id.tv_rank_name_two).text = "暂未上榜"
                        Glide.with(requireActivity())
                            .load(response.rv.rank_list_data[0].avatar).into(
                                requireView().findViewById<CircleImageView>(R.id.civ_rank_one)
                            )
                        requireView().findViewById<TextView>(R.id.tv_rank_name_one).text =
                            response.rv.rank_list_data[0].nickname
                        requireView().findViewById<TextView>(R.id.tv_rank_energy_one).text =
                            response.rv.rank_list_data[0].count.toString()
                    } else {
                        // An empty list shows fl_rank_one but hides the other two frames, and sets
                        // all three name labels to "暂未上榜" with blank counts. No avatar is loaded,
                        // so any image already in a podium CircleImageView stays.
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_two).visibility =
                            View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_one).visibility =
                            View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_rank_three).visibility =
                            View.GONE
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

    /**
     * Left empty; all loading happens in onResume, so the data is refreshed on every return rather
     * than only once on creation.
     */
    override fun initData() {
    }
}
