/*
 * Lists the same date cells as ReviewPopAdapter, using item_review_book_pop, but shows no visible
 * selection. Every bound cell hides civ and uses the same text colour, and only civBottom varies
 * with review_flag. A tap just forwards the cell's full date to CallBack, with no change of state
 * or redraw, so the caller decides what happens next. Labels are the last two characters of each
 * date.
 */
package com.dormerel.learningjapanese.adapter.review

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.ReviewBookBean

import de.hdodenhof.circleimageview.CircleImageView

class ReviewPopTopAdapter constructor(
    private val context: Context,
    private val data: List<ReviewBookBean.RvBean.DateDataBean>,
    private val callback: CallBack,
) : RecyclerView.Adapter<ReviewPopTopAdapter.ViewHolder>() {
    private var choice = data.size - 1

    /**
     * The caller supplies this to receive the date of the tapped cell.
     */
    abstract class CallBack {
        abstract fun callback(id: String)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv: TextView = itemView.findViewById(R.id.tv_item_patch_card)
        val civ: CircleImageView = itemView.findViewById(R.id.iv_item_patch_today)
        val civBottom: CircleImageView = itemView.findViewById(R.id.iv_item_patch_today_bottom)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_review_book_pop, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // For example, a date ending in "28" shows "28"; the date needs at least two characters.
        holder.tv.text = data[position].date.substring(data[position].date.length - 2, data[position].date.length)
        //pop里的顶部item不显示选中样式
        holder.civ.visibility = View.GONE
        // Setting the colour on every bind keeps a recycled view from carrying over a colour from
        // elsewhere.
        holder.tv.setTextColor(Color.parseColor("#242424"))
        // A value of "Y" shows the bottom marker; any other value hides it.
        if (data[position].review_flag == "Y") {
            holder.civBottom.visibility = View.VISIBLE
        } else {
            holder.civBottom.visibility = View.GONE
        }

        holder.tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                // No redraw follows, because no cell's look depends on which one was tapped.
                callback.callback(data[position].date)
            }
        })
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
