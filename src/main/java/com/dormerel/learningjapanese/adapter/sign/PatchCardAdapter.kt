/*
 * Fills a sign-in calendar grid from two string lists. data holds one value per cell, where "0"
 * means the cell shows no text. dates lists the cell values to highlight, and a cell whose value
 * appears there gets a visible circle and white text.
 */
package com.dormerel.learningjapanese.adapter.sign

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dormerel.learningjapanese.R

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 签到日历adapter
 */
class PatchCardAdapter(private val context: Context,private val data:List<String>,private val dates:List<String>) : RecyclerView.Adapter<PatchCardAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PatchCardAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_patch_card,null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // A "0" cell renders blank, but it is still compared against dates below.
        if (data[position] == "0"){
            holder.tv.text = ""
        }else{
            holder.tv.text = data[position]
        }
        // Matching is by exact string, so dates must use the same form as data; "5" does not match
        // "05". Both branches set visibility and colour, so a recycled cell never keeps a
        // highlight it had before.
        if(dates.contains(data[position])){
            holder.civ.visibility = View.VISIBLE
            holder.tv.setTextColor(Color.parseColor("#FFFFFF"))
        } else{
            holder.civ.visibility = View.GONE
            holder.tv.setTextColor(Color.parseColor("#242424"))
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv: TextView = itemView.findViewById(R.id.tv_item_patch_card)
        val civ: CircleImageView = itemView.findViewById(R.id.iv_item_patch_today)
    }


}
