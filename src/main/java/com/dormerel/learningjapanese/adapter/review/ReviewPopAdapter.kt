/*
 * Drives the date cells inside a pop-up using item_review_book_pop, with the same single-selection
 * model as the main review book list. choice holds the highlighted index. Binding shows civ and a
 * distinct text colour only on that index, and civBottom shows only when review_flag equals "Y". A
 * tap updates choice, redraws every row so the old highlight clears, and reports the tapped
 * entry's full date through CallBack.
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

class ReviewPopAdapter constructor(
    private val context: Context,
    private val data: List<ReviewBookBean.RvBean.DateDataBean>,
    private val callback: CallBack,
) : RecyclerView.Adapter<ReviewPopAdapter.ViewHolder>() {
    /**
     * If data is empty, choice becomes -1 and no position matches it.
     */
    private var choice = data.size - 1//默认选中最后一项

    /**
     * Implemented by the caller to receive the tapped date.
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
        // Uses the pop-up row layout, so the three ids looked up in ViewHolder must exist in
        // item_review_book_pop.
        val view = LayoutInflater.from(context).inflate(R.layout.item_review_book_pop, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The label is the date's last two characters; for example, a date ending in "03" shows
        // "03".
        holder.tv.text = data[position].date.substring(data[position].date.length - 2, data[position].date.length)
        if (choice == position) {
            holder.civ.visibility = View.VISIBLE
            holder.tv.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            holder.civ.visibility = View.GONE
            holder.tv.setTextColor(Color.parseColor("#242424"))
        }
        // Any review_flag other than "Y", including a different case, hides the marker.
        if (data[position].review_flag == "Y") {
            holder.civBottom.visibility = View.VISIBLE
        } else {
            holder.civBottom.visibility = View.GONE
        }

        holder.tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                // The new index is stored before the redraw so that every rebound row compares
                // against it.
                choice = position
                notifyDataSetChanged()
                // The caller receives the full date, which it can use to identify the chosen day.
                callback.callback(data[position].date)
            }
        })
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
