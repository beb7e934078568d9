/*
 * Shows the details of one gold exchange record in a popup. Construction inflates the layout,
 * posts the record id to the goldOrder endpoint and configures the window right away. The views
 * stay empty until the async reply fills in the title, price, courier, tracking number, time,
 * shipping status and image. The activity is dimmed at construction and brought back to full
 * opacity by the dismiss listener.
 */
package com.dormerel.learningjapanese.ui.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.GoldDetailBean
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback

import java.util.HashMap

import okhttp3.Request

/**
 * 兑换
 */
class ChangerRecordPopWindow(context: Activity,id : String) : PopupWindow(context) {

    /**
     * Changes the host activity's window alpha: 0.5 dims it and 1 restores it. Reassigning the
     * attributes makes the change take effect.
     */
    private fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val lp = context.window.attributes
        lp.alpha = bgAlpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    init {
        val mView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.pop_window_record_detail, null)
        val tvTip1 = mView.findViewById<TextView>(R.id.tv_record_pop1)
        val tvTip2 = mView.findViewById<TextView>(R.id.tv_record_pop2)
        val tvTip3 = mView.findViewById<TextView>(R.id.tv_record_pop3)
        val tvTip4 = mView.findViewById<TextView>(R.id.tv_record_pop4)
        val tvTip5 = mView.findViewById<TextView>(R.id.tv_record_pop5)
        val tvTip6 = mView.findViewById<TextView>(R.id.tv_record_pop6)
        val iv = mView.findViewById<ImageView>(R.id.iv_pop_record)

        // The record id travels as a one-field JSON object inside the form parameter named param.
        val json = JsonObject()
        json.addProperty("id", id)
        val params: MutableMap<String, String> = HashMap()
        params["param"] = json.toString()
        OkHttpManagerKt.postAsync(
            context,
            Constant.goldOrder, params,
            object : ResultCallback<GoldDetailBean>() {
                override fun onError(request: Request, exception: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }

                // Writes into views captured from mView before the request was sent. The popup can
                // therefore already be showing and updates in place when the data arrives. On
                // error only a toast appears and the fields stay blank.
                override fun onResponse(response: GoldDetailBean) {
                    tvTip1.text = response.rv.title
                    tvTip2.text = "兑换消耗：" + response.rv.gold_price.toString()
                    tvTip3.text = "快递：" + response.rv.delivery_name
                    tvTip4.text = "快递单号：" + response.rv.delivery_oid
                    tvTip5.text = "兑换时间：" + response.rv.exchange_time
                    tvTip6.text = "发货状态：" + response.rv.good_status_name
                    // Glide loads the item image from img_url into the popup's ImageView, with the
                    // request tied to the activity's lifecycle.
                    Glide.with(context)
                        .load(response.rv.img_url)
                        .into(iv)

                }

            }, "加载中"
        )

        contentView = mView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // Height wraps the content, so the window grows to fit the six text lines and the image.
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        //设置全屏半透明
        backgroundAlpha(context,0.5f)
        setOnDismissListener(object : OnDismissListener {
            override fun onDismiss() {
                backgroundAlpha(context,1f)
            }
        })
        // A background drawable, together with focusable and outside-touchable, lets a tap outside
        // the popup dismiss it.
        setBackgroundDrawable(ColorDrawable(0))
        isFocusable = true
        isTouchable = true
        //是否具备获取焦点的能力 点击popWindow外部的View后，popWindow消失，外部View也可以触发点击事件
        isOutsideTouchable = true
        update()
    }
}
