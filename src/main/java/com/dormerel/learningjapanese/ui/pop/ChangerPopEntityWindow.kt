/*
 * Builds a bottom form popup for placing an exchange order, then submits it to the exchange-create
 * endpoint and reports the result. The constructor runs initView at once, which inflates the
 * layout and picks one of two variants by category. The "ENTITY" variant is taller and asks for
 * name, mobile and address; every other category hides the address row and asks only for name and
 * mobile. On a 200 response the caller's BuyCallBack gets "1" and the popup dismisses itself.
 * Dimming starts when the window is built and is undone by the dismiss listener.
 */
package com.dormerel.learningjapanese.ui.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.SimpleBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import okhttp3.Request
import java.util.HashMap

/**
 * The id and category go unchanged into the request body; category is also compared against
 * "ENTITY", the only value that shows the address row.
 */
class ChangerPopEntityWindow(context: Activity, callback: BuyCallBack, id: String, category: String) : PopupWindow(context) {

    init {
        initView(context, callback, id, category)
    }

    /**
     * Order matters: listeners and height are set per branch, then the activity is dimmed and the
     * window flags are set, and update() runs last.
     */
    private fun initView(context: Activity, callback: BuyCallBack, id: String, category: String) {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val mView: View = inflater.inflate(R.layout.pop_changer_entity, null)

        val etName = mView.findViewById<TextView>(R.id.et_pop_name)
        val etAddress = mView.findViewById<TextView>(R.id.et_pop_address)
        val etMobile = mView.findViewById<TextView>(R.id.et_pop_mobile)
        val btnSubmit = mView.findViewById<TextView>(R.id.btn_pop_submit)
        val btnCancel = mView.findViewById<TextView>(R.id.btn_pop_cancel)
        val llAddress = mView.findViewById<LinearLayout>(R.id.ll_pop_changer)

        Log.d("xczkxlkzcx", category)
        this.contentView = mView
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The comparison is exact and case-sensitive, so "entity" or any other string falls into
        // the name-and-mobile branch.
        if (category == "ENTITY") {
            // The dp value is converted to pixels; at density 2.0, 520dp gives 1040 px.
            height = dp2px(context, 520f)

            llAddress.visibility = View.VISIBLE

            btnSubmit.setOnClickListener {
                // Checks run in order name, mobile, address; the first empty field shows its toast
                // and nothing is sent.
                if (etName.text.toString().isEmpty()) {
                    ToastUtil.showShortToast("请填写姓名")
                } else if (etMobile.text.toString().isEmpty()) {
                    ToastUtil.showShortToast("请填写手机号")
                } else if (etAddress.text.toString().isEmpty()) {
                    ToastUtil.showShortToast("请填写地址")
                } else {

                    // The order fields, together with the stored uid, are collected into one JSON
                    // object.
                    val json = JsonObject()
                    json.addProperty("uid", SharedPreferencesUtils.getUid(context))
                    json.addProperty("id", id)
                    json.addProperty("category", category)
                    json.addProperty("mobile", etMobile.text.toString())
                    json.addProperty("name", etName.text.toString())
                    json.addProperty("address", etAddress.text.toString())
                    json.addProperty("timer", "111111")

                    val params = HashMap<String, String>()
                    // The whole object is serialized into a single "param" form field rather than
                    // sent as separate fields.
                    params["param"] = json.toString()

                    // onError covers transport failures with a fixed toast; onResponse receives
                    // the parsed SimpleBean, whose rc decides success.
                    OkHttpManagerKt.postAsync(context, Constant.exchangeCreate, params, object : ResultCallback<SimpleBean>() {
                        override fun onError(request: Request, e: Exception) {
                            ToastUtil.showShortToast("兑换失败")
                        }

                        override fun onResponse(response: SimpleBean) {
                            // Only rc 200 counts as success; in both cases the server's rv text is
                            // shown as the toast.
                            if (response.rc == 200) {
                                ToastUtil.showShortToast(response.rv)

                                // The callback fires before dismiss(), and dismiss() in turn
                                // triggers the listener that restores full window alpha.
                                callback.callback("1")
                                dismiss()
                            } else {
                                ToastUtil.showShortToast(response.rv)
                            }
                        }
                    }, "加载中")
                }
            }

        } else {
            // A shorter height because the address row is GONE; at density 1.5, 340dp gives 510
            // px.
            height = dp2px(context, 340f)

            llAddress.visibility = View.GONE

            btnSubmit.setOnClickListener {
                if (etName.text.toString().isEmpty()) {
                    ToastUtil.showShortToast("请填写姓名")
                } else if (etMobile.text.toString().isEmpty()) {
                    ToastUtil.showShortToast("请填写手机号")
                } else {

                    val json = JsonObject()
                    json.addProperty("uid", SharedPreferencesUtils.getUid(context))
                    json.addProperty("id", id)
                    json.addProperty("category", category)
                    json.addProperty("mobile", etMobile.text.toString())
                    json.addProperty("name", etName.text.toString())
                    // The address is still sent here, holding whatever text the hidden field has,
                    // normally empty.
                    json.addProperty("address", etAddress.text.toString())
                    json.addProperty("timer", "111111")

                    val params = HashMap<String, String>()
                    params["param"] = json.toString()

                    OkHttpManagerKt.postAsync(context, Constant.exchangeCreate, params, object : ResultCallback<SimpleBean>() {
                        override fun onError(request: Request, e: Exception) {
                            ToastUtil.showShortToast("兑换失败")
                        }

                        override fun onResponse(response: SimpleBean) {
                            if (response.rc == 200) {
                                ToastUtil.showShortToast(response.rv)

                                callback.callback("1")
                                dismiss()
                            } else {
                                ToastUtil.showShortToast(response.rv)
                            }
                        }
                    }, "加载中")
                }
            }
        }

        btnCancel.setOnClickListener {
            dismiss()
        }


        //设置背景颜色变暗
        backgroundAlpha(context, 0.5f)
        //添加pop窗口关闭事件
        this.setOnDismissListener(PopupWindow.OnDismissListener {
            // This runs on every dismissal path (cancel, success, or an outside tap), so the dim
            // is always cleared.
            backgroundAlpha(context, 1f)
        })
        /**设置可以获取集点
         */
        this.isFocusable = true
        this.isTouchable = true
        // A background drawable is set so that, with isOutsideTouchable true, a tap outside the
        // popup dismisses it.
        this.setBackgroundDrawable(ColorDrawable(0x00000000))  //设置背景透明
        isOutsideTouchable = true
        // Applies the size and flag changes made above to the window.
        update()
    }

    /**
     * Callers implement this to learn that the exchange succeeded; it is only ever called with
     * "1".
     */
    abstract class BuyCallBack {
        abstract fun callback(id: String)
    }

    /**
     * The 0.5f is added before truncating to Int so the result is rounded to the nearest pixel.
     */
    private fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Changes the alpha of the whole activity window, not the popup; the attributes must be
     * written back for the change to apply.
     */
    fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val lp: WindowManager.LayoutParams = context.window.attributes
        lp.alpha = bgAlpha
        // The dim-behind flag is added on every call, including the restore to 1f, and is never
        // cleared here.
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }
}
