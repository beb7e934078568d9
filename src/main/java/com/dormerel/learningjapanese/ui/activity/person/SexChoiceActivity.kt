/*
 * Lets the user pick a sex with two radio buttons. The current choice is pre-checked from the
 * "sex" extra, and each tap on a button posts the matching code with the stored uid to the
 * user-data update endpoint. A toast reports the result, and the screen stays open until the back
 * button is pressed.
 */
package com.dormerel.learningjapanese.ui.activity.person

import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import kotlinx.android.synthetic.main.activity_sex_choice.*
import okhttp3.Request

class SexChoiceActivity : BaseKtActivity() {
    override fun setLayout(): Int {
        return R.layout.activity_sex_choice
    }

    override fun initView() {
        iv_sex_back.setOnClickListener {
            finish()
        }
        // The extra is matched against the two text labels. A missing extra is null and matches
        // neither branch, as does any other value, so both buttons start unchecked.
        if(intent.getStringExtra("sex") == "男"){
            rb_boy.isChecked = true
        } else if(intent.getStringExtra("sex") == "女"){
            rb_girl.isChecked = true
        }
    }

    override fun initData() {
        // These are click listeners, not check-change listeners, so the pre-check in initView
        // posts nothing. Tapping a button that is already checked still fires and posts again.
        rb_boy.setOnClickListener {
            val jsonObject = JsonObject()
            jsonObject.addProperty("uid", SharedPreferencesUtils.getUid(this))
            // rb_boy sends code "1" while the pre-check reads a text label, so the codes and the
            // labels are two separate mappings that must be kept in step.
            jsonObject.addProperty("sex","1")
            val map = HashMap<String,String>()
            map["param"] = jsonObject.toString()

            OkHttpManagerKt.postAsync1(this, Constant.upDateUserData,map,object : ResultCallback<String>() {

                override fun onError(request: Request, exception: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }

                // The reply is not inspected, so the success toast appears for any response that
                // reaches onResponse.
                override fun onResponse(response: String) {
                    ToastUtil.showShortToast("修改成功")
                }
            },"加载中")
        }

        rb_girl.setOnClickListener {
            val jsonObject = JsonObject()
            jsonObject.addProperty("uid", SharedPreferencesUtils.getUid(this))
            // rb_girl sends code "2", built the same way as the rb_boy request.
            jsonObject.addProperty("sex","2")
            val map = HashMap<String,String>()
            map["param"] = jsonObject.toString()

            OkHttpManagerKt.postAsync1(this, Constant.upDateUserData,map,object : ResultCallback<String>() {

                override fun onError(request: Request, exception: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }

                override fun onResponse(response: String) {
                    ToastUtil.showShortToast("修改成功")
                }
            },"加载中")
        }
    }
}
