/*
 * Shows one row of kana as tappable cells and keeps one highlighted. A tap records its position in
 * selected, posts it to the handler and rebinds every cell, so onBindViewHolder repaints all
 * colours from selected alone.
 */
package com.dormerel.learningjapanese.adapter.detail

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.DetailBean

/**
 * The kana of one row, to switch between on the study page. fromWhich is the one shown first, so
 * it starts selected. A tap selects the kana and sends its position as msg.what.
 */
class DetailAdapter(
    private val context: Context,
    private val data: List<DetailBean.RvBean>,
    private val handler: Handler,
    fromWhich: Int
) : RecyclerView.Adapter<DetailAdapter.ViewHolder>() {

    /**
     * Index of the highlighted cell; only a tap changes it, so an out-of-range fromWhich leaves no
     * cell highlighted.
     */
    private var selected = fromWhich

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        internal val tv = itemView.findViewById<TextView>(R.id.tv_detail_kana)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(context, R.layout.item_detail, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //选中后修改颜色
        if (selected == position) {
            // Selected cells get the blue fill with white text; all others fall to the grey pair,
            // so a recycled holder never keeps a stale highlight.
            holder.tv.setBackgroundColor(Color.parseColor("#53ADF0"))
            holder.tv.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            holder.tv.setBackgroundColor(Color.parseColor("#F2F2F2"))
            holder.tv.setTextColor(Color.parseColor("#2F2F2F"))
        }
        holder.tv.text = data[position].ping_kana
        //点击事件，通过handler发送选中位置
        holder.tv.setOnClickListener {
            selected = position
            val msg = handler.obtainMessage()
            msg.what = position
            handler.sendMessage(msg)
            // Rebinds every visible cell so the old highlight is cleared as well as the new one
            // drawn.
            notifyDataSetChanged()
        }
    }
}
