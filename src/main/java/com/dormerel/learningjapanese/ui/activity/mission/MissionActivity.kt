/*
 * Shows the user's tasks in three lists, fetched from the server each time the screen resumes.
 * onResume posts the user's uid to the task-list endpoint, and from the returned TaskBean builds
 * one adapter per list (the daily, weekly and forever fields of response.rv), attaching each to
 * its own RecyclerView. Each adapter gets a callback that repeats the same request and passes only
 * its own list to that adapter's reData. The three lateinit adapter fields are assigned only
 * inside that first response and are read later by the nested callbacks.
 */
package com.dormerel.learningjapanese.ui.activity.mission

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.mission.MissionAdapter
import com.dormerel.learningjapanese.adapter.mission.MissionAdapter1
import com.dormerel.learningjapanese.adapter.mission.MissionAdapter2
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.TaskBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import okhttp3.Request

class MissionActivity : BaseKtActivity() {

    /**
     * Set only in onResume's response; the daily callback's reply calls reData on it, so it must
     * be assigned before that reply arrives, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dailyAdapter:MissionAdapter

    /**
     * Same lifecycle as dailyAdapter, for the weekly list.
     */
    private lateinit var weeklyAdapter:MissionAdapter1

    /**
     * Same lifecycle as dailyAdapter, for the forever list.
     */
    private lateinit var foreverAdapter:MissionAdapter2

    override fun initView() {
        // Back icon closes the activity.
        findViewById<ImageView>(R.id.iv_mission_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Runs on every return to the screen, so the list is fetched again and new adapters replace
     * the ones from the previous visit.
     */
    override fun onResume() {
        super.onResume()
        // The request body is the JSON object serialized into the single form field "param"; each
        // callback below builds the same payload.
        val json= JsonObject()
        json.addProperty("uid", SharedPreferencesUtils.getUid(this))
        json.addProperty("timer", "111111")
        val params: MutableMap<String, String> = HashMap()
        params["param"] = json.toString()
        OkHttpManagerKt.postAsync(this, Constant.postUserTaskList,params,object :
            ResultCallback<TaskBean>() {
            override fun onError(request: Request, exception: Exception) {
                // On failure only a toast is shown; no adapter is created or changed.
                ToastUtil.showShortToast("服务器错误")
            }

            override fun onResponse(response: TaskBean) {
                //更新数据
                dailyAdapter=MissionAdapter(this@MissionActivity,response.rv.daY_TASK,1,object :MissionAdapter.MissionCallBack(){
                    override fun onCallback(id: Int) {
                        val json= JsonObject()
                        json.addProperty("uid", SharedPreferencesUtils.getUid(this@MissionActivity))
                        json.addProperty("timer", "111111")
                        val params: MutableMap<String, String> = HashMap()
                        params["param"] = json.toString()
                        OkHttpManagerKt.postAsync(this@MissionActivity, Constant.postUserTaskList,params,object :
                            ResultCallback<TaskBean>() {
                            override fun onError(request: Request, exception: Exception) {
                                ToastUtil.showShortToast("服务器错误")
                            }

                            // Only the daily part of this response is used; the other two lists
                            // keep their current data.
                            override fun onResponse(response: TaskBean) {
                                //更新数据
                                dailyAdapter.reData(response.rv.daY_TASK)
                            }
                        },"加载中")
                    }
                })
                // Overwrites any adapter set on an earlier resume.
                findViewById<RecyclerView>(R.id.rv_mission_one).adapter = dailyAdapter

                // Same pattern as the daily list, with 2 passed instead of 1 and the weekly field
                // read from each response.
                weeklyAdapter=MissionAdapter1(this@MissionActivity,response.rv.weeK_TASK,2,object :MissionAdapter1.MissionCallBack(){
                    override fun onCallback(id: Int) {
                        val json= JsonObject()
                        json.addProperty("uid", SharedPreferencesUtils.getUid(this@MissionActivity))
                        json.addProperty("timer", "111111")
                        val params: MutableMap<String, String> = HashMap()
                        params["param"] = json.toString()
                        OkHttpManagerKt.postAsync(this@MissionActivity, Constant.postUserTaskList,params,object :
                            ResultCallback<TaskBean>() {
                            override fun onError(request: Request, exception: Exception) {
                                ToastUtil.showShortToast("服务器错误")
                            }

                            override fun onResponse(response: TaskBean) {
                                //更新数据
                                weeklyAdapter.reData(response.rv.weeK_TASK)
                            }
                        },"加载中")
                    }
                })
                findViewById<RecyclerView>(R.id.rv_mission_two).adapter = weeklyAdapter

                // Same pattern again, with 3 and the forever field.
                foreverAdapter=MissionAdapter2(this@MissionActivity,response.rv.foreveR_TASK,3,object :MissionAdapter2.MissionCallBack(){
                    override fun onCallback(id: Int) {
                        val json= JsonObject()
                        json.addProperty("uid", SharedPreferencesUtils.getUid(this@MissionActivity))
                        json.addProperty("timer", "111111")
                        val params: MutableMap<String, String> = HashMap()
                        params["param"] = json.toString()
                        OkHttpManagerKt.postAsync(this@MissionActivity, Constant.postUserTaskList,params,object :
                            ResultCallback<TaskBean>() {
                            override fun onError(request: Request, exception: Exception) {
                                ToastUtil.showShortToast("服务器错误")
                            }

                            override fun onResponse(response: TaskBean) {
                                //更新数据
                                foreverAdapter.reData(response.rv.foreveR_TASK)
                            }
                        },"加载中")
                    }
                })
                findViewById<RecyclerView>(R.id.rv_mission_three).adapter = foreverAdapter
            }
        },"加载中")
    }

    /**
     * Left empty; all loading happens in onResume.
     */
    override fun initData() {
    }

    /**
     * Supplies the layout that holds the back button and the three RecyclerViews looked up above.
     */
    override fun setLayout(): Int {
        return R.layout.activity_mission
    }

}
