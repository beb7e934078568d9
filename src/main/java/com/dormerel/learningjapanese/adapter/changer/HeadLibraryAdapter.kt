/*
 * Lists avatar frames and lets the user put one on or take it off. While binding, is_active "2"
 * means not worn and any other value means worn. A tap posts the user id and item id as JSON text
 * in one form field, param, to Constant.userChangeAvatarBox, and it sends the same request to wear
 * and to remove. Only when the reply has rc 200 is the local list rewritten, based on the value
 * before the tap, so that at most one item is "1". Every row is then rebound.
 */
package com.dormerel.learningjapanese.adapter.changer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.avatarBoxListBean
import com.dormerel.learningjapanese.model.userBuyShoppingBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback

import okhttp3.Request

class HeadLibraryAdapter(val context: Context, var data: List<avatarBoxListBean.RvBean>) : RecyclerView.Adapter<HeadLibraryAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_head_library, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(context).load(data[position].box_img).into(holder.iv)
        holder.tvName.text = data[position].box_name
        // The label and background follow is_active alone, so rebinding after a state change is
        // enough to update the button.
        if (data[position].is_active == "2") {//未穿戴
            holder.tvIsActive.text = "戴头像"
            holder.tvIsActive.setBackgroundResource(R.drawable.shape_changer_head)
        } else {
            holder.tvIsActive.text = "脱下"
            holder.tvIsActive.setBackgroundResource(R.drawable.shape_changer_head1)
        }
        holder.tvIsActive.setOnClickListener {
            if (data[position].is_active == "2") {

            }
            val jsonObject = JsonObject()
            // The uid comes from SharedPreferencesUtils and the id from this row.
            jsonObject.addProperty("uid", SharedPreferencesUtils.getUid(context))
            jsonObject.addProperty("id", data[position].id)
            jsonObject.addProperty("timer", 111111)
            val params = mutableMapOf<String, String>()
            params["param"] = jsonObject.toString()
            OkHttpManagerKt.postAsync(context, Constant.userChangeAvatarBox, params, object : ResultCallback<userBuyShoppingBean>() {
                // A failed request only shows a toast, and the list stays as it was.
                override fun onError(request: Request, exception: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }

                override fun onResponse(response: userBuyShoppingBean) {
                    // Any other rc leaves the list untouched and shows nothing.
                    if (response.rc == 200) {
                        ToastUtil.showShortToast("成功")
                        //2 未穿戴   1 穿戴
                        if (data[position].is_active == "2") {//如果是2  未穿戴
                            // For example, with three items all "2", tapping position 1 gives
                            // "2","1","2", so putting on one frame takes off any other.
                            for (i in 0 until data.size) {//遍历所有列表
                                //position 对应项标记为 1穿戴，其余标记为 2未穿戴
                                if (i == position) {
                                    data[i].is_active = "1"
                                } else {
                                    data[i].is_active = "2"
                                }
                            }
                        } else {
                            // Taking off clears every item, not just the tapped one: "2","1","2"
                            // becomes all "2".
                            for (i in 0 until data.size) {//遍历所有列表
                                data[i].is_active = "2"
                            }
                        }
                        // A full refresh is needed because rows other than the tapped one may have
                        // changed label.
                        notifyDataSetChanged()
                    }
                }

            }, "加载中")

        }

    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv: ImageView = itemView.findViewById(R.id.iv_item_library)
        val tvName: TextView = itemView.findViewById(R.id.tv_item_library_name)
        val tvIsActive: TextView = itemView.findViewById(R.id.tv_is_active)
    }

}
