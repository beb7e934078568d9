/*
 * Shows a read-only column of labels, one TextView per string in leftTexts, with no selection or
 * click handling. Each position binds the array entry at the same index, so an empty array gives
 * no rows.
 */
package com.dormerel.learningjapanese.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dormerel.learningjapanese.R

class RecyclerFiftyToneLeftAdapter(
    private val leftTexts: Array<String>
) : RecyclerView.Adapter<RecyclerFiftyToneLeftAdapter.ViewHolder>() {

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        internal val tv = itemView.findViewById<TextView>(R.id.tv_fifty_left)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(
            parent.context,
            R.layout.item_recycle_fifty_tone_left, null
        )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (leftTexts.isNotEmpty()) leftTexts.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position ranges from 0 to leftTexts.size - 1, because getItemCount returns the array
        // length.
        holder.tv.text = leftTexts[position]
    }
}
