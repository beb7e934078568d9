/*
 * Lets the user edit a signature. The current value arrives in the "sign" intent extra and is
 * shown only as the input hint. Submitting posts the typed text with the stored uid to the
 * user-data update endpoint and closes the screen once a response arrives. Empty input is rejected
 * with a toast and nothing is sent.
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
import kotlinx.android.synthetic.main.activity_person_sign.*
import okhttp3.Request

class PersonSignActivity : BaseKtActivity() {

    private var nickname:String = ""

    override fun setLayout(): Int {
        return R.layout.activity_person_sign
    }

    override fun initView() {
        // The caller must pass a "sign" string extra, because the !! throws a NullPointerException
        // if it is missing.
        nickname = intent.getStringExtra("sign")!!
        et_nickname_input.hint = nickname

        tv_nickname_sub.setOnClickListener {}
        iv_nickname_delete.setOnClickListener {
            et_nickname_input.setText("")
        }

        iv_person_back.setOnClickListener {
            finish()
        }

        tv_nickname_sub.setOnClickListener {
            // isNotEmpty lets a string of only spaces through, and it is posted as typed.
            if (et_nickname_input.text.toString().isNotEmpty()){
                val jsonObject = JsonObject()
                jsonObject.addProperty("uid", SharedPreferencesUtils.getUid(this))
                jsonObject.addProperty("signature",et_nickname_input.text.toString())
                val map = HashMap<String,String>()
                // The whole JSON object travels as one form field named param, so typing hello
                // sends param holding a JSON string whose signature is hello.
                map["param"] = jsonObject.toString()

                OkHttpManagerKt.postAsync1(this,Constant.upDateUserData,map,object : ResultCallback<String>() {
                    override fun onError(request: Request, exception: Exception) {

                        ToastUtil.showShortToast("服务器错误")
                    }

                    // The response body is not read, so any reply that reaches onResponse closes
                    // the screen.
                    override fun onResponse(response: String) {
                        finish()
                    }
                },"加载中")
            }else{
                ToastUtil.showShortToast("请输入昵称")
            }
        }
    }

    override fun initData() {
    }
}
