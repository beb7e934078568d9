/*
 * Feeds a list widget with address rows built from AddressList.RvBean items, one row per item.
 * Rows are reused: getView inflates item_address_two only when no recycled view is passed in,
 * finds its five child views once, and keeps them in a ViewHolder stored in the view's tag. On
 * every call it fills in the name and phone, joins the address parts into one text, and shows the
 * active marker only when is_active is "1".
 */
package com.dormerel.learningjapanese.adapter.address

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.AddressList

class XAddressAdapter(private val context: Context, private val data: List<AddressList.RvBean>) : BaseAdapter() {

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    /**
     * The id is just the position, so row 3 gets id 3L.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val view : View
        val viewHolder : ViewHolder
        // A null convertView means there is no row to reuse. Otherwise the holder is read back
        // from the tag, which works because every row this adapter returns was tagged in the first
        // branch.
        if (convertView == null) {
            //初始化
            viewHolder = ViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.item_address_two, null)
            viewHolder.tvIsActive = view.findViewById<TextView>(R.id.tv_item_address_is_active)
            viewHolder.tvUsername = view.findViewById<TextView>(R.id.tv_address_name)
            viewHolder.tvPhoneNumber = view.findViewById<TextView>(R.id.tv_address_phone)
            viewHolder.tvDetail = view.findViewById<TextView>(R.id.tv_address_detail)
            viewHolder.ivEdit = view.findViewById<ImageView>(R.id.iv_item_address_edit)
            view.tag = viewHolder
        }else {
            view = convertView
            viewHolder = view.tag as ViewHolder
        }


        // Only the exact string "1" shows the marker. Any other value sets it to GONE, so a reused
        // row does not keep an old marker.
        if (data[position].is_active == "1") {
            viewHolder.tvIsActive!!.visibility= View.VISIBLE
        }else {
            viewHolder.tvIsActive!!.visibility= View.GONE
        }
        viewHolder.tvUsername!!.setText(data[position].user_name)
        viewHolder.tvPhoneNumber!!.setText(data[position].user_phone)
        // The parts are joined with no separator, so "A" + "B" + "C" + "12" gives "ABC12".
        val detail = data[position].level1 + data[position].level2 + data[position].level3 + data[position].detail
        viewHolder.tvDetail!!.setText(detail)
        return view
    }

    inner class ViewHolder{
        var tvIsActive : TextView?= null
        var tvUsername : TextView? = null
        var tvPhoneNumber : TextView? = null
        var tvDetail : TextView? = null
        var ivEdit : ImageView? = null
    }
}
