/*
 * Binds finished-achievement beans into the same row layout as the full achievement list: a name,
 * a date line cut from finish_time, and a Glide image picked by finish_flag. Each row's container
 * also gets a click listener that reports the row's adapter position to popCallback. The list is
 * only read, and its size is the item count.
 */
package com.dormerel.learningjapanese.adapter.achievement

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.AchievementBean
import com.dormerel.learningjapanese.ui.activity.achievement.AchievementActivity
import com.dormerel.learningjapanese.ui.pop.AchievementPopWindow

/**
 * 这是已完成的适配器
 */
class AchievementPopAdapter(
    private val context: Context, private val data: List<AchievementBean.RvBean.FinishAchievementDataBean>,
    private val callback: AchievementActivity.AchCallBack, private val popCallback: AchievementPopWindow.AchCallBackPop
) :
    RecyclerView.Adapter<AchievementPopAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName = itemView.findViewById<TextView>(R.id.tv_achievement_item_name)
        val tvDate = itemView.findViewById<TextView>(R.id.tv_achievement_item_date)
        val iv = itemView.findViewById<ImageView>(R.id.iv_achievement_item)
        /**
         * The row container that carries the click listener. The other three views are filled in
         * onBindViewHolder.
         */
        val rl = itemView.findViewById<RelativeLayout>(R.id.rl_pop_ach)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates item_achievement_bottom, the same layout as the full list, so these view ids
        // are the ones that adapter looks up.
        val view = LayoutInflater.from(context).inflate(R.layout.item_achievement_bottom, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName.text = data[position].achievement_name
        // Same date format as the full list. On failure the date is emptied, so a recycled row
        // keeps no date from the row it showed before.
        try {
            holder.tvDate.text =
                StringBuilder().append(data[position].finish_time.substring(0, 10)).append("获得")
                    .toString()
        } catch (e: Exception) {
            holder.tvDate.text = ""
        }

        // Only the exact string "Y" loads finish_after_img. Any other value falls back to
        // finish_before_img.
        if (data[position].finish_flag == "Y") {
            Glide.with(context).load(data[position].finish_after_img).into(holder.iv)
        } else {
            Glide.with(context).load(data[position].finish_before_img).into(holder.iv)
        }

        // Reports the position captured at bind time to popCallback; callback is not called here.
        holder.rl.setOnClickListener {
            popCallback.achCallBack(position)
        }
    }


    /**
     * The positions sent to popCallback therefore range from 0 to data.size - 1.
     */
    override fun getItemCount(): Int {
        return data.size
    }


}
