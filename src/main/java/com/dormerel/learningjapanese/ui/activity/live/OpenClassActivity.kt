/*
 * Shows the detail images of one open-class room and lets the user reserve it. initData fetches
 * the room detail using the "room_id" extra and sets the reserve button's state from is_reserve.
 * Tapping the button posts a reservation for the same room, and on success the button is greyed
 * out and disabled. reserveRoomId carries the room id from initData to the click handler, and uid
 * carries the user id from initView to both requests.
 */
package com.dormerel.learningjapanese.ui.activity.live

import android.os.Build
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.live.OpenClassAdapter
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.OpenClassDetailBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import kotlinx.android.synthetic.main.activity_open_class.*
import okhttp3.Request

class OpenClassActivity : BaseKtActivity() {
    var reserveRoomId = ""
    private var startTime: Long = 0
    private var from = 0

    /**
     * Assigned in initView and read in initData, so initView has to run first; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var uid: String
    override fun setLayout(): Int {
        return R.layout.activity_open_class
    }

    override fun initView() {

        // Defaults to 0 when the launching intent has no "from" extra.
        from = intent.getIntExtra("from", 0)

        uid = SharedPreferencesUtils.getUid(this)

        iv_lesson_back.setOnClickListener {
            finish()
        }

        //预约课程
        rl_pay.setOnClickListener {

            val brand = Build.BRAND
            // Unlike the JSON "param" body used elsewhere, the reservation sends each field as its
            // own form entry. uid fills both uid and alias, and the device brand fills model.
            val params = HashMap<String, String>()
            params["uid"] = uid
            params["room_id"] = reserveRoomId
            params["alias"] = uid
            params["phone_category"] = "android"
            params["model"] = brand
            params["a_category"] = "Android"
            params["a_content"] = "预约公开课"


            OkHttpManagerKt.postAsync1(this, Constant.liveUrl + "live/user_reserve_live_lesson", params, object : ResultCallback<String>() {
                override fun onError(request: Request, exception: Exception) {
                }

                override fun onResponse(response: String) {

                    ToastUtil.showShortToast("预约成功")
                    rl_pay.text = "已成功预约"
                    rl_pay.setBackgroundResource(R.drawable.btn_open_class_left_gray)
                    rl_pay.isClickable = false
                }

            }, "加载中")
        }
    }

    override fun initData() {

        val roomId = intent.getStringExtra("room_id")

        // The int extra is multiplied by 1000L, so the product is computed as a Long and cannot
        // overflow Int. For example, 1700000000 becomes 1700000000000, and a missing extra gives
        // 0.
        startTime = intent.getIntExtra("startTime", 0) * 1000L

        reserveRoomId = roomId

        val js = JsonObject().also {
            it.addProperty("uid", uid)
            it.addProperty("room_id", roomId)
            it.addProperty("timer", 111111)
        }

        val params = HashMap<String, String>()
        params["param"] = js.toString()
        OkHttpManagerKt.postAsyncNoDialog(this, Constant.postGetLiveDetailById, params, object : ResultCallback<OpenClassDetailBean>() {
            override fun onError(request: Request, exception: Exception) {
            }

            override fun onResponse(response: OpenClassDetailBean) {

                lv_course.adapter = OpenClassAdapter(this@OpenClassActivity, response.rv.detail_image_data)

                // Only the exact value "Y" counts as reserved; any other value shows the enabled
                // "立即预约" button.
                if (response.rv.is_reserve == "Y") {
                    rl_pay.text = "已成功预约"
                    rl_pay.isClickable = false
                    rl_pay.setBackgroundResource(R.drawable.btn_open_class_left_gray)
                } else {
                    rl_pay.text = "立即预约"
                    rl_pay.isClickable = true
                    rl_pay.setBackgroundResource(R.drawable.btn_open_class_left)
                }

            }

        })

    }


}
