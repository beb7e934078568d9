/*
 * Binds achievement entries into item_recycle_my_home rows showing the name, a date taken from
 * finish_time followed by "获得", and the finish_after_img image loaded by Glide. ViewHolder looks
 * up the three views once, so binding does no view searches.
 */
package com.dormerel.learningjapanese.adapter.social

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.SocialBean

class SocialAdapter(private val context: Context, private val data: List<SocialBean.RvBean.AchievementBean>) : RecyclerView.Adapter<SocialAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(View.inflate(parent.context, R.layout.item_recycle_my_home, null))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName.text = data[position].name
        try {
            // Keeps the first 10 characters of finish_time; if the string is shorter or absent,
            // the exception is swallowed and the date text is left as it was.
            holder.tvDate.text = data[position].finish_time.substring(0, 10) + "获得"
        } catch (e: Exception) {
        }

        Glide.with(context).load(data[position].finish_after_img).into(holder.iv)
    }

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        internal val tvName = itemView.findViewById<TextView>(R.id.tv_recycle_home_name)
        internal val tvDate = itemView.findViewById<TextView>(R.id.tv_my_home_item_date)
        internal val iv = itemView.findViewById<ImageView>(R.id.iv_item_achievement)
    }
}
