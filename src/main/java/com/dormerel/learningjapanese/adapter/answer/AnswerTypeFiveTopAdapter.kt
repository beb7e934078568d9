/*
 * Holds the options picked so far, appended one at a time through addData, and shows their text in
 * that order. getAnswer returns each held option's option_guid in the same order, so the order of
 * addData calls becomes the order of the answer. The adapter adds to the list passed into its
 * constructor, so that list grows as well.
 */
package com.dormerel.learningjapanese.adapter.answer

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.MyQuestionBean
import java.util.ArrayList

class AnswerTypeFiveTopAdapter(private val data: MutableList<MyQuestionBean.OptionDataBean>) : RecyclerView.Adapter<AnswerTypeFiveTopAdapter.ViewHolder>() {

    /**
     * Duplicates are not filtered; notifyDataSetChanged redraws every row after each append.
     */
    fun addData(option : MyQuestionBean.OptionDataBean) {
        data.add(option)
        notifyDataSetChanged()
    }

    /**
     * Options with guids g1 then g2 give ["g1", "g2"]; an empty list gives an empty result.
     */
    fun getAnswer() : List<String> {
        val guids : MutableList<String> = ArrayList()
        for (i in 0 until data.size) {
            guids.add(data[i].option_guid)
        }
        return guids
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(parent.context, R.layout.item_recycle_answer_type_two, null)
        return  ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv.text = data[position].content
    }

    class ViewHolder(item : View) : RecyclerView.ViewHolder(item) {
        internal val rl = itemView.findViewById<FrameLayout>(R.id.rl_answer_type_two)
        internal val tv = itemView.findViewById<TextView>(R.id.tv_answer_type_two)
        internal val iv = itemView.findViewById<ImageView>(R.id.iv_answer_type_two)
    }

}
