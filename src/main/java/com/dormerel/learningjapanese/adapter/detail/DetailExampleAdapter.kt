package com.dormerel.learningjapanese.adapter.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.DetailBean
import com.dormerel.learningjapanese.ui.view.horn.MyHornView1

/**
 * The example words of one kana. The horn plays the word's sound at the speed saved in the study
 * settings; context must be the activity, as MyHornView1.play needs.
 */
class DetailExampleAdapter(
    private val context: Context,
    private val data: List<DetailBean.RvBean.ExampleDataBean>
) : RecyclerView.Adapter<DetailExampleAdapter.ViewHolder>() {

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        internal val tv = itemView.findViewById<TextView>(R.id.tv_example_content)
        internal val horn = itemView.findViewById<MyHornView1>(R.id.mv_example_horn)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(context, R.layout.item_detail_example, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv.text = data[position].content
        holder.horn.setOnClickListener {
            holder.horn.onStop()
            holder.horn.play(data[position].sound_source, context)
        }
    }
}
