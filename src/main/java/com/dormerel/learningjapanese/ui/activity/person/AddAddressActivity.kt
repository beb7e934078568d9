package com.dormerel.learningjapanese.ui.activity.person

import android.content.Intent
import android.view.View
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import kotlinx.android.synthetic.main.activity_add_address.*
import okhttp3.Request

/**
 * 收货地址编辑：PersonCenterActivity传入"area"（省市区）和"address"（详细地址），AddressActivity不传。
 */
class AddAddressActivity : BaseKtActivity() {

    override fun setLayout(): Int {
        return R.layout.activity_add_address
    }

    override fun initView() {
        et_add_address_area.setText(intent.getStringExtra("area"))
        et_add_address_detail.setText(intent.getStringExtra("address"))

        tv_add_address_back.setOnClickListener {
            finish()
        }

        // Only the profile page passes extras; from the address list this link would lead back to
        // that list, so it shows only here.
        tv_add_address_list.visibility = if (intent.hasExtra("area")) View.VISIBLE else View.GONE
        tv_add_address_list.setOnClickListener {
            startActivity(Intent(this, AddressActivity::class.java))
        }

        //保存
        tv_add_address_sub.setOnClickListener {
            if (et_add_address_area.text.toString().isNotEmpty() && et_add_address_detail.text.toString().isNotEmpty()) {
                val json = JsonObject()
                json.addProperty("uid", SharedPreferencesUtils.getUid(this))
                // The region is one typed text: it is stored as area, with province and city
                // emptied, so the profile page (which joins the three) shows it as typed.
                json.addProperty("province", "")
                json.addProperty("city", "")
                json.addProperty("area", et_add_address_area.text.toString())
                json.addProperty("shipping_address", et_add_address_detail.text.toString())

                val map = HashMap<String, String>()
                map["param"] = json.toString()
                OkHttpManagerKt.postAsync1(this, Constant.upDateUserData, map, object : ResultCallback<String>() {
                    override fun onError(request: Request, exception: Exception) {
                        ToastUtil.showShortToast("服务器错误")
                    }

                    override fun onResponse(response: String) {
                        finish()
                    }
                }, "加载中")
            } else {
                ToastUtil.showShortToast("请输入收货地址")
            }
        }
    }

    override fun initData() {
    }
}
