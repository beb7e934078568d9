/*
 * Shows the avatarBox library as a list that is loaded once from the server. The back button
 * finishes the activity. initData posts the stored uid with page 1 and limit 20, as a JSON string
 * under the form field "param", to Constant.avatarBoxList. On success, response.rv is passed
 * straight to a HeadLibraryAdapter set on rv_head_library. On failure a short server-error toast
 * is shown and no adapter is set.
 */
package com.dormerel.learningjapanese.ui.activity.changer

import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.changer.HeadLibraryAdapter
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.avatarBoxListBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback

import java.util.HashMap

import okhttp3.Request

class HeadLibraryActivity : BaseKtActivity() {
    override fun initView() {

        findViewById<ImageView>(R.id.iv_head_library_back).setOnClickListener {
            finish()
        }

    }

    override fun setLayout(): Int {
        return R.layout.activity_head_library
    }

    override fun initData() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("uid", SharedPreferencesUtils.getUid(this))
        jsonObject.addProperty("page", 1)
        // Only the first page is asked for, capped at 20 items, against 50 on the exchange records
        // screen.
        jsonObject.addProperty("limit", 20)
        jsonObject.addProperty("timer", 111111)

        val connectParams: MutableMap<String, String> = HashMap()
        connectParams["param"] = jsonObject.toString()
        OkHttpManagerKt.postAsync(
            this, Constant.avatarBoxList, connectParams, object : ResultCallback<avatarBoxListBean>() {
                override fun onError(request: Request, exception: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }

                // The adapter gets response.rv itself, whereas the records screen passes
                // response.rv.data.
                override fun onResponse(response: avatarBoxListBean) {
                    findViewById<RecyclerView>(R.id.rv_head_library).adapter =
                        HeadLibraryAdapter(
                            this@HeadLibraryActivity,
                            response.rv
                        )
                }
            },
            "加载中"
        )
    }
}
