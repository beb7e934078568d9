/*
 * Shows the source options of a build-the-answer question, each of which can be picked once.
 * Tapping an unpicked option plays a click sound through VideoService and highlights the tile
 * directly. It also writes the option's position into its sound_source, hands the option to
 * callBack and records the position in chooseNumber. Picked options ignore taps until removeData
 * receives that position string. AnswerTypeTwoTopAdapter reports sound_source when one of its
 * items is tapped, which is the form removeData parses.
 */
package com.dormerel.learningjapanese.adapter.answer

import android.content.Context
import android.content.Intent
import android.util.Log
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

class AnswerTypeTwoAdapter(private val data: List<MyQuestionBean.OptionDataBean>,private val callBack:AnswerTypeTwoView.AnswerAdapterCallBack,private val context: Context) :
    RecyclerView.Adapter<AnswerTypeTwoAdapter.ViewHolder>() {
    /**
     * Positions currently picked. A picked position has the select background and ignores taps.
     */
    private var chooseNumber = mutableListOf<Int>()

    /*
    * 删除作答的答案
    * */
    fun removeData(positionText:String){
        // positionText is the position string stored in sound_source when the option was picked.
        // This removes by value, not index. A non-numeric positionText throws
        // NumberFormatException.
        chooseNumber.remove(Integer.parseInt(positionText))
        // Rebinding lets the freed row drop its highlight in the else branch below.
        notifyDataSetChanged()
    }
    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        internal val rl = itemView.findViewById<FrameLayout>(R.id.rl_answer_type_two)
        internal val tv = itemView.findViewById<TextView>(R.id.tv_answer_type_two)
        internal val iv = itemView.findViewById<ImageView>(R.id.iv_answer_type_two)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(parent.context, R.layout.item_recycle_answer_type_two, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //判断选择集合是否包含该问题
        if(chooseNumber.contains(position)){
            // Bind restores the highlight from chooseNumber, because recycled holders may carry
            // another row's background.
            holder.iv.setBackgroundResource(R.drawable.shape_home_answer_two_select)
        }else{
            holder.iv.setBackgroundResource(R.color.transparent)
        }
        holder.tv.text = data[position].content
        holder.rl.setOnClickListener {
            if(!chooseNumber.contains(position)){
                //选择选项时启动音效
                val intent = Intent(context, VideoService::class.java)
                intent.putExtra("musicId", R.raw.btn_voice)
                context.startService(intent)
                // Only this holder changes, so the background is set here without notifying the
                // adapter.
                holder.iv.setBackgroundResource(R.drawable.shape_home_answer_two_select)
                //记录该选项的位置,取消作答时据此恢复
                data[position].sound_source = position.toString()
                // The same option object, now carrying its position in sound_source, goes to the
                // callback.
                callBack?.callBack(data[position],data[position].option_guid)
                chooseNumber.add(position)
            }else{
                // A repeat tap on a picked option only logs.
                Log.d("xckxzcxzc","有了")
            }
        }
    }
}
