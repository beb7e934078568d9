/*
 * Renders a ranking list in a RecyclerView, one row per RankListDataBean, where the rank shown
 * comes from the row's position rather than from any field of the data. onCreateViewHolder
 * inflates item_rank and ViewHolder looks up its child views. onBindViewHolder then sets the text,
 * loads the avatar, sex and crown images through Glide, and picks a rank colour. The crownIcons
 * and colorList arrays are indexed together, so the first three positions each get their own crown
 * and colour and every later position shares the fourth pair. Tapping a row opens SocialActivity
 * for that row's uid.
 */
package com.dormerel.learningjapanese.adapter.rank

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.RankBean
import com.dormerel.learningjapanese.ui.activity.social.SocialActivity

import de.hdodenhof.circleimageview.CircleImageView

class RankAdapter constructor(private val context: Context, private val data: List<RankBean.RvBean.RankListDataBean>) :
    RecyclerView.Adapter<RankAdapter.ViewHolder>() {

    /**
     * Finds each child view once per holder, so rebinding a recycled row only has to set values on
     * them.
     */
    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        internal val tvNumber: TextView = itemView.findViewById(R.id.tv_rank_item_number)
        internal val ivCrown: ImageView = itemView.findViewById(R.id.iv_item_rank_crown)
        internal val rl: RelativeLayout = itemView.findViewById(R.id.rl_rank_item)
        internal val tvName: TextView = itemView.findViewById(R.id.tv_rank_item_name)
        internal val tvSign: TextView = itemView.findViewById(R.id.tv_rank_item_sign)
        internal val ivSex: ImageView = itemView.findViewById(R.id.iv_rank_item_sex)
        internal val tvCount: TextView = itemView.findViewById(R.id.tv_rank_item_count)
        internal val civ: CircleImageView = itemView.findViewById(R.id.civ_rank_one)
    }

    /**
     * Indexed in step with colorList: slots 0 to 2 serve the first three ranks and slot 3 serves
     * every rank after them.
     */
    private val crownIcons = arrayOf(
        R.mipmap.crown_one,
        R.mipmap.crown_two,
        R.mipmap.crown_three,
        R.mipmap.crown_four
    )
    private val colorList = arrayOf("#F9C810", "#99A2B0", "#F8A46A", "#53ADF0")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with a null root, so the row is not attached here and the RecyclerView attaches
        // it later.
        val view = View.inflate(parent.context, R.layout.item_rank, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Ranks are 1-based and follow list order, so the data must arrive already ranked; for
        // example, position 0 shows "1" and position 9 shows "10".
        holder.tvNumber.text = (position + 1).toString()
        holder.tvName.text = data[position].nickname
        holder.tvSign.text = data[position].signature
        holder.tvCount.text = data[position].count.toString()
        // Glide loads the avatar asynchronously into the circular view, using the adapter's
        // context for its request lifecycle.
        Glide.with(context).load(data[position].avatar).into(holder.civ)
        when (data[position].sex) {//0=保密 1=男 2=女
            0 -> Glide.with(context).load(R.mipmap.girl_or_boy).into(holder.ivSex)
            1 -> Glide.with(context).load(R.mipmap.boy).into(holder.ivSex)
            2 -> Glide.with(context).load(R.mipmap.girl).into(holder.ivSex)
        }
        // For example, position 1 uses crownIcons[1] and colorList[1], while position 5 falls to
        // the else branch and uses index 3 of both arrays.
        when (position) {
            0 -> {
                Glide.with(context).load(crownIcons[0]).into(holder.ivCrown)
                holder.tvNumber.setTextColor(Color.parseColor(colorList[0]))
            }
            1 -> {
                Glide.with(context).load(crownIcons[1]).into(holder.ivCrown)
                holder.tvNumber.setTextColor(Color.parseColor(colorList[1]))
            }
            2 -> {
                Glide.with(context).load(crownIcons[2]).into(holder.ivCrown)
                holder.tvNumber.setTextColor(Color.parseColor(colorList[2]))
            }
            else -> {
                Glide.with(context).load(crownIcons[3]).into(holder.ivCrown)
                holder.tvNumber.setTextColor(Color.parseColor(colorList[3]))
            }
        }

        // The listener is replaced on every bind, so a recycled row opens the user it currently
        // shows, passed under the "uid" extra.
        holder.rl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                val intent = Intent(context, SocialActivity::class.java)
                intent.putExtra("uid", data[position].uid)
                context.startActivity(intent)
            }
        })
    }
}
