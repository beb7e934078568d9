/*
 * Shows a question's options as tiles in a RecyclerView and records which ones the user has
 * tapped. Each tap plays a button sound through VideoService. The first tap on a position
 * highlights the tile, passes the option to the AnswerTypeFiveView callback and adds the position
 * to chooseNumber. Later taps on that position only replay the sound. onBindViewHolder reads
 * chooseNumber to redraw the highlight, so a selection stays visible after its view is reused.
 * chooseNumber is public, so code outside the adapter can read or replace it.
 */
package com.dormerel.learningjapanese.adapter.answer

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.MyQuestionBean
import com.dormerel.learningjapanese.service.VideoService
import com.dormerel.learningjapanese.ui.view.answer.AnswerTypeFiveView
import java.util.ArrayList

class AnswerTypeFiveAdapter(private val data: List<MyQuestionBean.OptionDataBean>
                            , private val callBack: AnswerTypeFiveView.AnswerAdapterCallBackFive
                            , private val context : Context) : RecyclerView.Adapter<AnswerTypeFiveAdapter.ViewHolder>() {
    /**
     * Chosen positions in tap order; the contains check in the click listener keeps out
     * duplicates.
     */
    var chooseNumber : MutableList<Int> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(parent.context, R.layout.item_recycle_answer_type_five, null)
        return  ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The background is set in both branches because a reused holder may still carry another
        // row's highlight.
        if (chooseNumber.contains(position)) {
            holder.iv.setBackgroundResource(R.drawable.shape_home_answer_two_select)
        }else{
            holder.iv.setBackgroundResource(R.color.transparent)
        }
        holder.tv.text = data[position].content

        // The listener is attached again on every bind and captures the position of that bind.
        holder.rl.setOnClickListener {
            // The raw resource id goes under "musicId" and the service is started before the
            // selection check, so every tap plays the sound.
            val intent = Intent(context, VideoService::class.java)
            intent.putExtra("musicId", R.raw.btn_voice)
            context.startService(intent)

            // The highlight is drawn on the holder right away, with no rebind, and the callback
            // fires before the position is recorded.
            if (!chooseNumber.contains(position)) {
                holder.iv.setBackgroundResource(R.drawable.shape_home_answer_two_select)
                callBack.callBack(data[position])
                chooseNumber.add(position)
            }
        }
    }

    class ViewHolder(item : View) : RecyclerView.ViewHolder(item) {
        internal val rl = itemView.findViewById<FrameLayout>(R.id.rl_answer_type_two)
        internal val tv = itemView.findViewById<TextView>(R.id.tv_answer_type_two)
        internal val iv = itemView.findViewById<ImageView>(R.id.iv_answer_type_two)
    }

}
