/*
 * Binds a list of task records to rows of a RecyclerView. Each row shows the task's name and
 * progress, its gold reward, a title character chosen by the adapter's type, and an icon that
 * cycles by position. The row button follows the record's flags. Unfinished tasks open another
 * screen or close the MissionActivity, finished but unclaimed tasks post a reward claim to the
 * server, and claimed tasks do nothing. After a successful claim the adapter passes its type to
 * MissionCallBack, and reData swaps in a new list and redraws every row.
 */
package com.dormerel.learningjapanese.adapter.mission

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.TaskBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.activity.errorbook.ErrorQuestionActivity
import com.dormerel.learningjapanese.ui.activity.mission.MissionActivity
import com.dormerel.learningjapanese.ui.activity.reviewbook.ReviewBookActivity

import com.google.gson.JsonObject

import okhttp3.Request

/**
 * The type value (1, 2 or 3) picks the title character, and callback receives that same type after
 * a reward claim succeeds.
 */
class MissionAdapter2(val context: Context, private var data: List<TaskBean.RvBean.FOREVERTASKBean>, val type: Int,val callback:MissionCallBack) : RecyclerView.Adapter<MissionAdapter2.ViewHolder>() {

    /**
     * Rows take these icons by position modulo 4, so position 5 gets the second icon.
     */
    private val imgLeft = arrayOf(R.mipmap.mission_circular1, R.mipmap.mission_circular2, R.mipmap.mission_circular3, R.mipmap.mission_circular4)
    /**
     * Index 0 styles unfinished rows, and index 1 styles both claimable and claimed rows.
     */
    private val imgBtn = arrayOf(R.mipmap.btn_mission2, R.mipmap.btn_mission1, R.mipmap.btn_mission3)
    /**
     * onBindViewHolder reads this array at index type minus one, so type 2 shows the second
     * character.
     */
    private val imgText = arrayOf("日", "主", "挑")

    /**
     * Copies newData into a fresh ArrayList, so later changes to the caller's list do not reach
     * the adapter until reData is called again.
     */
    fun reData(newData: List<TaskBean.RvBean.FOREVERTASKBean>) {
        data = ArrayList<TaskBean.RvBean.FOREVERTASKBean>().apply {
            addAll(newData)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(parent.context, R.layout.item_recycle_mission, null)
        return ViewHolder(view)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Built as name(count/complete_num), so name "Read" with count 2 and complete_num 5 shows
        // "Read(2/5)".
        holder.tvName.setText(data[position].name + "(" + data[position].count + "/" + data[position].complete_num + ")")
        holder.tvGold.setText("   " + "+" + data[position].add_gold)
        // finish_flag is checked first, so receive_flag only matters once finish_flag is not "N".
        if (data[position].finish_flag == "N") {//未完成
            holder.btn.setBackgroundResource(imgBtn[0])
            holder.btn.setText("去完成")
            // REPETITION opens ErrorQuestionActivity and REVIEW opens ReviewBookActivity. Any
            // other category finishes the host only when context is a MissionActivity, and
            // otherwise the click does nothing.
            holder.btn.setOnClickListener {
                //判断任务类
                when (data[position].action_category) {
                    "REPETITION" -> {//错题集
                        val intent = Intent(context, ErrorQuestionActivity::class.java)
                        context.startActivity(intent)
                    }
                    "REVIEW" -> {//复习
                        val intent = Intent(context, ReviewBookActivity::class.java)
                        context.startActivity(intent)
                    }

                    else -> {
                        if (MissionActivity::class.java.isInstance(context)) {
                            (context as MissionActivity)?.finish()
                        }
                    }
                }
            }
        } else if (data[position].receive_flag == "Y") {
            holder.btn.setBackgroundResource(imgBtn[1])
            holder.btn.setText("已领取")
            // Holders are recycled, so clearing the listener stops a row reused from the claimable
            // state from posting a claim again.
            holder.btn.setOnClickListener(null)
        } else {
            holder.btn.setBackgroundResource(imgBtn[1])
            holder.btn.setText("领取")
            holder.btn.setOnClickListener {
                // The request carries the uid stored in SharedPreferences, a fixed timer value and
                // this row's task_id, sent as one JSON string under the key "param".
                val json = JsonObject()
                json.addProperty("uid", SharedPreferencesUtils.getUid(context))
                json.addProperty("timer", "111111")
                json.addProperty("task_id", data[position].task_id)
                val params = HashMap<String, String>()
                params["param"] = json.toString()
                // On error only a toast appears and the row keeps its claimable state. On success
                // nothing changes locally until the owner reacts to the callback.
                OkHttpManagerKt.postAsync1NoDialog(context, Constant.postUserReceiveTaskReward, params, object : ResultCallback<String>() {
                    override fun onError(request: Request, exception: Exception) {
                        ToastUtil.showShortToast("服务器错误")
                    }

                    override fun onResponse(response: String) {
                        callback.onCallback(type)
                    }
                })
            }
        }
        // A type outside 1 to 3 sets no title, so a recycled row keeps whatever title it showed
        // before.
        when (type) {
            1 -> {
                holder.tvTitle.setText(imgText[0])
            }
            2 -> {
                holder.tvTitle.setText(imgText[1])
            }
            3 -> {
                holder.tvTitle.setText(imgText[2])
            }
        }
        when (position % 4) {
            0 -> {
                Glide.with(context).load(imgLeft[0]).into(holder.ivTitle)
            }
            1 -> {
                Glide.with(context).load(imgLeft[1]).into(holder.ivTitle)
            }
            2 -> {
                Glide.with(context).load(imgLeft[2]).into(holder.ivTitle)
            }
            3 -> {
                Glide.with(context).load(imgLeft[3]).into(holder.ivTitle)
            }
        }

    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the layout again.
     */
    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        internal val tvTitle: TextView = itemView.findViewById(R.id.tv_mission_item_title)
        internal val ivTitle: ImageView = itemView.findViewById(R.id.iv_mission_item_title)
        internal val tvName: TextView = itemView.findViewById(R.id.tv_mission_item_name)
        internal val tvGold: TextView = itemView.findViewById(R.id.tv_mission_item_gold)
        internal val btn: Button = itemView.findViewById(R.id.btn_task_item)
    }

    /**
     * Receives the adapter's type after a successful claim, so the owner can tell which list to
     * refresh.
     */
    abstract class MissionCallBack {
        abstract fun onCallback(id: Int)
    }
}
