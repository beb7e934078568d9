/*
 * Shows a course's name and price and pays for it through Alipay. initView reads price, lid and
 * name from the intent. initData posts an order request, then uses the returned oid in a second
 * request whose rv is kept as orderInfo. The pay button runs PayTask.payV2 on a new thread, and
 * mHandler handles the result on the main thread. On status 9000 it saves lid as the current
 * lesson and opens MyLessonActivity.
 */
package com.dormerel.learningjapanese.ui.activity.mylesson

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.alipay.sdk.app.PayTask
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.AlPayBean
import com.dormerel.learningjapanese.model.SimpleBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.activity.mylesson.alipay.PayResult
import kotlinx.android.synthetic.main.activity_pay_course.*
import okhttp3.Request

class PayCourseActivity : BaseKtActivity() {
    /**
     * Course id from the intent; it is sent in both order requests and saved as the lesson id
     * after payment.
     */
    var lid="";
    /**
     * Price string from the intent; it is sent to the server as is and divided by 100 only for
     * display.
     */
    var price="";
    override fun initView() {
        price=intent.getStringExtra("price")!!;
        lid=intent.getStringExtra("lid")!!;
        // For example, a price of "1999" shows as 19.99 here and as "RMB19.99" in the deal price.
        tv_pay_coursePrice.text=(price.toDouble()/100).toString();
        tv_pay_courseName.text=intent.getStringExtra("name");
        tv_pay_deal_price.text="RMB"+price.toDouble()/100;
        iv_pay_back.setOnClickListener {
            finish();
        }
    }

    /**
     * Set from the second request's reply and passed to payV2 as the order string.
     */
    var orderInfo="";
    override fun initData() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("price", price)
        jsonObject.addProperty("lid", lid)
        jsonObject.addProperty("uid", SharedPreferencesUtils.getUid(this))
        jsonObject.addProperty("timer", "111111")
        val params = HashMap<String, String>()
        params["data"] = jsonObject.toString()
        // The first request's reply supplies the oid needed by the second request, so the two
        // calls are nested.
        OkHttpManagerKt.postAsync(this, Constant.order, params, object : ResultCallback<AlPayBean>() {
            override fun onError(request: Request, exception: Exception) {
                ToastUtil.showShortToast("服务器错误")
            }

            override fun onResponse(response: AlPayBean) {
                val jsonObject1 = JsonObject()
                jsonObject1.addProperty("price", price)
                jsonObject1.addProperty("lid", lid)
                jsonObject1.addProperty("oid", response.rv.oid)
                jsonObject1.addProperty("uid", SharedPreferencesUtils.getUid(this@PayCourseActivity))
                jsonObject1.addProperty("timer", "111111")
                jsonObject1.addProperty("type", "1")
                Log.d("cxzckxlzc",jsonObject1.toString());
                val params1 = HashMap<String, String>()
                params1["data"] = jsonObject1.toString()
                // The second request sends the oid with type "1" to Constant.alipayorder.
                OkHttpManagerKt.postAsync(
                    this@PayCourseActivity,
                    Constant.alipayorder,
                    params1,
                    object : ResultCallback<SimpleBean>() {
                        override fun onError(request: Request, exception: Exception) {
                            ToastUtil.showShortToast("服务器错误")
                        }

                        override fun onResponse(response: SimpleBean) {
                            orderInfo = response.rv;
                        }
                    },"加载中"
                )

            }
        },"加载中")
            // Each tap starts a new thread that calls payV2 with the value orderInfo holds at that
            // moment.
            btn_pay.setOnClickListener {
                val payRunnable =
                    Runnable {
                        // payV2 blocks until the Alipay flow ends, so it runs off the main thread
                        // and returns its result map through mHandler with what set to 1.
                        val alipay = PayTask(this@PayCourseActivity);
                        val result = alipay.payV2(orderInfo, true);
                        val msg =
                            Message();
                        msg.what=1
                        msg.obj=result;
                        mHandler.sendMessage(msg);
                }
                val payThread=Thread(payRunnable)
                payThread.start();
            }
    }
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs on the main looper and may touch views and call finish.
     */
    val mHandler =
        object : Handler() {
            override fun handleMessage(msg: Message) {
                // obj is the map returned by payV2, wrapped so that its status and info can be
                // read.
                val payResult = PayResult(msg.obj as Map<String, String>);
                btn_pay.isEnabled=true;
// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                val resultInfo = payResult.result;// 同步返回需要验证的信息
                val resultStatus = payResult.resultStatus;
                ToastUtil.showShortToast(resultInfo)
                // The activity finishes on every result; only status 9000 also saves lid and opens
                // MyLessonActivity.
                finish();
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 判断resultStatus 为9000则代表支付成功
                    ToastUtil.showShortToast("支付成功");
                    // Saving lid makes it the lesson id that MyLessonFragmentOne later reads from
                    // preferences for its chapter request.
                    SharedPreferencesUtils.saveMyLessonId(this@PayCourseActivity,lid);
                    startActivity(Intent(this@PayCourseActivity,MyLessonActivity::class.java))
                }
            }
        };

    override fun setLayout(): Int {
        return R.layout.activity_pay_course;
    }
}
