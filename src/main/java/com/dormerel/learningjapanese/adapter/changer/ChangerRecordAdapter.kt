/*
 * Lists the user's past exchanges with image, title, gold price and exchange date. Every row gets
 * a click listener, but only records whose category is exactly "ENTITY" react, by opening a
 * centered popup that is given just the record id. Rows of other categories do nothing on tap.
 */
package com.dormerel.learningjapanese.adapter.changer

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.ShoppingRecordListBean
import com.dormerel.learningjapanese.ui.pop.ChangerRecordPopWindow

/**
 * The list is shown as given and never changed, so any new records need a new adapter or an
 * outside update.
 */
class ChangerRecordAdapter(private val context: Context, private val data: List<ShoppingRecordListBean.RvBean.DataBean>) : RecyclerView.Adapter<ChangerRecordAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_exchange_records, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(context).load(data[position].img_url).into(holder.iv)
        holder.tv.text = data[position].title
        holder.tvGold.text = data[position].gold_price
        // exchange_time is shown as received after the label, with no date formatting.
        holder.tvTime.text = "兑换日期：" + data[position].exchange_time
        holder.rl.setOnClickListener {

            // The comparison is case-sensitive, so "entity" or null falls through silently.
            if (data[position].category == "ENTITY") {
                // The context is cast to Activity here, so a non-Activity context throws
                // ClassCastException on tap.
                val changerRecordPopWindow = ChangerRecordPopWindow(context as Activity, data[position].id)
                changerRecordPopWindow.showAtLocation(it, Gravity.CENTER, 0, 0)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv: ImageView = itemView.findViewById(R.id.iv_records)
        val tv: TextView = itemView.findViewById(R.id.tv_records_name)
        val tvGold: TextView = itemView.findViewById(R.id.tv_gold_records)
        val tvTime: TextView = itemView.findViewById(R.id.tv_records_time)
        val rl: RelativeLayout = itemView.findViewById(R.id.rl_records_item)
    }

}
