/*
 * Loads the current user's exercise list from the Constant.activity endpoint and shows it in
 * rv_exercise through an ExerciseAdapter. The request body is a JSON object holding uid and timer,
 * serialised into the single "param" form field. The adapter is attached only once a reply
 * arrives.
 */
package com.dormerel.learningjapanese.ui.activity.exercise

import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.exerciseAdapter.ExerciseAdapter
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.ExerciseBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import kotlinx.android.synthetic.main.activity_exercise.*
import okhttp3.Request

class ExerciseActivity :BaseKtActivity(){
    override fun setLayout(): Int {
        return R.layout.activity_exercise
    }

    override fun initView() {

        iv_exercise_back.setOnClickListener {
            finish()
        }

    }

    override fun initData() {

        // The uid comes from SharedPreferencesUtils and timer is the fixed string "111111", so
        // each load sends the same body for a given user.
        val param=JsonObject().also {
            it.addProperty("uid",SharedPreferencesUtils.getUid(this))
            it.addProperty("timer","111111")
        }

        val params=HashMap<String,String>()
        params["param"]=param.toString()

        // On failure the list stays empty and a toast is shown.
        OkHttpManagerKt.postAsync(this,Constant.activity,params,object : ResultCallback<ExerciseBean>(){
            override fun onError(request: Request, exception: Exception) {
                ToastUtil.showShortToast("服务器错误")
            }

            override fun onResponse(response: ExerciseBean) {

                // Each reply builds a new adapter from the response's rv list and replaces any
                // earlier one.
                rv_exercise.adapter=ExerciseAdapter(this@ExerciseActivity,response.rv)

            }

        },"加载中")

    }

}
