/*
 * Shows one cell for each entry of three parallel string arrays and keeps track of one selected
 * cell. When a cell is tapped, the handler receives a Message that identifies the cell and names
 * which table sent it. Every row is then redrawn, so only the tapped cell shows the selected
 * style. The item count comes from qingyinping alone, and tone and qingyinpian are read at the
 * same index.
 */
package com.dormerel.learningjapanese.adapter

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dormerel.learningjapanese.R

class RecyclerFiftyToneAdapter(
    private val context: Context,
    private val qingyinping: Array<String>,
    private val qingyinpian: Array<String>,
    private val tone: Array<String>,
    private val handler: Handler,
    private val from: Int
) : RecyclerView.Adapter<RecyclerFiftyToneAdapter.ViewHolder>() {

    /**
     * -1 matches no adapter position, so no cell is highlighted before the first tap. Only one
     * index is held, so a new tap replaces the old selection.
     */
    private var selected = -1 //点击空间

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        internal val tv1 = itemView.findViewById<TextView>(R.id.tv_tone_item_fifty)
        internal val tv2 = itemView.findViewById<TextView>(R.id.tv_tone_item_fifty1)
        internal val tv3 = itemView.findViewById<TextView>(R.id.tv_tone_item_fifty2)
        internal val rlTone = itemView.findViewById<RelativeLayout>(R.id.rl_tone)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(
            parent.context,
            R.layout.item_recycle_fifty_tone, null
        )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (qingyinping.isNotEmpty()) qingyinping.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //选中后修改颜色
        if (selected == position) {
            // Both branches set the background and all three text colors, so a recycled holder
            // never keeps the highlight from a row it showed before.
            holder.rlTone.setBackgroundResource(R.drawable.fifty_bg_gray_blue)
            holder.tv1.setTextColor(Color.parseColor("#53ADF0"))
            holder.tv2.setTextColor(Color.parseColor("#53ADF0"))
            holder.tv3.setTextColor(Color.parseColor("#53ADF0"))
        } else {
            holder.rlTone.setBackgroundResource(R.drawable.fifty_bg_gray_gray)
            holder.tv1.setTextColor(Color.parseColor("#2F2F2F"))
            holder.tv2.setTextColor(Color.parseColor("#2F2F2F"))
            holder.tv3.setTextColor(Color.parseColor("#2F2F2F"))
        }
        holder.tv1.text = qingyinping[position] //清音平
        // tone and qingyinpian need at least qingyinping.size entries each, or binding throws
        // ArrayIndexOutOfBoundsException.
        holder.tv2.text = tone[position]
        holder.tv3.text = qingyinpian[position] //清音片
        //点击事件，通过handler发送选中位置
        holder.rlTone.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // Uses the position captured at bind time. The message carries it in what, and
                // "from" carries the from value so the receiver can tell which table sent it.
                selected = position
                val msg = handler.obtainMessage()
                val b = Bundle()
                b.putInt("from", from)
                msg.data = b
                msg.what = position
                handler.sendMessage(msg)
                // All rows are rebound, not just the new one, so the previously selected cell
                // repaints in the unselected style.
                notifyDataSetChanged()
            }
        })
    }
}
