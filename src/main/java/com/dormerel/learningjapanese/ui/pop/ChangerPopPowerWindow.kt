/*
 * Builds a confirmation popup that exchanges gold for the item described by an
 * ExchangeListBean.RvBean. The title shows the gold cost, and the confirm button posts the uid and
 * the item's id to the power-exchange endpoint with no further input. On a 200 response the
 * PowerCallBack gets "1" and the popup closes; otherwise the server message is shown and the popup
 * stays open. The activity is dimmed when the popup is built, and full alpha comes back on any
 * dismissal.
 */
package com.dormerel.learningjapanese.ui.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.ExchangeListBean
import com.dormerel.learningjapanese.model.HomeChangerPowerBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import okhttp3.Request
import java.util.HashMap

/**
 * Only data.use_gold (for the title) and data.id (for the request) are read from the item.
 */
class ChangerPopPowerWindow(context: Activity, callback: PowerCallBack, data: ExchangeListBean.RvBean) : PopupWindow(context) {

    init {
        initView(context,callback,data)
    }

    private fun initView(context: Activity, callback: PowerCallBack, data: ExchangeListBean.RvBean) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val mView: View = inflater.inflate(R.layout.pop_changer, null)

        val ivClose = mView.findViewById<ImageView>(R.id.iv_home_book_close)
        val tvSure = mView.findViewById<TextView>(R.id.tv_changer_sure)
        val tvCancel = mView.findViewById<TextView>(R.id.tv_changer_cancel)
        val tvTitle = mView.findViewById<TextView>(R.id.tv_pop_word_title)

        tvTitle.text = "本次兑换将消耗${data.use_gold}金币"
        ivClose.setOnClickListener {
            dismiss()
        }

        // Each tap sends a new request; nothing here blocks repeated taps while one is in flight.
        tvSure.setOnClickListener {

            val json = JsonObject()
            json.addProperty("uid", SharedPreferencesUtils.getUid(context))
            // The item's id is sent as "set_id", alongside the stored uid.
            json.addProperty("set_id", data.id)
            json.addProperty("timer", "111111")

            val params = HashMap<String, String>()
            params["param"] = json.toString()

            // The response is parsed as HomeChangerPowerBean; its rv is an object whose msg is
            // shown in both outcomes.
            OkHttpManagerKt.postAsync(context, Constant.userExchangePower, params, object : ResultCallback<HomeChangerPowerBean>() {
                override fun onError(request: Request, e: Exception) {
                    ToastUtil.showShortToast("兑换失败")
                }

                override fun onResponse(response: HomeChangerPowerBean) {
                    if (response.rc == 200) {
                        ToastUtil.showShortToast(response.rv.msg)

                        // Callback before dismiss(), whose listener restores the window alpha.
                        callback.callback("1")
                        dismiss()
                    } else {
                        ToastUtil.showShortToast(response.rv.msg)
                    }
                }
            }, "加载中")
        }

        tvCancel.setOnClickListener {
            dismiss()
        }

        this.contentView = mView
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        // A fixed height; at density 2.0, 330dp gives 660 px.
        this.height = dp2px(context, 330f)

        //设置背景颜色变暗
        backgroundAlpha(context, 0.5f)
        //添加pop窗口关闭事件
        this.setOnDismissListener(PopupWindow.OnDismissListener {
            backgroundAlpha(context, 1f)
        })
        /**设置可以获取集点
         */
        this.isFocusable = true
        this.isTouchable = true
        this.setBackgroundDrawable(ColorDrawable(0x00000000))  //设置背景透明
        // Outside taps do not close this popup, so it closes only through the close icon, cancel,
        // or a successful exchange.
        isOutsideTouchable = false
        update()
    }

    abstract class PowerCallBack {
        abstract fun callback(id: String)
    }

    /**
     * Same rounding conversion as the entity popup: dp times density, plus 0.5, truncated.
     */
    private fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Writes the alpha into the activity window's attributes; without reassigning them the dim
     * would not take effect.
     */
    fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val lp: WindowManager.LayoutParams = context.window.attributes
        lp.alpha = bgAlpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }
}
