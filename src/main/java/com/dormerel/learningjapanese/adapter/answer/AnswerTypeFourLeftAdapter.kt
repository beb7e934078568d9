/*
 * Shows a question's options as tappable text tiles whose colours follow the answer state. A tap
 * on an unanswered tile plays the button sound, stores the position in positionChoose, reports "a"
 * and the option's question_guid through the callback, then redraws so the tile shows the selected
 * colours. The owner then calls showResult, which marks positionChoose as answered and redraws.
 * That tile then flashes the right or wrong colours for 500 ms. A wrong answer is taken out of
 * chooseNumber again during the bind, so the tile can be tapped again. getIsComp reports how many
 * positions are marked answered.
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
import java.util.ArrayList

class AnswerTypeFourLeftAdapter(private val data: List<MyQuestionBean.OptionDataBean>
                                , private val callback : AnswerTypeFourView.AnswerCallBackFourLeft
                                , private val context : Context) : RecyclerView.Adapter<AnswerTypeFourLeftAdapter.ViewHolder>() {
    //控制颜色
    private val backColor : Array<Int> = arrayOf(R.drawable.shape_home_answer_four1, R.drawable.shape_home_answer_four2
            , R.drawable.shape_home_answer_four3, R.drawable.shape_home_answer_four4)

    /**
     * textColor indices are 0 for answered, 1 for default, 2 for selected, 3 for a right flash and
     * 4 for a wrong flash. backColor indices are 0 for default, 1 for selected, 2 for right and 3
     * for wrong.
     */
    private val textColor : Array<String> = arrayOf("#DFDFDF", "#666666", "#69B8F2", "#99CF71", "#ED6F68")
    private var isRight : Boolean= false
    /**
     * -1 means nothing has been tapped yet. The field keeps the last tapped position, and
     * showResult does not reset it.
     */
    private var positionChoose : Int = -1

    private var chooseNumber: MutableList<Int> = ArrayList()

    /**
     * This call must follow a tap because it marks positionChoose as answered. isRight then
     * decides how that tile is drawn in the next bind.
     */
    fun showResult(isRight : Boolean) {
        this.isRight = isRight
        chooseNumber.add(positionChoose)
        notifyDataSetChanged()
    }

    /**
     * A wrong answer is removed in its bind, so after a wrong result and a redraw the count drops
     * back by one.
     */
    fun getIsComp() : Int{
        return chooseNumber.size
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(parent.context, R.layout.item_recycle_answer_type_four, null)
        return  ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv.text = data[position].content
        // 是否已经作答
        if (chooseNumber.contains(position)) {
            // Only the tile just answered flashes; other answered tiles get the answered colours.
            if (positionChoose == position) {
                if (isRight) {
                    holder.tv.setTextColor(Color.parseColor(textColor[3]))
                    holder.tv.setBackgroundResource(backColor[2])
                } else {
                    // Removing the position here lets the wrong tile be tapped again. Because
                    // positionChoose still points at it, a later rebind draws it with the selected
                    // colours.
                    chooseNumber.remove(positionChoose)
                    holder.tv.setTextColor(Color.parseColor(textColor[4]))
                    holder.tv.setBackgroundResource(backColor[3])
                }
                // 500ms 后恢复状态
                val timer = object : CountDownTimer(500, 500) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        if (isRight) {
                            holder.tv.setTextColor(Color.parseColor(textColor[0]))
                            holder.tv.setBackgroundResource(backColor[0])
                        } else {
                            holder.tv.setTextColor(Color.parseColor(textColor[1]))
                            holder.tv.setBackgroundResource(backColor[0])
                        }
                }
                }
                timer.start()
            } else {
                holder.tv.setTextColor(Color.parseColor(textColor[0]))
                holder.tv.setBackgroundResource(backColor[0])
            }
        }else {
            if (positionChoose == position) {
                holder.tv.setTextColor(Color.parseColor(textColor[2]))
                holder.tv.setBackgroundResource(backColor[1])
            }else{
                holder.tv.setTextColor(Color.parseColor(textColor[1]))
                holder.tv.setBackgroundResource(backColor[0])
            }
        }

        holder.tv.setOnClickListener {
            // Taps on answered tiles do nothing, not even the sound.
            if (!chooseNumber.contains(position)) {
                val intent = Intent(context, VideoService::class.java)
                intent.putExtra("musicId", R.raw.btn_voice)
                context.startService(intent)

                positionChoose = position
                // 选择回调
                callback.onCall("a", data[position].question_guid)
                // A full redraw removes the highlight from the previous selection and applies it
                // to the new one.
                notifyDataSetChanged() }
        }
    }

    class ViewHolder(item : View) : RecyclerView.ViewHolder(item) {
        internal val tv = itemView.findViewById<TextView>(R.id.tv_answer_type_four)
    }
}
