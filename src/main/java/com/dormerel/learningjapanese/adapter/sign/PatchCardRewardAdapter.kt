/*
 * Shows the sign-in reward days in a RecyclerView and lets the user claim a pending reward by
 * tapping its circle. Binding picks one of three looks from each entry's is_receive. A tap on a
 * claimable entry posts uid, day and sign_in_id to the receive-gold endpoint. A successful reply
 * sets that entry to "Y" in the list held by the adapter and rebinds every row. RefreshData is a
 * nested abstract hook that callers extend and pass in as callback.
 */
package com.dormerel.learningjapanese.adapter.sign

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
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
import com.dormerel.learningjapanese.model.SignBean
import com.dormerel.learningjapanese.model.SimpleBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback

import de.hdodenhof.circleimageview.CircleImageView

import okhttp3.Request

import java.util.HashMap

/**
 * 签到奖励
 */
class PatchCardRewardAdapter(private val context: Context, private val data: List<SignBean.RvBean.SignSettingBean>, private val callback: RefreshData) : RecyclerView.Adapter<PatchCardRewardAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PatchCardRewardAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_patch_card_reward, null)
        return ViewHolder(view)
    }

    /**
     * is_receive "Y" shows the signed image with no gold or play icon. "NOT" shows the grey circle
     * and amount with no play icon. Any other value shows the gold image and amount and makes the
     * circle claimable; only that state leaves a click listener on it.
     */
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // The day label reads 第N天, so day 7 gives 第7天.
        holder.tv.text = "第${data[position].day}天"
        Glide.with(context).load(R.drawable.sign_reward).into(holder.ivPlay)
        // A null is_receive is not "Y" or "NOT", so it reaches the claimable branch.
        if (data[position].is_receive == "Y"){
            holder.ivPlay.visibility = View.GONE
            Glide.with(context).load(R.mipmap.signed).into(holder.civ)
            holder.tvGold.visibility = View.GONE
            // Clearing the listener matters because holders are recycled across positions. A
            // listener left from an earlier claimable binding would otherwise still post a claim.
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
                // The body is one form field, param, carrying the JSON object serialized to a
                // string.
                val json = JsonObject()
                json.addProperty("uid", SharedPreferencesUtils.getUid(context))
                json.addProperty("day",data[position].day)
                json.addProperty("sign_in_id",data[position].id)
                val params = HashMap<String?, String?>()
                params["param"] = json.toString()
                Log.d("czklkczc",json.toString())

                // Errors only show a toast. The entry's state is unchanged, so the user can retry
                // by tapping again.
                OkHttpManagerKt.postAsync(context, Constant.receive_gold, params, object : ResultCallback<SimpleBean>() {
                    override fun onError(request: Request, exception: Exception) {
                        ToastUtil.showShortToast("服务器错误")
                    }

                    override fun onResponse(response: SimpleBean) {
                        // The entry in the adapter's list is changed directly, with no reload from
                        // the server. The full rebind that follows moves this row into the "Y"
                        // branch, which hides the amount and play icon and removes the listener.
                        data[position].is_receive = "Y"
                        notifyDataSetChanged()
                    }
                }, "加载中")
            }
        }
        // This runs for every state, after the branch that set visibility. A gold of 50 yields
        // "+50 ", with a trailing space.
        holder.tvGold.text = "+${data[position].gold} "
    }

    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * Caches the same four view ids that ClockStudyAdapter's holder reads from this layout.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv: TextView = itemView.findViewById(R.id.tv_item_patch_card)
        val ivPlay: ImageView = itemView.findViewById(R.id.iv_sign_reward)
        val tvGold: TextView = itemView.findViewById(R.id.tv_sign_item_number)
        val civ: CircleImageView =itemView.findViewById(R.id.civ_sign)
    }

    /**
     * This is an abstract class rather than an interface, so a caller passes an object that
     * extends it and implements refreshData with an id string.
     */
    abstract class RefreshData {
        abstract fun refreshData(id: String)
    }
}
