/*
 * Shows a confirmation popup for redeeming a shopping item with gold coins and, on confirm, posts
 * the exchange request to the server. The init block calls initView, which inflates the layout,
 * wires the close, cancel and confirm buttons, sizes the window and dims the host activity. On a
 * successful reply the owner is told through the passed Handler and the popup closes. The dismiss
 * listener then returns the activity to full opacity.
 */
package com.dormerel.learningjapanese.ui.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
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
import com.dormerel.learningjapanese.model.ShoppingBean
import com.dormerel.learningjapanese.model.userBuyShoppingBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback

import java.util.HashMap

import okhttp3.Request

/**
 * 兑换
 */
class ChangerPopWindow(context: Activity, handler: Handler, data: ShoppingBean.RvBean.BoxDataBean) : PopupWindow(context) {
    private fun initView(context: Activity, handler: Handler, data: ShoppingBean.RvBean.BoxDataBean) {
        val mView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.pop_changer, null)
        val ivClose = mView.findViewById<ImageView>(R.id.iv_home_book_close)
        val tvSure = mView.findViewById<TextView>(R.id.tv_changer_sure)
        val tvCancel = mView.findViewById<TextView>(R.id.tv_changer_cancel)
        val tvTitle = mView.findViewById<TextView>(R.id.tv_pop_word_title)
        // The title shows the item's gold price, so the user sees the cost before confirming.
        tvTitle.text = "本次兑换将消耗" + data.gold_price + "金币"
        ivClose.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
               dismiss()
            }
        })
        tvSure.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // The request body is one JSON object holding the user id from shared preferences,
                // the item's shopping_id and the fixed category AVATAR_BOX. It is sent as a single
                // form field named param.
                val json = JsonObject()
                json.addProperty("uid", SharedPreferencesUtils.getUid(context))
                json.addProperty("id", data.shopping_id)
                json.addProperty("category", "AVATAR_BOX")
                json.addProperty("mobile", "")
                json.addProperty("name", "")
                json.addProperty("address","")
                json.addProperty("timer", "111111")

                val params: MutableMap<String, String> = HashMap()
                params["param"] = json.toString()
                OkHttpManagerKt.postAsync(context, Constant.exchangeCreate, params,object : ResultCallback<userBuyShoppingBean>() {
                    override fun onError(request: Request, exception: Exception) {
                        ToastUtil.showShortToast("兑换失败")
                    }

                    override fun onResponse(response: userBuyShoppingBean) {
                        // An rc of 200 marks success: the server's rv text is toasted, message 0
                        // goes to the owner's handler, and the popup closes. Any other rc toasts
                        // rv and leaves the popup open, so the user can retry or cancel.
                        if (response.rc == 200){
                            ToastUtil.showShortToast(response.rv)
                            handler.sendEmptyMessage(0)
                            dismiss()

                        }else{
                            ToastUtil.showShortToast(response.rv)

                        }
                    }

                },"加载中" )
            }
        })

        tvCancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                dismiss()

            }
        })

        contentView = mView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // Height is a fixed 330dp converted to pixels, while the width fills the screen.
        height = dp2px(context,330F)
        //设置全屏半透明
        backgroundAlpha(context,0.5f)
        // Dimming starts when the popup is constructed, so this listener is what brings the
        // activity window back to full opacity.
        setOnDismissListener(object : OnDismissListener {
            override fun onDismiss() {
                backgroundAlpha(context,1f)
            }
        })
        //获取焦点
        isFocusable = true
        isTouchable = true
        setBackgroundDrawable(ColorDrawable(0x0000000))
        // Touches outside do not dismiss this popup. It closes through the close or cancel buttons
        // or after a successful exchange.
        isOutsideTouchable = false
        update()
    }
    /**
     * Converts dp to pixels with rounding. At density 2.0, 330dp gives 330*2+0.5 = 660.5, which
     * truncates to 660.
     */
    private fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 dims it behind the popup and 1 restores it.
     * The attributes must be assigned back to the window for the change to apply.
     */
    fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val lp = context.window.attributes
        lp.alpha = bgAlpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }
    /**
     * Runs initView once per instance, so every view and listener is set up before the caller can
     * show the popup.
     */
    init {
        initView(context,handler,data)
    }
}
