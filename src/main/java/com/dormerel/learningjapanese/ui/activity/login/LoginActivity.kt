/*
 * Signs in by phone number and a code the server sends. A saved uid skips straight to
 * MainActivity; otherwise initView wires two buttons. Each button sends its fields as one JSON
 * string under the form key "param". The code request only toasts from the reply's rc. The login
 * request parses the raw reply itself and, on rc 200, stores uid and mobile in
 * SharedPreferencesUtils before calling toMain. Any request failure only shows a toast and leaves
 * the screen as it is.
 */
package com.dormerel.learningjapanese.ui.activity.login

import android.content.Intent
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.MainActivity
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.LoginCodeBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import kotlinx.android.synthetic.main.activity_login.*
import okhttp3.Request

/**
 * 登录页，也是启动页。已保存uid（不是"0"）时直接进入MainActivity。
 */
class LoginActivity : BaseKtActivity() {

    override fun setLayout(): Int {
        return R.layout.activity_login
    }

    /**
     * Returns right after toMain when a uid is saved, so no listeners are set on a screen that is
     * already finishing.
     */
    override fun initView() {
        // Logging out stores "0", so only a real uid skips this screen.
        if (SharedPreferencesUtils.getUid(this) != "0") {
            toMain()
            return
        }

        //获取验证码
        btn_login_code.setOnClickListener {
            val mobile = et_login_mobile.text.toString()
            // Only an empty field is stopped here; the number's format is judged by the server,
            // through rc.
            if (mobile.isEmpty()) {
                ToastUtil.showShortToast("请输入手机号")
                return@setOnClickListener
            }
            val json = JsonObject()
            json.addProperty("mobile", mobile)
            json.addProperty("timer", "111111")
            // The server reads a single form field, param, whose value is the whole JSON object as
            // text.
            val map = HashMap<String, String>()
            map["param"] = json.toString()
            // postAsync parses the reply into LoginCodeBean for onResponse; only its rc is read.
            OkHttpManagerKt.postAsync(this, Constant.getCode, map, object : ResultCallback<LoginCodeBean>() {
                override fun onError(request: Request, exception: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }

                override fun onResponse(response: LoginCodeBean) {
                    // Any rc other than 200 is shown as a bad phone number, whatever the server's
                    // reason was.
                    ToastUtil.showShortToast(if (response.rc == 200) "验证码已发送" else "手机号格式不正确")
                }
            }, "加载中")
        }

        //登录（新手机号由服务器注册）
        btn_login.setOnClickListener {
            val mobile = et_login_mobile.text.toString()
            val code = et_login_code.text.toString()
            // Mobile is checked before code, so with both fields empty only the phone number toast
            // shows.
            if (mobile.isEmpty()) {
                ToastUtil.showShortToast("请输入手机号")
                return@setOnClickListener
            }
            if (code.isEmpty()) {
                ToastUtil.showShortToast("请输入验证码")
                return@setOnClickListener
            }
            val json = JsonObject()
            json.addProperty("mobile", mobile)
            json.addProperty("code", code)
            json.addProperty("timer", "111111")
            val map = HashMap<String, String>()
            map["param"] = json.toString()
            // postAsync1 with a String callback hands over the raw reply text, which onResponse
            // parses with Gson.
            OkHttpManagerKt.postAsync1(this, Constant.getLogin, map, object : ResultCallback<String>() {
                override fun onError(request: Request, exception: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }

                override fun onResponse(response: String) {
                    // Reply {"rc":200,"rv":{"uid":"1024"}}; any other rc means the code was wrong.
                    val result = Gson().fromJson(response, JsonObject::class.java)
                    if (result.get("rc").asInt == 200) {
                        // The uid is saved before toMain, so the next launch passes the check at
                        // the top of initView and skips this screen.
                        SharedPreferencesUtils.setUid(this@LoginActivity, result.getAsJsonObject("rv").get("uid").asString)
                        // The number stored is the one typed on this screen.
                        SharedPreferencesUtils.setMobile(this@LoginActivity, mobile)
                        toMain()
                    } else {
                        ToastUtil.showShortToast("验证码错误")
                    }
                }
            }, "加载中")
        }
    }

    override fun initData() {
    }

    /**
     * finish removes this screen, so Back from MainActivity does not return to the sign-in form.
     */
    private fun toMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
