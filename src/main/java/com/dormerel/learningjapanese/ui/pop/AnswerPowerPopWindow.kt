/*
 * Shows a full-screen popup that lets the user trade gold for power. Building it starts a request
 * for the exchange list. When the response arrives, the first entry of type "GOLD" fills the
 * labels. Only then are the handlers wired that open the confirmation page and send the exchange
 * for that entry's id. A confirmed exchange passes the entry's power to callback.onRight and
 * dismisses the popup. btn only reports onError("1") to the caller. While the popup exists the
 * host activity is dimmed to alpha 0.5, and it goes back to 1 on dismiss.
 */
package com.dormerel.learningjapanese.ui.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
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

import java.util.HashMap

import okhttp3.Request

/**
 * callback is never stored in a field; the click and network handlers built in init capture it and
 * keep it alive for the popup's lifetime.
 */
class AnswerPowerPopWindow(context: Activity, callback: AnswerPowerPopWindow.PopPowerCallBack) : PopupWindow(context) {

    /**
     * Each view field is bound in init before any listener or response handler can run. The
     * exchange-list response later writes to tvTop and tvBottom and wires rl, rlTip and rlChanger
     * through these fields.
     */
    private lateinit var tvTop: TextView
    private lateinit var tvBottom: TextView
    private lateinit var rl: RelativeLayout
    private lateinit var rlTip: RelativeLayout
    private lateinit var rlChanger: RelativeLayout
    private lateinit var btn: RelativeLayout

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val mView = inflater.inflate(R.layout.pop_window_answer_tip_power, null)

        btn = mView.findViewById(R.id.btn_answer)
        rl = mView.findViewById(R.id.rl_main_gold_to_power)
        tvTop = mView.findViewById(R.id.tv_changer_power)
        tvBottom = mView.findViewById(R.id.tv_home_energy1)
        rlTip = mView.findViewById(R.id.rl_tip_page)
        rlChanger = mView.findViewById(R.id.rl_changer_page)

        val closePage = mView.findViewById<ImageView>(R.id.iv_home_book_close)
        val changerSure = mView.findViewById<TextView>(R.id.tv_changer_sure)
        val changerCancel = mView.findViewById<TextView>(R.id.tv_changer_cancel)
        val tvPopWordTitle = mView.findViewById<TextView>(R.id.tv_pop_word_title)

        // Closing and cancelling do the same thing: they switch back to the tip page and leave the
        // popup open.
        closePage.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                rlTip.visibility=View.VISIBLE
                rlChanger.visibility=View.GONE
            }
        })
        changerCancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                rlTip.visibility=View.VISIBLE
                rlChanger.visibility=View.GONE
            }
        })



        // The uid and the fixed timer value are sent as one JSON string in a single form field
        // named "param", the same shape the exchange request below uses.
        var uid = SharedPreferencesUtils.getUid(context)
        val jsonObject = JsonObject()
        jsonObject.addProperty("uid",uid)
        jsonObject.addProperty("timer", "111111")
        val params = HashMap<String, String>()
        params["param"] = jsonObject.toString()
        OkHttpManagerKt.postAsync(context, Constant.userPowerExchangeList,
            params,
            object : ResultCallback<ExchangeListBean>() {
                override fun onError(request: Request, exception: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }

                override fun onResponse(response: ExchangeListBean) {
                    // If no entry has type "GOLD", this freshly built RvBean is used unchanged for
                    // the labels and for the exchange id.
                    var bean=ExchangeListBean.RvBean()

                    // The loop stops at the first match. For example, with entries of types ["X",
                    // "GOLD", "GOLD"], index 1 is picked.
                    for (i in 0 until response.rv.size) {
                        if (response.rv[i].type == "GOLD") {
                            bean=response.rv[i]
                            break
                        }
                    }
                    tvTop.text= "+${bean.power}体力"
                    tvBottom.text= bean.use_gold
                    tvPopWordTitle.text="本次兑换将消耗${bean.use_gold}金币"
                    //兑换列表请求成功后，方可点击弹出兑换窗口
                    rl.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(p0: View?) {
                            rlTip.visibility=View.GONE
                            rlChanger.visibility=View.VISIBLE
                        }
                    })

                    // bean is captured here, so every confirm tap exchanges the entry chosen when
                    // the list arrived. Until then, changerSure has no listener and tapping it
                    // does nothing.
                    changerSure.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(p0: View?) {
                            val jsonObject = JsonObject()
                            // The uid is read again from preferences on each tap, not taken from
                            // the uid read at construction.
                            jsonObject.addProperty("uid", SharedPreferencesUtils.getUid(context))
                            jsonObject.addProperty("set_id", bean.id)
                            jsonObject.addProperty("timer", "111111")
                            val params = HashMap<String, String>()
                            params["param"] = jsonObject.toString()
                            OkHttpManagerKt.postAsync(
                                context,
                                Constant.userExchangePower,
                                params,
                                object : ResultCallback<HomeChangerPowerBean>() {
                                    override fun onError(request: Request, exception: Exception) {
                                        ToastUtil.showShortToast("兑换失败")
                                    }

                                    override fun onResponse(response: HomeChangerPowerBean) {
                                        // Only rc 200 together with code "success" counts as
                                        // success: show msg, report bean.power through onRight,
                                        // then dismiss. Every other outcome just shows msg and
                                        // keeps the popup open so the user can retry.
                                        if (response.rc == 200) {
                                            if (response.rv.code == "success") {
                                                ToastUtil.showShortToast(response.rv.msg)
                                                callback.onRight(bean.power)
                                                dismiss()
                                            } else {
                                                ToastUtil.showShortToast(response.rv.msg)
                                            }
                                        } else {
                                            ToastUtil.showShortToast(response.rv.msg)
                                        }

                                    }
                                },
                                "加载中"
                            )
                        }

                    })
                }
            },
            "加载中"
        )


        // btn does not dismiss the popup itself; closing is left to whoever handles onError("1").
        btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                callback.onError("1")
            }
        })


        contentView = mView
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        // The dim is applied at construction, before show is called. Only the dismiss listener
        // below restores full opacity.
        backgroundAlpha(context, 0.5f)
        setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                backgroundAlpha(context, 1f)
            }
        })
        // A transparent background, together with focusable and outside-touchable, lets a tap
        // outside the content or the back key dismiss the popup, which also runs the alpha
        // restore.
        setBackgroundDrawable(ColorDrawable(0))
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        update()
    }

    /**
     * Changes the alpha of the whole host window, not of the popup. Writing lp back to
     * window.attributes is what applies the change. FLAG_DIM_BEHIND is added on every call and is
     * never cleared here.
     */
    private fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val lp = context.window.attributes
        lp.alpha = bgAlpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    /**
     * The caller supplies both hooks. onRight receives the exchanged power value, even though its
     * parameter is named id.
     */
    abstract class PopPowerCallBack {

        abstract fun onError(id: String)

        abstract fun onRight(id: String)
    }
}
