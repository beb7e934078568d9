/*
 * Shows a list of open-class live lessons and turns a tap on any row into either entering a live
 * room or opening the lesson's detail screen. onBindViewHolder fills each row and routes the
 * button, time, title and avatar taps to clickedBtn with the row's current position. For a live
 * lesson, clickedBtn re-fetches the room list, posts a join record and enters the room through the
 * live SDK. For any other lesson, it asks the server about the user's reservation and then opens
 * OpenClassActivity. The constructor's list, nickname and uid are read both while binding and
 * later inside the network callbacks.
 */
package com.dormerel.learningjapanese.adapter.live

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.live.ui.LiveSDKWithUI
import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.LiveBean
import com.dormerel.learningjapanese.model.OpenClassListBean
import com.dormerel.learningjapanese.model.PayBean
import com.dormerel.learningjapanese.tool.NoDoubleClickListener
import com.dormerel.learningjapanese.tool.TimeUtil
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.activity.live.OpenClassActivity

import de.hdodenhof.circleimageview.CircleImageView

import okhttp3.Request

/**
 * data is indexed by position both when binding and inside asynchronous callbacks, so the list
 * must keep the same order while a request is in flight.
 */
class OpenClassLiveAdapter(private val context: Context, private val data: List<OpenClassListBean.RvBean>, private val nickname: String, private val uid: String) : RecyclerView.Adapter<OpenClassLiveAdapter.ViewHolder>() {

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // start_time is treated as seconds; multiplying by the Long 1000L gives a Long in
        // milliseconds, so 1,600,000,000 becomes 1,600,000,000,000 without overflowing Int.
        val startTime = data[position].start_time * 1000L
        val pattern = "MM-dd HH:mm"
        holder.tvHomeLiveTime.text = "开课：${TimeUtil.getDateToString(startTime, pattern)}"
        // Each listener reads holder.adapterPosition when tapped rather than capturing the bound
        // position, so a row that has moved resolves to its current index; only the button filters
        // repeated taps.
        holder.btnHomeLive.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                clickedBtn(holder.adapterPosition)
            }
        })
        holder.tvHomeLiveTime.setOnClickListener {
            clickedBtn(holder.adapterPosition)
        }
        holder.tvHomeLiveTitle.setOnClickListener {
            clickedBtn(holder.adapterPosition)
        }
        holder.civTeacher.setOnClickListener {
            clickedBtn(holder.adapterPosition)
        }
        // The label depends on live_type first; reservation state only matters when the lesson is
        // not live, so a live, reserved lesson still shows the enter text.
        if (data[position].live_type == "LIVEING") {
            holder.btnHomeLive.text = "进入"
        } else {
            if (data[position].is_reserve == "Y") {
                holder.btnHomeLive.text = "已预约"
            } else {
                holder.btnHomeLive.text = "预约"
            }
        }
        holder.tvHomeLiveTitle.text = data[position].title
        holder.tvLiveViewer.text = data[position].user_count.toString()
        holder.tvLiveConcern.text = data[position].reserve_count.toString()
        holder.tvTeacherName.text = data[position].teacher_name
        Glide.with(context).load("http://" + data[position].teacher_avatar).into(holder.civTeacher)
    }

    /**
     * position must be a valid index into data; both branches read data[position] again later,
     * inside asynchronous callbacks.
     */
    fun clickedBtn(position: Int) {
        if (data[position].live_type == "LIVEING") {
            // The room list is requested with a fixed keyword query, and the live status is
            // checked against this fresh list rather than the bound row.
            val roomListUrl = Constant.liveUrl + "live/public_lesson_room_list?keyword=yuanren609"
            val joinRoomUrl = Constant.liveUrl + "live/user_join_room"
            OkHttpManagerKt.getAsync(context, roomListUrl, object : ResultCallback<LiveBean>() {
                override fun onResponse(response: LiveBean) {
                    // This status comes from the freshly fetched list, for the room with the same
                    // room_id, not from the bound data.
                    if (response.rv.find { it.room_id == data[position].room_id }?.live_type == "NOSTART") {
                        // The "not started yet" toast does not stop the flow: this branch still
                        // records the join and enters the room. If no room with the same room_id
                        // is found, find yields null and control goes to the else branch.
                        ToastUtil.showShortToast("当前未到开播时间")
                        /*保存入座记录*/
                        val params = kotlin.collections.HashMap<String, String>()
                        params["uid"] = uid
                        params["room_id"] = data[position].room_id
                        params["room_title"] = data[position].title
                        params["a_category"] = "Android"
                        params["a_content"] = "进入直播间"
                        // The join record is fire-and-forget: both callbacks are empty and room
                        // entry does not wait for the result.
                        OkHttpManagerKt.postAsync1NoDialog(context, joinRoomUrl, params, object : ResultCallback<String>() {
                            override fun onResponse(response: String) {
                            }

                            override fun onError(request: Request, exception: Exception) {
                            }
                        })

                        // Entry uses the row's student_code with the constructor's nickname; any
                        // SDK error message is shown as a long toast.
                        LiveSDKWithUI.enterRoom(context, data[position].student_code, nickname, object : LiveSDKWithUI.LiveSDKEnterRoomListener {
                            override fun onError(msg: String?) {
                                ToastUtil.showLongToast(msg)
                            }
                        })
                    } else {
                        /*保存入座记录*/
                        val params = kotlin.collections.HashMap<String, String>()
                        // Unlike the not-started branch, this record carries only uid, room_id and
                        // room_title, without the category and content fields.
                        params["uid"] = uid
                        params["room_id"] = data[position].room_id
                        params["room_title"] = data[position].title
                        OkHttpManagerKt.postAsync1NoDialog(context, joinRoomUrl, params, object : ResultCallback<String>() {
                            override fun onResponse(response: String) {
                            }

                            override fun onError(request: Request, exception: Exception) {
                            }
                        })

                        LiveSDKWithUI.enterRoom(context, data[position].student_code, nickname, object : LiveSDKWithUI.LiveSDKEnterRoomListener {
                            override fun onError(msg: String?) {
                                ToastUtil.showLongToast(msg)
                            }
                        })
                    }
                }

                // If the room list cannot be fetched, nothing is shown and the room is not
                // entered.
                override fun onError(request: Request, exception: Exception) {
                }
            }, "加载中")
        } else {
            // The reservation check sends only uid and room_id; its answer does not change where
            // the user goes.
            val params = kotlin.collections.HashMap<String, String>()
            params["uid"] = uid
            params["room_id"] = data[position].room_id
            val url = Constant.liveUrl + "live/chekeUserIsReserveLiveLesson"
            OkHttpManagerKt.postAsync(context, url, params, object : ResultCallback<PayBean>() {
                override fun onResponse(response: PayBean) {
                    // IS_RESERVE, any other answer and a network error all start OpenClassActivity
                    // with the same extras. start_time is passed in its raw seconds form, not the
                    // milliseconds value used for display.
                    if (response.rv == "IS_RESERVE") {
                        val intent = Intent(context, OpenClassActivity::class.java)
                        intent.putExtra("startTime", data[position].start_time)
                        intent.putExtra("room_id", data[position].room_id)
                        context.startActivity(intent)
                    } else {
                        val intent = Intent(context, OpenClassActivity::class.java)
                        intent.putExtra("startTime", data[position].start_time)
                        intent.putExtra("room_id", data[position].room_id)
                        context.startActivity(intent)
                    }
                }

                override fun onError(request: Request, exception: Exception) {
                    val intent = Intent(context, OpenClassActivity::class.java)
                    intent.putExtra("startTime", data[position].start_time)
                    intent.putExtra("room_id", data[position].room_id)
                    context.startActivity(intent)
                }
            }, "加载中")
        }
    }

    /**
     * The row's views are looked up once per inflated row and reused on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvHomeLiveTitle: TextView = itemView.findViewById(R.id.tv_home_live_title)
        val tvHomeLiveTime: TextView = itemView.findViewById(R.id.tv_home_live_time)
        val tvLiveViewer: TextView = itemView.findViewById(R.id.tv_live_viewer)
        val tvLiveConcern: TextView = itemView.findViewById(R.id.tv_live_concern)
        val btnHomeLive: Button = itemView.findViewById(R.id.btn_home_live)
        val tvTeacherName: TextView = itemView.findViewById(R.id.tv_live_teacher_name)
        val civTeacher: CircleImageView = itemView.findViewById(R.id.civ_teacher)
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's parameters apply.
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_live, parent, false)
        return ViewHolder(view)
    }
}
