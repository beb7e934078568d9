/*
 * Feeds a list of open-class detail images to an AdapterView, one Glide-loaded image per row, and
 * uses each position as its item id.
 */
package com.dormerel.learningjapanese.adapter.live

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.OpenClassDetailBean

class OpenClassAdapter(private val context: Context, private val data: List<OpenClassDetailBean.RvBean.DetailImageDataBean>) : BaseAdapter() {

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val viewHolder: ViewHolder
        // A fresh row is inflated only when no recycled view is offered. Its ViewHolder is stored
        // in the view's tag, so a recycled row reuses the cached ImageView instead of calling
        // findViewById again.
        if (convertView == null) {
            viewHolder = ViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.item_course, null)
            viewHolder.iv = view.findViewById(R.id.item_iv_course)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = view.tag as ViewHolder
        }
        // The Glide load replaces whatever image a recycled row showed before.
        Glide.with(context).load(data[position].detail_image).into(viewHolder.iv!!)
        return view
    }
    inner class ViewHolder {
        var iv: ImageView? = null
    }
}
