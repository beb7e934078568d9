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

    override fun getItem(i: Int): Any {
        return data[i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        val view1: View
        val viewHolder: ViewHolder
        // The holder is created and stored in the tag only for a new view; recycled rows reuse it.
        if (view == null) {
            viewHolder = ViewHolder()
            view1 = LayoutInflater.from(context).inflate(R.layout.item_course, null)
            viewHolder.iv = view1.findViewById(R.id.item_iv_course)
            view1.tag = viewHolder
        } else {
            view1 = view
            viewHolder = view1.tag as ViewHolder
        }
        // Loads on every call, so a recycled row's old image is replaced.
        Glide.with(context).load(data[i].detail_image).into(viewHolder.iv!!)
        return view1
    }
    inner class ViewHolder {
        var iv: ImageView? = null
    }
}
