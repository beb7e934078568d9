/*
 * Lists the user's exchange records, fetched from the server in one request. initView only wires
 * the back button to finish(). initData builds a JSON object with the stored uid, page 1 and limit
 * 50, and sends it as the form field "param". On success it installs a ChangerRecordAdapter over
 * response.rv.data. Only the first page is ever requested, so there is no paging.
 */
package com.dormerel.learningjapanese.ui.activity.changer

import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.changer.ChangerRecordAdapter
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.ShoppingRecordListBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback

import java.util.HashMap

import okhttp3.Request

class ExchangeRecordsActivity : BaseKtActivity() {
    override fun initView() {

        findViewById<ImageView>(R.id.iv_records_back).setOnClickListener {
            finish()
        }

    }

    override fun setLayout(): Int = R.layout.activity_exchange_records

    override fun initData() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("uid", SharedPreferencesUtils.getUid(this))
        jsonObject.addProperty("page", 1)
        jsonObject.addProperty("limit", 50)
        jsonObject.addProperty("timer", 111111)

        val connectParams: MutableMap<String, String> = HashMap()
        connectParams["param"] = jsonObject.toString()
        // The trailing "加载中" string is the loading text. On any error only a short toast is shown,
        // no adapter is set and the list stays empty.
        OkHttpManagerKt.postAsync(this, Constant.userBuyShoppingRecordList, connectParams, object : ResultCallback<ShoppingRecordListBean>() {
            override fun onError(request: Request, exception: Exception) {
                ToastUtil.showShortToast("服务器错误")
            }

            override fun onResponse(response: ShoppingRecordListBean) {
             /*兑换记录*/
                findViewById<RecyclerView>(R.id.rv_records).adapter =
                    ChangerRecordAdapter(
                        this@ExchangeRecordsActivity, response.rv.data
                    )
            }
        }, "加载中")
    }


}
