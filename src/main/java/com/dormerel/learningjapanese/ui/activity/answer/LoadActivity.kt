/*
 * Shows an animated loading image while it asks the server for a question set for the current
 * user. The course id, level, unit, and the promotion and challenge flags come in as string extras
 * on the launching Intent. initData puts them, with the stored uid, into one JSON object and sends
 * it as the single form field "param". The response goes to a DataResultCallback that is given the
 * same flags and ids.
 */
package com.dormerel.learningjapanese.ui.activity.answer

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.MyQuestionBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt

import java.util.ArrayList
import java.util.HashMap

class LoadActivity : BaseKtActivity() {
    private var data: MutableList<MyQuestionBean> = ArrayList() //根据接口设置的问题数组
    private var dataRight: MutableList<MyQuestionBean> = ArrayList()//做对的数组
    private var dataError: MutableList<MyQuestionBean> = ArrayList()//做错的数组

    override fun initView() {
        // Glide loads the drawable into iv_load, and the request is tied to this activity's
        // lifecycle through Glide.with(this).
        Glide.with(this).load(R.drawable.bear_play).into(findViewById<ImageView>(R.id.iv_load))
    }

    override fun setLayout(): Int = R.layout.activity_load

    override fun initData() {
        // getStringExtra returns null when an extra is absent, and Gson's addProperty then writes
        // a JSON null for that key rather than leaving the key out.
        val rowId = intent.getStringExtra("row_id")
        val nowLevel = intent.getStringExtra("now_level")
        val nowUnit = intent.getStringExtra("now_unit")
        //是否是晋级
        val promotionFlag = intent.getStringExtra("promotion_flag")
        //是否是挑战
        val challengeFlag = intent.getStringExtra("challenge_flag")

        val jsonObject = JsonObject()
        jsonObject.addProperty("uid", SharedPreferencesUtils.getUid(this))
        //课程的id
        jsonObject.addProperty("row_id",rowId)
        jsonObject.addProperty("now_level",nowLevel)
        jsonObject.addProperty("now_unit",nowUnit)
        //晋级标志
        jsonObject.addProperty("promotion_flag",promotionFlag)
        //挑战标志
        jsonObject.addProperty("challenge_flag",challengeFlag)
        // Here timer is sent as the JSON string "111111", while the two list screens send it as a
        // JSON number.
        jsonObject.addProperty("timer", "111111")

        val connectParams: MutableMap<String, String> = HashMap()
        connectParams["param"] = jsonObject.toString()
        // Unlike the postAsync calls on the list screens, no loading text is passed here. The
        // anonymous object adds no overrides to DataResultCallback.
        OkHttpManagerKt.postAsyncNoDialog(this@LoadActivity,
            Constant.postGetUserQuestion, connectParams, object : DataResultCallback(this@LoadActivity,promotionFlag,
                challengeFlag,nowLevel,rowId,nowUnit){

            })


    }

}
