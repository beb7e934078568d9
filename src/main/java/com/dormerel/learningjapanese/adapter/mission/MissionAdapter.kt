/*
 * Binds a list of DAYTASKBean entries to mission rows in a RecyclerView. Each row shows the task
 * name with its count and complete_num, the gold reward, a title character picked by the
 * adapter-wide type, and a left icon that cycles with position. The button state depends on
 * finish_flag and receive_flag. Unfinished rows open a practice screen or close MissionActivity.
 * Finished, unclaimed rows post a reward claim and, when it succeeds, pass type back through
 * MissionCallBack. reData swaps in a fresh copy of the list and rebinds every row.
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
import com.google.gson.JsonObject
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

import okhttp3.Request

import java.util.ArrayList
import java.util.HashMap

/**
 * type selects the title character for all rows, and callback is called only after a successful
 * reward request.
 */
class MissionAdapter(
    private val context: Context, private var data: List<TaskBean.RvBean.DAYTASKBean>,
    private val type: Int,
    private val callback: MissionCallBack
) :
    RecyclerView.Adapter<MissionAdapter.ViewHolder>() {
    /**
     * Indexed by position % 4, so the four icons repeat down the list.
     */
    private val imgLeft =
        arrayOf(
            R.mipmap.mission_circular1,
            R.mipmap.mission_circular2,
            R.mipmap.mission_circular3,
            R.mipmap.mission_circular4
        )
    /**
     * Index 0 is used for unfinished rows and index 1 for finished ones, whether claimed or not.
     */
    private val imgBtn = arrayOf(
        R.mipmap.btn_mission2,
        R.mipmap.btn_mission1,
        R.mipmap.btn_mission3
    )
    /**
     * Indexed by type - 1, so valid types are 1 to 3.
     */
    private val imgText = arrayOf(
        "日", "主", "挑"
    )

    /**
     * Copies newData into a new ArrayList, so later changes to the caller's list are not seen
     * until the next reData. The cast holds because data was just assigned an ArrayList.
     */
    fun reData(newData: List<TaskBean.RvBean.DAYTASKBean>) {
        data = ArrayList()
        (data as ArrayList<TaskBean.RvBean.DAYTASKBean>).addAll(newData)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with a null root means the root's layout_ attributes are not resolved against
        // parent.
        val view = View.inflate(parent.context, R.layout.item_recycle_mission, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // For example, name "Read" with count 2 and complete_num 5 shows "Read(2/5)"; count comes
        // before complete_num.
        holder.tvName.text = data[position].name + "(" + data[position].count + "/" + data[position].complete_num + ")"
        holder.tvGold.text = "   +" + data[position].add_gold
        // Only the exact string "N" counts as unfinished; any other value, including null, takes
        // the finished branch.
        if (data[position].finish_flag == "N") {
            holder.btn.setBackgroundResource(imgBtn[0])
            holder.btn.text = "去完成"
            holder.btn.setOnClickListener {
                // These two categories open their own screen and return early, so MissionActivity
                // stays on the back stack; every other category falls through and closes it.
                when (data[position].action_category) {
                    "REPETITION" -> {
                        val intent = Intent(context, ErrorQuestionActivity::class.java)
                        context.startActivity(intent)
                        return@setOnClickListener
                    }
                    "REVIEW" -> {
                        val intent = Intent(context, ReviewBookActivity::class.java)
                        context.startActivity(intent)
                        return@setOnClickListener
                    }
                    else -> {
                    }
                }
                // Other tasks are done from the main screen, so leave the mission screen
                if (MissionActivity::class.java.isInstance(context)) {
                    val activity = context as MissionActivity
                    activity.finish()
                }
            }
        } else {
            // "Y" means the reward is already claimed; both the claimed and claimable states use
            // the same background. A claimed button drops the listener a recycled holder kept.
            if (data[position].receive_flag == "Y") {
                holder.btn.setBackgroundResource(imgBtn[1])
                holder.btn.text = "已领取"
                holder.btn.setOnClickListener(null)
            } else {
                holder.btn.setBackgroundResource(imgBtn[1])
                holder.btn.text = "领取"
                // Sends uid, timer and task_id as one JSON string under the single key "param".
                holder.btn.setOnClickListener {
                    val json = JsonObject()
                    json.addProperty("uid", SharedPreferencesUtils.getUid(context))
                    json.addProperty("timer", "111111")
                    json.addProperty("task_id", data[position].task_id)
                    val params: MutableMap<String, String> = HashMap()
                    params["param"] = json.toString()
                    // The request runs asynchronously. On error only a toast is shown and the row
                    // keeps its claimable state.
                    OkHttpManagerKt.postAsync1NoDialog(context, Constant.postUserReceiveTaskReward, params, object :
                        ResultCallback<String>() {
                        override fun onError(request: Request, exception: Exception) {
                            ToastUtil.showShortToast( "服务器错误")
                        }

                        override fun onResponse(response: String) {
                            // The response body is not inspected. Any successful response reports
                            // the adapter's type, not the task id, even though the parameter is
                            // named id.
                            callback.onCallback(type)
                        }
                    })
                }
            }
        }
        // A type outside 1 to 3 sets no text, so a recycled holder keeps its previous title.
        when (type) {
            1 -> holder.tvTitle.text = imgText[0]
            2 -> holder.tvTitle.text = imgText[1]
            3 -> holder.tvTitle.text = imgText[2]
        }
        // For example, position 6 gives 6 % 4 = 2, which loads mission_circular3.
        when (position % 4) {
            0 -> Glide
                .with(context)
                .load(imgLeft[0])
                .into(holder.ivTitle)
            1 -> Glide
                .with(context)
                .load(imgLeft[1])
                .into(holder.ivTitle)
            2 -> Glide
                .with(context)
                .load(imgLeft[2])
                .into(holder.ivTitle)
            3 -> Glide
                .with(context)
                .load(imgLeft[3])
                .into(holder.ivTitle)
        }
    }

    /**
     * Looks up the row's views once per inflated item, so binding does not search the view tree
     * again.
     */
    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        internal val tvTitle: TextView = itemView.findViewById(R.id.tv_mission_item_title)
        internal val ivTitle: ImageView = itemView.findViewById(R.id.iv_mission_item_title)
        internal val tvName: TextView = itemView.findViewById(R.id.tv_mission_item_name)
        internal val tvGold: TextView = itemView.findViewById(R.id.tv_mission_item_gold)
        internal val btn: Button = itemView.findViewById(R.id.btn_task_item)
    }


    /**
     * The owner implements this to learn that a reward claim succeeded for the given type.
     */
    abstract class MissionCallBack {
        abstract fun onCallback(id: Int)
    }

}
