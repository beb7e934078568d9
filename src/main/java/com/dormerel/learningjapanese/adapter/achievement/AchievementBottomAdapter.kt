/*
 * Lists every achievement bean in data, with its name, a date line built from finish_time, and an
 * image that Glide loads from one of two URLs chosen by finish_flag. Rows have no click handling,
 * and the list size is the item count.
 */
package com.dormerel.learningjapanese.adapter.achievement

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.AchievementBean

class AchievementBottomAdapter(private val context: Context, private val data:List<AchievementBean.RvBean.AllAchievementDataBean>) :
    RecyclerView.Adapter<AchievementBottomAdapter.ViewHolder>(){

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val tvName = itemView.findViewById<TextView>(R.id.tv_achievement_item_name)
        val tvDate = itemView.findViewById<TextView>(R.id.tv_achievement_item_date)
        val iv = itemView.findViewById<ImageView>(R.id.iv_achievement_item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_achievement_bottom,null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName.text = data[position].achievement_name
        try{
            // Keeps the first 10 characters of finish_time and appends 获得. A 19-character time
            // string becomes its first 10 characters plus 获得, and a string shorter than 10
            // characters throws StringIndexOutOfBoundsException.
            holder.tvDate.text = StringBuilder().append(data[position].finish_time.substring(0,10)).append("获得").toString()
        }catch (e: Exception){
            // Clearing the text stops a recycled row from showing another item's date.
            holder.tvDate.text = ""
        }

        // Only the exact string "Y" picks finish_after_img. Any other value, including lowercase
        // "y", loads finish_before_img.
        if(data[position].finish_flag == "Y"){
            Glide.with(context).load(data[position].finish_after_img).into(holder.iv)
        }else{
            Glide.with(context).load(data[position].finish_before_img).into(holder.iv)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }



}
