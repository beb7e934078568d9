/*
 * Shows option tiles for a pick-and-check question, where each tile is coloured as unanswered,
 * current, right, wrong or answered. Tapping a tile that has not been answered plays a click sound
 * through VideoService, stores the tile as positionChoose, reports its question_guid through the
 * callback and rebinds every row. The caller then passes the verdict to showResult, which records
 * positionChoose in chooseNumber and rebinds. The bind step then flashes the right or wrong colour
 * for 500 ms. A tap must come before showResult; otherwise -1 is recorded.
 */
package com.dormerel.learningjapanese.adapter.answer

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.MyQuestionBean
import com.dormerel.learningjapanese.service.VideoService
import com.dormerel.learningjapanese.ui.view.answer.AnswerTypeFourView

class AnswerTypeFourRightAdapter(private val data: List<MyQuestionBean.OptionDataBean>, private val callback:AnswerTypeFourView.AnswerCallBackFourRight ,private val context: Context) :
    RecyclerView.Adapter<AnswerTypeFourRightAdapter.ViewHolder>() {
    /**
     * Verdict from the last showResult call, read both at bind time and when the 500 ms timer
     * finishes.
     */
    private var isRight = false;
    /**
     * Positions recorded by showResult. A position appears twice if showResult runs twice without
     * a new tap.
     */
    private var chooseNumber = mutableListOf<Int>();
    /**
     * Index 0 is the plain background for answered and unanswered tiles, 1 is the current tile, 2
     * is right and 3 is wrong.
     */
    private val backColor = arrayOf(
        R.drawable.shape_home_answer_four1,
        R.drawable.shape_home_answer_four2,
        R.drawable.shape_home_answer_four3,
        R.drawable.shape_home_answer_four4
    )
    /**
     * Index 0 is answered, 1 unanswered, 2 current, 3 right and 4 wrong, as used in
     * onBindViewHolder.
     */
    private val textColor = arrayOf(
        "#DFDFDF",
        "#666666",
        "#69B8F2",
        "#99CF71",
        "#ED6F68"
    )

    /**
     * -1 means no tile has been tapped yet, so it matches no position.
     */
    private var positionChoose :Int = -1


    //显示作答结果
    public fun showResult(isRight: Boolean) {
        this.isRight = isRight
        //记录已经作答的题号
        chooseNumber.add(positionChoose)
        // Rebinding lets the current row pick up the right or wrong style and start its reset
        // timer.
        notifyDataSetChanged()
    }

    //已经作答的题目数量
    fun getIsComp(): Int {
        // A wrong answer is removed from chooseNumber when its row is rebound, so after that only
        // right answers stay counted.
        return chooseNumber.size
    }

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        internal val tv = itemView.findViewById<TextView>(R.id.tv_answer_type_four)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(parent.context, R.layout.item_recycle_answer_type_four, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv.text = data[position].question_guid
        //如果列表里存在当前题号,则代表作答过
        if(chooseNumber.contains(position)){
            //如果题号为当前题,则判断正误
            if(positionChoose == position){
                // Example: tap position 2, then showResult(false) gives chooseNumber [2]. The bind
                // removes 2, shows the wrong style and resets to unanswered after 500 ms, so the
                // tile can be tapped again. With true, 2 stays recorded and the tile ends in the
                // answered style.
                if(isRight){
                    //应该添加播放声音
                    holder.tv.setTextColor(Color.parseColor(textColor[3]))
                    holder.tv.setBackgroundResource(backColor[2])
                }else{
                    //删除答过的题号
                    chooseNumber.remove(positionChoose)
                    //应该添加播放声音
                    holder.tv.setTextColor(Color.parseColor(textColor[4]))
                    holder.tv.setBackgroundResource(backColor[3])
                }
                //恢复原状
                object : CountDownTimer(500, 500) {
                    override fun onTick(millisUntilFinished: Long) {

                    }

                    override fun onFinish() {
                        // The holder may show another item by now; only its own item is restored.
                        if(holder.adapterPosition != position){
                            return
                        }
                        // isRight is read when the timer fires, not when the bind happened.
                        if(isRight){
                            holder.tv.setTextColor(Color.parseColor(textColor[0]))
                            holder.tv.setBackgroundResource(backColor[0])
                        }else{
                            holder.tv.setTextColor(Color.parseColor(textColor[1]))
                            holder.tv.setBackgroundResource(backColor[0])
                        }
                    }
                }.start()
            }else{
                //将字体颜色背景设置成已作答状态的格式
                holder.tv.setTextColor(Color.parseColor(textColor[0]))
                holder.tv.setBackgroundResource(backColor[0])
            }
        //如果此题为当前题,将字体颜色背景设置成正在作答状态的格式
        }else if(positionChoose == position){
            //将字体颜色背景设置成正在作答状态的格式
            holder.tv.setTextColor(Color.parseColor(textColor[2]))
            holder.tv.setBackgroundResource(backColor[1])
        }else{
            //将字体颜色背景设置成未作答状态的格式
            holder.tv.setTextColor(Color.parseColor(textColor[1]))
            holder.tv.setBackgroundResource(backColor[0])
        }
        /*
        * 作答事件
        * */
        holder.tv.setOnClickListener{
            // Answered positions ignore taps. A wrong tile becomes tappable again once its bind
            // has removed it.
            if(!chooseNumber.contains(position)){
                //进行四去一作答时启动音效
                val intent = Intent(context, VideoService::class.java)
                intent.putExtra("musicId", R.raw.btn_voice)
                // The sound resource id goes to VideoService in the "musicId" extra.
                context.startService(intent)
                positionChoose = position
                callback?.onCall("a",data[position].question_guid)
                // A full rebind is needed so the previously current tile loses its highlight.
                notifyDataSetChanged()
            }
        }
    }
}
