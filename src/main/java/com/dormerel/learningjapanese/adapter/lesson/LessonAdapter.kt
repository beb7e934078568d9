/*
 * Shows lesson entries as rows with a Glide-loaded background image and a title. Tapping a row
 * stores its lesson_id via SharedPreferencesUtils and then opens MyLessonActivity with no extras,
 * so the selected lesson travels only through shared preferences.
 */
package com.dormerel.learningjapanese.adapter.lesson

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.LessonListBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.ui.activity.mylesson.MyLessonActivity

class LessonAdapter(private val context: Context, private val data: List<LessonListBean.RvBean.DataBean>):RecyclerView.Adapter<LessonAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(context).load(data[position].image).into(holder.iv)
        holder.tv.text = data[position].title
        holder.rl.setOnClickListener {
            // Saving happens before startActivity, so the stored id is already in place when the
            // new activity is launched.
            SharedPreferencesUtils.saveMyLessonId(context,data[position].lesson_id)
            val intent = Intent(context,MyLessonActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating against the parent with attachToRoot false lets the row take layout params
        // from the RecyclerView without being added to it, because RecyclerView attaches it
        // itself.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_lesson, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        val iv : ImageView = itemView.findViewById(R.id.iv_lesson_bg)
        val tv : TextView = itemView.findViewById(R.id.tv_lesson_name)
        val rl : RelativeLayout = itemView.findViewById(R.id.rl_lesson_item)
    }

}
