/*
 * Renders a grid of day cells in which each entry of data is a day label and "0" shows as a blank
 * cell. Days listed in dates get a red circle behind white text. When isMonth is set, the cell
 * equal to nowDay gets a black circle, and tapping it posts the stored uid to
 * Constant.sign_create. On a response the circle turns red and callBackSign.callBack("1") lets the
 * host react.
 */
package com.dormerel.learningjapanese.adapter.sign

import android.content.Context
import android.graphics.Color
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
import com.dormerel.learningjapanese.model.SimpleBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback

import okhttp3.Request

import java.util.HashMap

class SignAdapter(internal val context: Context, private val data: List<String>, private val dates: List<String>, private val nowDay: String, private val isMonth: Boolean, internal val callBack: callBackSign) : RecyclerView.Adapter<SignAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv = itemView.findViewById<TextView>(R.id.tv_item_patch_card)
        val civ = itemView.findViewById<ImageView>(R.id.iv_item_patch_today)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sign, null))
    }


    override fun getItemCount(): Int {
        return data.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A "0" label keeps its cell in the grid but shows no text.
        if (data[position] == "0") {
            holder.tv.text = ""
        } else {
            holder.tv.text = data[position]
        }
        // Matching is by exact string, so dates must use the same form as data, for example "5"
        // rather than "05".
        if (dates.contains(data[position])) {
            holder.civ.visibility = View.VISIBLE
            holder.tv.setTextColor(Color.parseColor("#FFFFFF"))
            Glide.with(context).load(R.drawable.circular_red).into(holder.civ)
        } else {
            holder.civ.visibility = View.GONE
            holder.tv.setTextColor(Color.parseColor("#242424"))
            // nowDay goes through toInt() and back to a string, so "05" becomes "5" and can equal
            // an unpadded day label.
            if (isMonth) {
                //判断是否为今天
                if (nowDay.toInt().toString() == data[position]) {
                    holder.civ.visibility = View.VISIBLE
                    holder.tv.setTextColor(Color.parseColor("#FFFFFF"))
                    Glide.with(context).load(R.drawable.circular_black).into(holder.civ)
                    // Only today's cell gets this listener; the other branches set no click
                    // handler.
                    holder.civ.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            val js = JsonObject()
                            // The uid goes into a JSON object, which is then sent as the single
                            // form field "param".
                            js.addProperty("uid", SharedPreferencesUtils.getUid(context))
                            val params = HashMap<String, String>()
                            params["param"] = js.toString()
                            // Uses the no-dialog post, so no progress dialog appears; on failure
                            // the user only sees a short toast.
                            OkHttpManagerKt.postAsyncNoDialog(context, Constant.sign_create, params, object : ResultCallback<SimpleBean>() {
                                override fun onError(request: Request, exception: Exception) {
                                    ToastUtil.showShortToast("服务器错误")
                                }

                                override fun onResponse(response: SimpleBean) {
                                    // Any parsed response marks the cell red in place, without
                                    // rebuilding dates or rebinding the adapter.
                                    Glide.with(context).load(R.drawable.circular_red).into(holder.civ)
                                    callBack.callBack("1")
                                }
                            })
                        }
                    })

                } else {
                    holder.tv.setTextColor(Color.parseColor("#242424"))
                    holder.civ.visibility = View.GONE
                }
            } else {
                holder.tv.setTextColor(Color.parseColor("#242424"))
                holder.civ.visibility = View.GONE
            }
        }
    }

    /**
     * Hosts subclass this to learn of a successful tap; this adapter only ever passes "1".
     */
    abstract class callBackSign {
        abstract fun callBack(id: String)
    }

}
