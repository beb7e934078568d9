/*
 * Binds discover-list lesson items into a RecyclerView, showing title, a Glide-loaded cover image,
 * discounted and original prices, and buy count. Purchase state comes from each item's is_buy
 * field. Unbought items show both prices, and a tap opens PayCourseActivity with name, lid and
 * price extras. Bought items show a purchased label, and a tap saves the lesson id through
 * SharedPreferencesUtils and then opens MyLessonActivity. The ViewHolder caches the row's views so
 * binding does no lookups.
 */
package com.dormerel.learningjapanese.adapter.find

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.DiscoverListBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.ui.activity.mylesson.MyLessonActivity
import com.dormerel.learningjapanese.ui.activity.mylesson.PayCourseActivity

class FindLessonAdapter (private val context: Context, private val data: List<DiscoverListBean.RvBean.LessonDataBean>)
    :RecyclerView.Adapter<FindLessonAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item = View.inflate(parent.context, R.layout.item_recycle_find_lesson, null)

        return ViewHolder(item)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tvTitle.text = data[position].title
        Glide.with(context).load(data[position].image).into(holder.iv)

        // Prices arrive as strings in the smallest unit, and integer division by 100 drops any
        // remainder, so "1990" shows as ￥19; a non-numeric string makes parseInt throw
        // NumberFormatException.
        holder.tvPrice.text = "￥"+Integer.parseInt(data[position].dprice)/100

        holder.tvOPrice.text = "原价￥"+Integer.parseInt(data[position].oprice)/100

        holder.tvBuy.text = data[position].buy_count

        // Only the exact value "N" counts as unbought; any other value, including an empty one,
        // takes the purchased branch.
        if (data[position].is_buy == "N"){
            holder.tvOPrice.visibility = View.VISIBLE
        }else{
            holder.tvPrice.text = "已购买"
            holder.tvOPrice.visibility =View.GONE
        }
        // The listener captures the bind-time position and repeats the visibility changes from the
        // bind step on the clicked row.
        holder.rl.setOnClickListener {
            if (data[position].is_buy == "N"){
                val intent = Intent(context, PayCourseActivity::class.java)
                intent.putExtra("name",data[position].title)
                intent.putExtra("lid",data[position].lid)
                // The raw dprice string is passed, not the divided amount shown on the row.
                intent.putExtra("price",data[position].dprice.toString())
                context.startActivity(intent)
                holder.tvOPrice.visibility = View.VISIBLE
            }else{
                SharedPreferencesUtils.saveMyLessonId(context,data[position].lid)
                val intent = Intent(context,MyLessonActivity::class.java)
                context.startActivity(intent)
                holder.tvPrice.text = "已购买"
                holder.tvOPrice.visibility =View.GONE
            }
        }
    }

    class ViewHolder(item : View) : RecyclerView.ViewHolder(item) {
        internal val tvTitle : TextView = itemView.findViewById(R.id.tv_find_lesson_name_item)
        internal val iv : ImageView = itemView.findViewById(R.id.iv_lesson_img)
        internal val tvPrice : TextView = itemView.findViewById(R.id.tv_lesson_price)
        internal val tvOPrice : TextView = itemView.findViewById(R.id.tv_lesson_oprice)
        internal val rl : RelativeLayout = itemView.findViewById(R.id.rl_find_lesson)
        internal val tvBuy : TextView = itemView.findViewById(R.id.tv_buy_number)
    }

}
