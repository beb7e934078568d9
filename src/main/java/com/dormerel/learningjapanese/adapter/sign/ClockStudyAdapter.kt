/*
 * Binds a list of daily sign-in reward entries into RecyclerView rows. Each row shows a day label,
 * a gold amount and a circle image, and the circle's look and click behaviour depend on the
 * entry's is_receive value. Tapping a claimable circle posts the user id, day and entry id to the
 * learning-gold endpoint. On success the entry is set to "Y" inside the list passed to the
 * constructor, and the whole list is rebound, so that row switches to the signed state.
 */
package com.dormerel.learningjapanese.adapter.sign

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import com.dormerel.learningjapanese.model.ClockStudyBean
import com.dormerel.learningjapanese.model.SimpleBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback

import de.hdodenhof.circleimageview.CircleImageView

import okhttp3.Request

import java.util.HashMap

class ClockStudyAdapter(private val context: Context, private val data: List<ClockStudyBean.RvBean.SignSettingBean>) : RecyclerView.Adapter<ClockStudyAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClockStudyAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_patch_card_reward, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // The label is built from the entry's day, so day 3 shows 第3天.
        holder.tv.text = "第${data[position].day}天"
        Glide.with(context).load(R.drawable.sign_reward).into(holder.ivPlay)
        // "Y" means already claimed and "NOT" means not yet claimable. Every other value,
        // including null, since Kotlin's == compares null safely, falls to the claimable branch.
        if (data[position].is_receive == "Y"){
            holder.ivPlay.visibility = View.GONE
            Glide.with(context).load(R.mipmap.signed).into(holder.civ)
            holder.tvGold.visibility = View.GONE
            // Holders are recycled, so the listener must be cleared here. Otherwise a listener set
            // while this holder showed a claimable row would stay active.
            holder.civ.setOnClickListener(null)
        } else if(data[position].is_receive == "NOT"){
            holder.ivPlay.visibility = View.GONE
            Glide.with(context).load(ColorDrawable(Color.parseColor("#E0E0E0"))).into(holder.civ)
            holder.tvGold.visibility = View.VISIBLE
            holder.civ.setOnClickListener(null)
        } else{
            holder.ivPlay.visibility = View.VISIBLE
            Glide.with(context).load(R.mipmap.sign_gold).into(holder.civ)
            holder.tvGold.visibility = View.VISIBLE
            holder.civ.setOnClickListener {
                // The request sends one form field named param whose value is the whole JSON
                // object as a string, holding uid, day and sign_in_id.
                val json = JsonObject()
                json.addProperty("uid", SharedPreferencesUtils.getUid(context))
                json.addProperty("day",data[position].day)
                json.addProperty("sign_in_id",data[position].id)
                val params = HashMap<String?, String?>()
                params["param"] = json.toString()

                // On failure the only effect is a toast. The entry keeps its state and can be
                // tapped again.
                OkHttpManagerKt.postAsync(context, Constant.receive_learning_gold, params, object : ResultCallback<SimpleBean>() {
                    override fun onError(request: Request, exception: Exception) {
                        ToastUtil.showShortToast("服务器错误")
                    }

                    override fun onResponse(response: SimpleBean) {
                        // The claim is recorded by changing the local entry, not by reloading.
                        // notifyDataSetChanged rebinds every row, so this one now takes the "Y"
                        // branch and loses its listener.
                        data[position].is_receive = "Y"
                        notifyDataSetChanged()
                    }
                }, "加载中")
            }
        }
        // This is set after the branches so every state gets the amount, even "Y" where the view
        // is hidden. A gold of 20 shows "+20 ".
        holder.tvGold.text = "+${data[position].gold} "
    }

    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * Finds the four views once per inflated row so that binding does not repeat findViewById.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv: TextView = itemView.findViewById(R.id.tv_item_patch_card)
        val ivPlay: ImageView = itemView.findViewById(R.id.iv_sign_reward)
        val tvGold: TextView = itemView.findViewById(R.id.tv_sign_item_number)
        val civ: CircleImageView =itemView.findViewById(R.id.civ_sign)
    }


}
