/*
 * Shows the public lesson room list in rv_lesson_open. The request is issued from onResume rather
 * than from initData, which is left empty. As a result, the list is fetched again and its adapter
 * rebuilt every time the activity returns to the foreground.
 */
package com.dormerel.learningjapanese.ui.activity.live

import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.live.OpenClassLiveAdapter
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.OpenClassListBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import kotlinx.android.synthetic.main.activity_live.*
import okhttp3.Request

class LiveActivity : BaseKtActivity() {


    override fun setLayout(): Int {
        return R.layout.activity_live
    }

    override fun initView() {
        iv_live_back.setOnClickListener {
            finish()
        }
    }


    override fun onResume() {
        super.onResume()
        // The uid is read once per resume. It is used in the request body and is also passed to
        // the adapter together with the fixed label "学员".
        val uid = SharedPreferencesUtils.getUid(this)
        val js= JsonObject().also {
            // Here ver and timer are added as JSON numbers, whereas the other screens send timer
            // as the string "111111".
            it.addProperty("ver", 1)
            it.addProperty("uid", uid)
            it.addProperty("keyword", "yuanren609")
            it.addProperty("timer", 111111)
        }
        val params=HashMap<String,String>()
        params["param"]=js.toString()


        OkHttpManagerKt.postAsync(this, Constant.postGetPublicLessonRoomData,params,object :ResultCallback<OpenClassListBean>(){
            override fun onError(request: Request, exception: Exception) {
            }

            override fun onResponse(response: OpenClassListBean) {

                val adapter=OpenClassLiveAdapter(this@LiveActivity,response.rv,"学员",uid)

                rv_lesson_open.adapter=adapter

            }

        },"加载中")

    }

    override fun initData() {


    }
}
