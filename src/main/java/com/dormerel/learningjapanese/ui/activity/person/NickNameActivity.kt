/*
 * Lets the user change their nickname. The current name, passed in the "nickname" intent extra, is
 * shown as the input's hint. The dice button fills the input with a server-generated name, and
 * submit posts the typed name and closes the screen. Both requests send a JSON object, built with
 * Gson's JsonObject and stringified, as the single form field "param".
 */
package com.dormerel.learningjapanese.ui.activity.person

import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.SimpleBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import kotlinx.android.synthetic.main.activity_nickname.*
import okhttp3.Request

/**
 * 修改昵称Activity
 */
class NickNameActivity : BaseKtActivity() {
    private var nickname = ""

    override fun setLayout(): Int {
        return R.layout.activity_nickname
    }

    override fun initData() {

    }

    override fun initView() {
        // The !! throws if the starting Intent lacks a "nickname" string extra, so callers must
        // always supply it.
        nickname = intent.getStringExtra("nickname")!!
        
        //显示原昵称
        et_nickname_input.hint = nickname

        //删除输入框昵称
        iv_nickname_delete.setOnClickListener {
            et_nickname_input.setText("")
        }

        //顶部退出按钮
        iv_person_back.setOnClickListener {
            finish()
        }

        //随机昵称生成
        iv_dice.setOnClickListener {
            val json = JsonObject()
            json.addProperty("uid",SharedPreferencesUtils.getUid(this))
            json.addProperty("timer","111111")

            val map = HashMap<String, String>()
            map["param"] = json.toString()
            OkHttpManagerKt.postAsync(this, Constant.randomUserName, map,object : ResultCallback<SimpleBean>(){
                override fun onError(request: Request, exception: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }

                override fun onResponse(response: SimpleBean) {
                    // Only fills the input; nothing is saved until the user taps submit.
                    et_nickname_input.setText(response.rv)
                }
            },"加载中")

        }


        //提交
        tv_nickname_sub.setOnClickListener {
            // Only an empty field is rejected. The hint does not count as text, so submitting
            // without typing shows the prompt instead of resending the old name.
            if (et_nickname_input.text.toString().isNotEmpty()){
                val json = JsonObject()
                json.addProperty("uid",SharedPreferencesUtils.getUid(this))
                json.addProperty("nickname",et_nickname_input.text.toString())

                val map = HashMap<String, String>()
                map["param"] = json.toString()
                OkHttpManagerKt.postAsync1(this, Constant.upDateUserData, map,object : ResultCallback<String>(){
                    override fun onError(request: Request, exception: Exception) {
                        ToastUtil.showShortToast("服务器错误")
                    }

                    override fun onResponse(response: String) {
                        // The response body is not read; any successful reply closes the screen.
                        finish()
                    }

                },"加载中")
            }else{
                ToastUtil.showShortToast("请输入昵称")
            }
            
        }

    }
}
