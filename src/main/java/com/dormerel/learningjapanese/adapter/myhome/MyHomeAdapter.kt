/*
 * Shows achievement records in a RecyclerView, one row per record with its name, the day it was
 * earned and its image loaded through Glide. The list is fixed at construction, and the adapter
 * has no method to replace it.
 */
package com.dormerel.learningjapanese.adapter.myhome

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.PersonalCenterBean

class MyHomeAdapter(private val context: Context, private val data: List<PersonalCenterBean.RvBean.AchievementBean>) : RecyclerView.Adapter<MyHomeAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(parent.context, R.layout.item_recycle_my_home, null)
        return ViewHolder(view)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName.setText(data[position].name)
        try {
            // Keeps the first ten characters of finish_time and appends the earned label. A
            // shorter string makes substring throw, and the empty catch then leaves the date text
            // as it was.
            holder.tvDate.setText((data[position].finish_time).substring(0, 10) + "获得")
        } catch (e: Exception) {
        }
        // Glide loads finish_after_img into the row's image view, tied to the adapter's context.
        Glide.with(context).load(data[position].finish_after_img).into(holder.iv)
    }

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        internal val tvName: TextView = itemView.findViewById(R.id.tv_recycle_home_name)
        internal val tvDate: TextView = itemView.findViewById(R.id.tv_my_home_item_date)
        internal val iv: ImageView = itemView.findViewById(R.id.iv_item_achievement)
    }

}
