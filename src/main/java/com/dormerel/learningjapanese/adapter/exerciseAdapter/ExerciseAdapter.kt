/*
 * Binds a list of entries, each an image loaded by Glide and a title, to rows inflated from
 * item_exercise.
 */
package com.dormerel.learningjapanese.adapter.exerciseAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.ExerciseBean

/**
 * 活动列表：每项一张图片和标题。
 */
class ExerciseAdapter(private val context: Context, private val data: List<ExerciseBean.RvBean>) : RecyclerView.Adapter<ExerciseAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Glide fetches the image string asynchronously; starting a load into a recycled ImageView
        // replaces the request left from its previous row.
        Glide.with(context).load(data[position].image).into(holder.iv)
        holder.tv.text = data[position].title
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with the parent but attachToRoot false lets the row keep its layout parameters
        // while RecyclerView does the attaching.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_exercise, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv: ImageView = itemView.findViewById(R.id.iv_exercise_image)
        val tv: TextView = itemView.findViewById(R.id.tv_exercise_title)
    }
}
