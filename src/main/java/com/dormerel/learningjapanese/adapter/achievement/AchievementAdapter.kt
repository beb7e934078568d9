/*
 * Shows a row of exactly three achievement slots. The first data.size slots each show a chosen
 * achievement's name, a date and its finish_after_img, and the remaining slots show a person_add
 * icon. Tapping an empty slot opens AchievementPopWindow with finishedData, callback and the
 * current data list. Tapping a filled slot posts a request with that achievement's id to
 * Constant.userUpdateAchievementListType and, when it succeeds, calls callback.achCallBack("1").
 * reData swaps in a new list and rebinds every slot, and onBindViewHolder picks each slot's look
 * from data.size and the position.
 */
package com.dormerel.learningjapanese.adapter.achievement

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.AchievementBean
import com.dormerel.learningjapanese.model.SimpleBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.activity.achievement.AchievementActivity
import com.dormerel.learningjapanese.ui.pop.AchievementPopWindow
import okhttp3.Request

/**
 * data holds the achievements shown in the slots, and finishedData holds finished achievements
 * passed on to the selection popup. callback reports changes back to AchievementActivity.
 */
class AchievementAdapter(
    private val context: Context,
    private var data: MutableList<AchievementBean.RvBean.ListAchievementDataBean>,
    private val finishedData: List<AchievementBean.RvBean.FinishAchievementDataBean>,
    private val callback: AchievementActivity.AchCallBack
) : RecyclerView.Adapter<AchievementAdapter.ViewHolder>() {

    /**
     * Replaces the slot list and asks RecyclerView to rebind all three slots, so each one runs the
     * data.size check in onBindViewHolder again.
     */
    fun reData(newData: List<AchievementBean.RvBean.ListAchievementDataBean>) {
        // This copies newData into a new list, so later changes to the caller's list do not reach
        // the adapter. Popups opened earlier still hold the previous list.
        this.data = ArrayList()
        this.data.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * Looks up the three views once per holder, so binding only has to set text, image and click
     * listener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_ach_name)
        val tvDate: TextView = itemView.findViewById(R.id.tv_ach_date)
        val iv: ImageView = itemView.findViewById(R.id.iv_ach_bj)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with a null parent skips the item root's layout_ attributes, so RecyclerView
        // gives the view its default layout params.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_achievement, null))
    }

    override fun getItemCount(): Int {
        // The count stays at three whatever data holds, and onBindViewHolder treats positions at
        // or past data.size as empty slots.
        return 3
    }

    /**
     * For list sizes zero to three, every branch sets the name, the date, the image and a new
     * click listener, so a recycled holder never keeps the previous slot's listener. Filled and
     * empty slots follow the same two patterns in every size case; only which positions are filled
     * changes.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The list size decides how many leading slots are filled. Example: with two items,
        // positions 0 and 1 show those items and position 2 shows the add icon. A size above three
        // matches no branch, so the holder is left as it was last bound.
        when (data.size) {
            // No achievement is chosen, so every position shows the empty add slot.
            0 -> {
                holder.tvName.text = ""
                try {
                    holder.tvDate.text = ""
                } catch (e: Exception) {
                }
                // The person_add icon marks the slot as empty and tappable.
                Glide.with(context).load(R.mipmap.person_add).into(holder.iv)
                holder.iv.setOnClickListener {
                    // The cast needs an Activity context, or it throws ClassCastException. The
                    // popup gets the full finishedData list and the current data list.
                    val popWindow = AchievementPopWindow(context as Activity, finishedData, callback, data)
                    popWindow.showAtLocation(it, Gravity.CENTER, 0, 0)
                }
            }
            // One item, so only position 0 shows it.
            1 -> {
                when (position) {
                    0 -> {
                        holder.tvName.text = data[position].achievement_name
                        try {
                            // This keeps the first ten characters of finish_time and appends 获得.
                            // If the string is shorter than ten characters, substring throws and
                            // the catch empties the date text.
                            holder.tvDate.text =
                                data[position].finish_time.substring(0, 10) + "获得"
                        } catch (e: Exception) {
                            holder.tvDate.text = ""
                        }
                        // The listener reads data and position when tapped, so data is whatever
                        // list reData last set, indexed by the position this holder was bound at.
                        holder.iv.setOnClickListener {
                            // The request body is a single form field, param, holding this JSON
                            // text. list_type and timer are sent as fixed strings.
                            val json = JsonObject()
                            json.addProperty("list_type", "2")
                            json.addProperty("uid", SharedPreferencesUtils.getUid(context))
                            json.addProperty(
                                "achievement_id",
                                data[position].achievement_id
                            )
                            json.addProperty("timer", "111111")
                            val map = HashMap<String, String>()
                            map["param"] = json.toString()
                            // Nothing here disables the image while the request runs, so each tap
                            // sends its own request.
                            OkHttpManagerKt.postAsyncNoDialog(
                                context,
                                Constant.userUpdateAchievementListType,
                                map,
                                object : ResultCallback<SimpleBean>() {
                                    // On failure only a short toast is shown, and the slot and
                                    // data stay as they were.
                                    override fun onError(request: Request, exception: Exception) {
                                        ToastUtil.showShortToast("服务器错误")
                                    }

                                    override fun onResponse(response: SimpleBean) {
                                        // On success the adapter changes nothing itself and only
                                        // reports "1" through callback.
                                        callback.achCallBack("1")
                                    }

                                })

                        }
                        // Filled slots show the achievement's finish_after_img, which Glide loads
                        // into the same image that carries the click listener.
                        Glide.with(context).load(data[position].finish_after_img).into(holder.iv)
                    }
                    // With one item, positions 1 and 2 have nothing to show, so they bind the same
                    // empty slot as the size-0 case.
                    1 -> {
                        holder.tvName.text = ""
                        try {
                            holder.tvDate.text = ""
                        } catch (e: Exception) {

                        }
                        Glide.with(context).load(R.mipmap.person_add).into(holder.iv)
                        holder.iv.setOnClickListener {
                            val popWindow = AchievementPopWindow(context as Activity, finishedData, callback, data)
                            popWindow.showAtLocation(it, Gravity.CENTER, 0, 0)
                        }
                    }
                    2 -> {
                        holder.tvName.text = ""
                        try {
                            holder.tvDate.text = ""
                        } catch (e: Exception) {
                        }
                        Glide.with(context).load(R.mipmap.person_add).into(holder.iv)
                        holder.iv.setOnClickListener {
                            val popWindow = AchievementPopWindow(context as Activity, finishedData, callback, data)
                            popWindow.showAtLocation(it, Gravity.CENTER, 0, 0)
                        }
                    }
                }
            }
            // Two items, so positions 0 and 1 are filled and position 2 is the empty slot.
            2 -> {
                when (position) {
                    0 -> {
                        holder.tvName.text = data[position].achievement_name
                        try {
                            holder.tvDate.text =
                                data[position].finish_time.substring(0, 10) + "获得"
                        } catch (e: Exception) {
                            holder.tvDate.text = ""
                        }
                        // This is the same request as the other filled slots, built from the
                        // achievement at this position.
                        holder.iv.setOnClickListener {
                            val json = JsonObject()
                            json.addProperty("list_type", "2")
                            json.addProperty("uid", SharedPreferencesUtils.getUid(context))
                            json.addProperty(
                                "achievement_id",
                                data[position].achievement_id
                            )
                            json.addProperty("timer", "111111")
                            val map = HashMap<String, String>()
                            map["param"] = json.toString()
                            OkHttpManagerKt.postAsyncNoDialog(
                                context,
                                Constant.userUpdateAchievementListType,
                                map,
                                object : ResultCallback<SimpleBean>() {
                                    override fun onError(request: Request, exception: Exception) {
                                        ToastUtil.showShortToast("服务器错误")
                                    }

                                    override fun onResponse(response: SimpleBean) {
                                        callback.achCallBack("1")
                                    }

                                })

                        }
                        Glide.with(context).load(data[position].finish_after_img).into(holder.iv)
                    }
                    // Position 1 is bound like position 0 but reads data[1].
                    1 -> {
                        holder.tvName.text = data[position].achievement_name
                        try {
                            holder.tvDate.text =
                                data[position].finish_time.substring(0, 10) + "获得"
                        } catch (e: Exception) {
                            holder.tvDate.text = ""
                        }
                        holder.iv.setOnClickListener {
                            val json = JsonObject()
                            json.addProperty("list_type", "2")
                            json.addProperty("uid", SharedPreferencesUtils.getUid(context))
                            json.addProperty(
                                "achievement_id",
                                data[position].achievement_id
                            )
                            json.addProperty("timer", "111111")
                            val map = HashMap<String, String>()
                            map["param"] = json.toString()
                            OkHttpManagerKt.postAsyncNoDialog(
                                context,
                                Constant.userUpdateAchievementListType,
                                map,
                                object : ResultCallback<SimpleBean>() {
                                    override fun onError(request: Request, exception: Exception) {
                                        ToastUtil.showShortToast("服务器错误")
                                    }

                                    override fun onResponse(response: SimpleBean) {
                                        callback.achCallBack("1")
                                    }

                                })

                        }
                        Glide.with(context).load(data[position].finish_after_img).into(holder.iv)
                    }
                    // The last slot stays empty and opens the popup with the two current items in
                    // data.
                    2 -> {
                        holder.tvName.text = ""
                        try {
                            holder.tvDate.text = ""
                        } catch (e: Exception) {
                        }
                        Glide.with(context).load(R.mipmap.person_add).into(holder.iv)
                        holder.iv.setOnClickListener {
                            val popWindow = AchievementPopWindow(context as Activity, finishedData, callback, data)
                            popWindow.showAtLocation(it, Gravity.CENTER, 0, 0)
                        }
                    }
                }
            }
            // Three items, so every position is filled, no inner position check is needed and no
            // slot opens the popup.
            3 -> {
                // position runs from 0 to 2 here and data has three entries, so the index is
                // always in range.
                holder.tvName.text = data[position].achievement_name
                try {
                    holder.tvDate.text =
                        data[position].finish_time.substring(0, 10) + "获得"
                } catch (e: Exception) {
                    holder.tvDate.text = ""
                }
                // Tapping any of the three slots sends the update for its own achievement_id.
                holder.iv.setOnClickListener {
                    val json = JsonObject()
                    json.addProperty("list_type", "2")
                    json.addProperty("uid", SharedPreferencesUtils.getUid(context))
                    json.addProperty(
                        "achievement_id",
                        data[position].achievement_id
                    )
                    json.addProperty("timer", "111111")
                    val map = HashMap<String, String>()
                    map["param"] = json.toString()
                    OkHttpManagerKt.postAsyncNoDialog(
                        context,
                        Constant.userUpdateAchievementListType,
                        map,
                        object : ResultCallback<SimpleBean>() {
                            override fun onError(request: Request, exception: Exception) {
                                ToastUtil.showShortToast("服务器错误")
                            }

                            override fun onResponse(response: SimpleBean) {
                                callback.achCallBack("1")
                            }

                        })

                }
                // Example: with three items, position 2 loads data[2].finish_after_img.
                Glide.with(context).load(data[position].finish_after_img).into(holder.iv)
            }
        }
    }
}
