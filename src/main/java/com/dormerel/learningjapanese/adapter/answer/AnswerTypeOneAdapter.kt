/*
 * Shows single-choice options and marks the last tapped one. Every tap plays a click sound through
 * VideoService and compares the option's option_guid with rightAnswer. It then calls onRight("1")
 * or onError("2") and rebinds so only the tapped tile is highlighted. Nothing locks the options,
 * so each further tap reports again.
 */
package com.dormerel.learningjapanese.adapter.answer

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.MyQuestionBean
import com.dormerel.learningjapanese.service.VideoService
import com.dormerel.learningjapanese.ui.view.answer.AnswerTypeOneView

class AnswerTypeOneAdapter(
    private val callback: AnswerTypeOneView.AnswerCallBack,
    private val data: List<MyQuestionBean.OptionDataBean>,
    private val rightAnswer: String,
    private val context: Context
) : RecyclerView.Adapter<AnswerTypeOneAdapter.ViewHolder>() {
    /**
     * -1 means nothing is selected yet, so every tile starts in the unselected style.
     */
    private var choose = -1;

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        internal val rl = itemView.findViewById<RelativeLayout>(R.id.rl_answer_type_one)
        internal val tv = itemView.findViewById<TextView>(R.id.tv_answer_type_one)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(parent.context, R.layout.item_recycle_answer_type, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv.text = data[position].content
        // Single-character content is drawn at 66sp and anything else at 36sp. For example, "あ"
        // gets 66 while "あい" or an empty string gets 36.
        if(data[position].content.length!=1){
            holder.tv.textSize = 36F
        }else{
            holder.tv.textSize = 66F
        }
        // Only the chosen row gets the filled background and white text. The else branch resets
        // recycled holders that were highlighted before.
        if (position == choose) {
            holder.rl.setBackgroundResource(R.drawable.shape_home_answer)
            holder.tv.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            holder.rl.setBackgroundResource(R.drawable.shape_home_answer_btn_not)
            holder.tv.setTextColor(ContextCompat.getColor(context, R.color.black_text))
        }
        holder.rl.setOnClickListener {
            //进行四选一时启动音效
            val intent = Intent(context, VideoService::class.java)
            intent.putExtra("musicId", R.raw.btn_voice)
            context.startService(intent)
            // Only an exact string match of option_guid with rightAnswer counts as right.
            if (rightAnswer == data[position].option_guid) {
                callback.onRight("1");
            } else {
                callback.onError("2");
            }
            choose = position
            // A full rebind clears the old highlight and draws the new one.
            notifyDataSetChanged()
        }
    }
}
