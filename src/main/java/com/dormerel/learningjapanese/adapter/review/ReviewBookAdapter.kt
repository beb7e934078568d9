/*
 * Shows one cell per review date, labelled with the last two characters of its date, and keeps a
 * single selected index in choice. The selected cell shows civ with one text colour, and every
 * other cell hides it and uses another colour. civBottom marks entries whose review_flag is "Y". A
 * tap moves choice to that cell, rebinds all rows, then passes the cell's full date to CallBack.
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

class ReviewBookAdapter constructor(
    private val context: Context,
    private val data: List<ReviewBookBean.RvBean.DateDataBean>,
    private val callback: CallBack,
) : RecyclerView.Adapter<ReviewBookAdapter.ViewHolder>() {
    /**
     * Starts on the last entry; an empty list makes this -1, so no cell is drawn as selected.
     */
    private var choice = data.size - 1

    /**
     * The host implements this to learn which date was tapped.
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
        val view = LayoutInflater.from(context).inflate(R.layout.item_review_book, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // For example, a date ending in "15" shows "15"; the date needs at least two characters.
        holder.tv.text = data[position].date.substring(data[position].date.length - 2, data[position].date.length)
        if(choice == position) {
            holder.civ.visibility = View.VISIBLE
            holder.tv.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            holder.civ.visibility = View.GONE
            holder.tv.setTextColor(Color.parseColor("#242424"))
        }
        // Only the exact string "Y" counts as reviewed; any other value hides the bottom marker.
        if(data[position].review_flag == "Y"){
            holder.civBottom.visibility = View.VISIBLE
        } else {
            holder.civBottom.visibility = View.GONE
        }

        holder.tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                choice = position
                // A full rebind is needed because the previously selected cell, wherever it sits,
                // must drop its highlight.
                notifyDataSetChanged()
                // Called after the redraw is requested and given the whole date string, not the
                // two-character label.
                callback.callback(data[position].date)
            }
        })
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
