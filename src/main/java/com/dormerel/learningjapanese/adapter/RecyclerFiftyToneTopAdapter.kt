/*
 * Shows a read-only row of labels, one TextView per string in topTexts, with no selection or click
 * handling. Each position binds the array entry at the same index, so an empty array gives no
 * rows.
 */
package com.dormerel.learningjapanese.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dormerel.learningjapanese.R

class RecyclerFiftyToneTopAdapter(
    private val topTexts: Array<String>
) : RecyclerView.Adapter<RecyclerFiftyToneTopAdapter.ViewHolder>() {

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        internal val tv = itemView.findViewById<TextView>(R.id.tv_fifty_top)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(
            parent.context,
            R.layout.item_recycle_fifty_tone_top, null
        )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (topTexts.isNotEmpty()) topTexts.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position ranges from 0 to topTexts.size - 1, because getItemCount returns the array
        // length.
        holder.tv.text = topTexts[position]
    }
}
