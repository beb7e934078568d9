/*
 * Holds the options picked so far in the order they were added, in the caller's mutable list.
 * addData appends an option and rebinds. Tapping an item plays a click sound, reports its
 * sound_source through the callback and then removes it. getAnswer joins the option_guid values of
 * the remaining items in list order.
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
import com.dormerel.learningjapanese.ui.view.answer.AnswerTypeTwoView

class AnswerTypeTwoTopAdapter(private val data: MutableList<MyQuestionBean.OptionDataBean>,private val callback:AnswerTypeTwoView.AnswerTopAdapterCallBack,private val context: Context) :
    RecyclerView.Adapter<AnswerTypeTwoTopAdapter.ViewHolder>() {
    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        internal val rl = itemView.findViewById<FrameLayout>(R.id.rl_answer_type_two)
        internal val tv = itemView.findViewById<TextView>(R.id.tv_answer_type_two)
        internal val iv = itemView.findViewById<ImageView>(R.id.iv_answer_type_two)
    }
    /*
    * 添加数据
    * */
    fun addData(option:MyQuestionBean.OptionDataBean){
        data.add(option)
        notifyDataSetChanged()
    }

    /**
     * Rebuilt from scratch on each getAnswer call, so earlier results are not carried over.
     */
    private var answerData = ""
    //获取答案
    public fun getAnswer():String{
        answerData = ""
        (0 until data.size).forEach {
            // For example, items with guids "A", "C" and "B" give "ACB". An empty list gives "".
            answerData+=data[it].option_guid
        }
        return answerData
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(parent.context, R.layout.item_recycle_answer_type_two, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv.text = data[position].content
        holder.rl.setOnClickListener {
            //取消选择时启动音效
            val intent = Intent(context, VideoService::class.java)
            intent.putExtra("musicId", R.raw.btn_voice)
            context.startService(intent)

            // Reporting happens before removal so data[position] still refers to the tapped
            // option. Its sound_source is the position string AnswerTypeTwoAdapter stored.
            callback?.callBack(data[position].sound_source)
            // remove by element drops the first item equal to the tapped option.
            data.remove(data[position])
            // Later items shift down by one, so every row is rebound to keep position-based click
            // handlers correct.
            notifyDataSetChanged()
        }
    }
}
