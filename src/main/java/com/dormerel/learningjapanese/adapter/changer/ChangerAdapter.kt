/*
 * Shows shop items in a RecyclerView with image, name, gold price and remaining stock, and checks
 * each tap before it opens the purchase popup. The user's gold comes in once at construction and
 * is never updated here, so the affordability check uses that snapshot until the adapter is
 * rebuilt. A confirmed purchase reaches the caller only as an empty message 0 on the given
 * handler, and any reload is up to the handler's owner.
 */
package com.dormerel.learningjapanese.adapter.changer

import android.app.Activity
import android.content.Context
import android.os.Handler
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
import com.dormerel.learningjapanese.model.ShoppingBean
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.ui.pop.ChangerPopEntityWindow

class ChangerAdapter(val context: Context, val data: List<ShoppingBean.RvBean.ShopDataBean>, val handler: Handler, val gold: Int) : RecyclerView.Adapter<ChangerAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_changer, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(context).load(data[position].img_url).into(holder.iv)
        holder.tv.text = data[position].name
        holder.tvGold.text = data[position].gold_price
        holder.tvSold.text = "剩余：" + data[position].sold_count
        holder.rlChanger.setOnClickListener {
            // Checks run in order, gold first and stock second: with gold 50, price "80" and stock
            // "0", only the gold toast appears. Both strings go through toInt, which throws
            // NumberFormatException on non-numeric text.
            if (gold < data[position].gold_price.toInt()) {
                ToastUtil.showShortToast("金币不足")
            } else if (data[position].sold_count.toInt() <= 0) {
                ToastUtil.showShortToast("库存不足无法兑换")
            } else {
                // The context is cast to Activity for the popup, so the adapter must be built with
                // an Activity context or a tap throws ClassCastException.
                ChangerPopEntityWindow(context as Activity, object : ChangerPopEntityWindow.BuyCallBack() {
                    override fun callback(id: String) {
                        // The returned id is ignored, so the handler only learns that some
                        // purchase finished.
                        handler.sendEmptyMessage(0)
                    }
                }, data[position].shopping_id, data[position].category).showAtLocation(it, Gravity.CENTER, 0, 0)
            }
        }

    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv: ImageView = itemView.findViewById(R.id.iv_changer_item)
        val tv: TextView = itemView.findViewById(R.id.tv_name_changer_item)
        val tvGold: TextView = itemView.findViewById(R.id.tv_gold_number)
        val tvSold: TextView = itemView.findViewById(R.id.tv_sold_count)
        val rlChanger: RelativeLayout = itemView.findViewById(R.id.rl_changer_item)
    }
}
