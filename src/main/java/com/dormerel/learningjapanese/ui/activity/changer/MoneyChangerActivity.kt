/*
 * Shows the user's available gold and a list of items that can be exchanged for it, loading both
 * from the server in two chained POST requests. refreshData fetches user data first, stores the
 * balance in gold, and only then sends the shop request from inside that response; the shop
 * response fills the RecyclerView through ChangerAdapter and up to three header slots from
 * box_data. The RefreshHandler created in initData is given to the adapter and to each
 * ChangerPopWindow, so any message they send to it reruns refreshData and redraws the whole
 * screen. handler must be assigned before refreshData runs, because the shop callback reads it.
 */
package com.dormerel.learningjapanese.ui.activity.changer

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.changer.ChangerAdapter
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.HomeUserBean
import com.dormerel.learningjapanese.model.ShoppingBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.pop.ChangerPopWindow
import okhttp3.Request
import java.lang.ref.WeakReference

class MoneyChangerActivity : BaseKtActivity() {
    /**
     * Assigned in initData before the first refreshData call; reading it earlier throws
     * UninitializedPropertyAccessException, since it is lateinit.
     */
    lateinit var handler: RefreshHandler
    /**
     * Holds the balance from the latest user-data response. It stays 0 until the first response
     * arrives, and it is overwritten on every refresh.
     */
    var gold = 0
    override fun setLayout(): Int {
        return R.layout.activity_money_changer
    }

    /**
     * Only wires navigation here: the back arrow closes this screen, and the records label opens
     * ExchangeRecordsActivity. Nothing in this method depends on server data.
     */
    override fun initView() {
        findViewById<ImageView>(R.id.iv_changer_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_records_center).setOnClickListener {
            val intent = Intent(this, ExchangeRecordsActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * The handler is created before refreshData, because the callbacks inside refreshData pass
     * handler to the adapter and popups.
     */
    override fun initData() {
        // The handler keeps only a weak reference to this activity, so a message still queued
        // after the activity is gone does not hold it in memory.
        handler = RefreshHandler(this)
        refreshData()
    }

    /**
     * Each call sends a fresh pair of requests and rebinds every view it touches, so calling it
     * repeatedly (as RefreshHandler does) replaces the old list adapter and click listeners
     * instead of adding to them.
     */
    fun refreshData() {
        // The request body is JSON, sent as a string under the single form key "param"; get_type
        // selects the user-data query.
        val userDataJson = JsonObject()
        userDataJson.addProperty("get_type", "USER_DATA")
        // Both requests identify the user by the uid kept in SharedPreferencesUtils, so they
        // describe the same account.
        userDataJson.addProperty("uid", SharedPreferencesUtils.getUid(this))
        userDataJson.addProperty("timer", "111111")
        val userDataParams: HashMap<String, String> = HashMap()
        userDataParams["param"] = userDataJson.toString()
        // The trailing "加载中" argument is passed to postAsync along with the callback; the shop
        // request below passes the same value.
        OkHttpManagerKt.postAsync(this, Constant.getHomeData, userDataParams, object : ResultCallback<HomeUserBean>() {
            // A failed user-data request shows a toast, and the shop request is never sent.
            override fun onError(request: Request, exception: Exception) {
                ToastUtil.showShortToast("服务器错误")
            }

            // The balance comes from rv.userStandardData.gold; a value of 250, for example, is
            // shown as "可用 250".
            override fun onResponse(response: HomeUserBean) {
                findViewById<TextView>(R.id.tv_corn_number).text =
                    "可用 ${response.rv.userStandardData.gold}"
                // Saved in the field before the shop request is sent, so the adapter built in the
                // nested callback receives the balance from this same refresh.
                gold = response.rv.userStandardData.gold
                // Unlike the user-data body, this one carries no get_type, only uid and timer.
                val json = JsonObject()
                json.addProperty("uid", SharedPreferencesUtils.getUid(this@MoneyChangerActivity))
                json.addProperty("timer", "111111")
                val params: HashMap<String, String> = HashMap()
                params["param"] = json.toString()
                // Nested inside the user-data success path, so the shop is loaded only after the
                // balance is known and never when the first request fails.
                OkHttpManagerKt.postAsync(
                    this@MoneyChangerActivity,
                    Constant.shoppingCenter,
                    params,
                    object : ResultCallback<ShoppingBean>() {
                        override fun onError(request: Request, exception: Exception) {
                            ToastUtil.showShortToast("服务器错误")
                        }

                        override fun onResponse(response: ShoppingBean) {
                            // A new adapter is set on each refresh. It receives handler so item
                            // actions can trigger a reload, and it receives gold as a plain Int
                            // copy taken at this moment.
                            findViewById<RecyclerView>(R.id.rv_changer).adapter =
                                ChangerAdapter(
                                    this@MoneyChangerActivity,
                                    response.rv.shop_data,
                                    handler,
                                    gold
                                )
                            // The header has three fixed slots that are filled by position. Sizes
                            // 3, 2 and 1 fill that many slots from the left; any other size,
                            // including 0, leaves every header view as it was before.
                            when (response.rv.box_data.size) {
                                // With three entries, slot one shows box_data[0], slot two
                                // box_data[1] and slot three box_data[2].
                                3 -> {
                                    Glide.with(this@MoneyChangerActivity).load(response.rv.box_data[0].img_url)
                                        .into(findViewById(R.id.iv_head_one))
                                    Glide.with(this@MoneyChangerActivity).load(response.rv.box_data[1].img_url)
                                        .into(findViewById(R.id.iv_head_two))
                                    Glide.with(this@MoneyChangerActivity).load(response.rv.box_data[2].img_url)
                                        .into(findViewById(R.id.iv_head_three))
                                    // Prices are written first. Each is_buy check below then
                                    // either replaces the text with the redeemed label or writes
                                    // the same price again.
                                    findViewById<TextView>(R.id.tv_head_one).text =
                                        response.rv.box_data[0].gold_price
                                    findViewById<TextView>(R.id.tv_head_two).text =
                                        response.rv.box_data[1].gold_price
                                    findViewById<TextView>(R.id.tv_head_three).text =
                                        response.rv.box_data[2].gold_price
                                    // Only the exact string "Y" counts as bought. Any other value,
                                    // including null, takes the else branch and makes the slot
                                    // open a purchase popup.
                                    if (response.rv.box_data[0].is_buy == "Y") {
                                        // Setting isClickable to false does not remove a click
                                        // listener attached by an earlier refresh, because
                                        // setOnClickListener is not called on this path.
                                        findViewById<TextView>(R.id.tv_head_one).isClickable = false
                                        findViewById<TextView>(R.id.tv_head_one).text = "已兑换"
                                        findViewById<TextView>(R.id.tv_head_one)
                                            .setBackgroundResource(R.drawable.shape_changer_head1)
                                        // Removes the drawables on all four sides, so a redeemed
                                        // slot shows only its label on the redeemed background.
                                        findViewById<TextView>(R.id.tv_head_one).setCompoundDrawables(
                                            null,
                                            null,
                                            null,
                                            null
                                        )
                                    } else {
                                        // An unbought slot gets the normal background and a new
                                        // listener, which replaces any listener set on this view
                                        // by an earlier refresh.
                                        findViewById<TextView>(R.id.tv_head_one).text =
                                            response.rv.box_data[0].gold_price
                                        findViewById<TextView>(R.id.tv_head_one)
                                            .setBackgroundResource(R.drawable.shape_changer_head)
                                        // The click is anchored to the tapped view, and
                                        // Gravity.CENTER with zero offsets centres the popup in
                                        // the window.
                                        findViewById<TextView>(R.id.tv_head_one).setOnClickListener {
                                            // The lambda captures this response's entry, so the
                                            // popup always shows the data from the refresh that
                                            // bound it, even if a newer response arrives later. It
                                            // receives the handler, so messages it sends come back
                                            // to RefreshHandler.
                                            val pop = ChangerPopWindow(this@MoneyChangerActivity,
                                                handler,
                                                response.rv.box_data[0]
                                            )
                                            pop.showAtLocation(
                                                it,
                                                Gravity.CENTER,
                                                0,
                                                0
                                            )
                                        }
                                    }
                                    // Same rule as slot one, applied to box_data[1] and the second
                                    // set of views.
                                    if (response.rv.box_data[1].is_buy == "Y") {
                                        findViewById<TextView>(R.id.tv_head_two).isClickable = false
                                        findViewById<TextView>(R.id.tv_head_two).text = "已兑换"
                                        findViewById<TextView>(R.id.tv_head_two)
                                            .setBackgroundResource(R.drawable.shape_changer_head1)
                                        findViewById<TextView>(R.id.tv_head_two).setCompoundDrawables(
                                            null,
                                            null,
                                            null,
                                            null
                                        )
                                    } else {
                                        findViewById<TextView>(R.id.tv_head_two).text =
                                            response.rv.box_data[1].gold_price
                                        findViewById<TextView>(R.id.tv_head_two)
                                            .setBackgroundResource(R.drawable.shape_changer_head)
                                        findViewById<TextView>(R.id.tv_head_two).setOnClickListener {
                                            // Each tap builds a new popup for box_data[1] of this
                                            // response; the popup is not reused between taps.
                                            val pop = ChangerPopWindow(
                                                this@MoneyChangerActivity,
                                                handler,
                                                response.rv.box_data[1]
                                            )
                                            pop.showAtLocation(
                                                it,
                                                Gravity.CENTER,
                                                0,
                                                0
                                            )
                                        }
                                    }
                                    // Same rule again for box_data[2]; this slot is filled only in
                                    // the three-entry case.
                                    if (response.rv.box_data[2].is_buy == "Y") {
                                        findViewById<TextView>(R.id.tv_head_three).isClickable = false
                                        findViewById<TextView>(R.id.tv_head_three).text = "已兑换"
                                        findViewById<TextView>(R.id.tv_head_three)
                                            .setBackgroundResource(R.drawable.shape_changer_head1)
                                        findViewById<TextView>(R.id.tv_head_three).setCompoundDrawables(
                                            null,
                                            null,
                                            null,
                                            null
                                        )
                                    } else {
                                        findViewById<TextView>(R.id.tv_head_three).text =
                                            response.rv.box_data[2].gold_price
                                        findViewById<TextView>(R.id.tv_head_three)
                                            .setBackgroundResource(R.drawable.shape_changer_head)
                                        findViewById<TextView>(R.id.tv_head_three).setOnClickListener {
                                            val pop = ChangerPopWindow(this@MoneyChangerActivity,
                                                handler,
                                                response.rv.box_data[2]
                                            )
                                            pop.showAtLocation(
                                                it,
                                                Gravity.CENTER,
                                                0,
                                                0
                                            )
                                        }
                                    }
                                }
                                // With two entries, only slots one and two are bound. Slot three
                                // keeps whatever a previous refresh or the layout put there.
                                2 -> {
                                    Glide.with(this@MoneyChangerActivity).load(response.rv.box_data[0].img_url)
                                        .into(findViewById(R.id.iv_head_one))
                                    Glide.with(this@MoneyChangerActivity).load(response.rv.box_data[1].img_url)
                                        .into(findViewById(R.id.iv_head_two))
                                    findViewById<TextView>(R.id.tv_head_one).text =
                                        response.rv.box_data[0].gold_price
                                    findViewById<TextView>(R.id.tv_head_two).text =
                                        response.rv.box_data[1].gold_price
                                    if (response.rv.box_data[0].is_buy == "Y") {
                                        findViewById<TextView>(R.id.tv_head_one).isClickable = false
                                        findViewById<TextView>(R.id.tv_head_one).text = "已兑换"
                                        findViewById<TextView>(R.id.tv_head_one)
                                            .setBackgroundResource(R.drawable.shape_changer_head1)
                                        findViewById<TextView>(R.id.tv_head_one).setCompoundDrawables(
                                            null,
                                            null,
                                            null,
                                            null
                                        )
                                    } else {
                                        findViewById<TextView>(R.id.tv_head_one).text =
                                            response.rv.box_data[0].gold_price
                                        findViewById<TextView>(R.id.tv_head_one)
                                            .setBackgroundResource(R.drawable.shape_changer_head)
                                        findViewById<TextView>(R.id.tv_head_one).setOnClickListener {
                                            val pop = ChangerPopWindow(this@MoneyChangerActivity,
                                                handler,
                                                response.rv.box_data[0]
                                            )
                                            pop.showAtLocation(
                                                it,
                                                Gravity.CENTER,
                                                0,
                                                0
                                            )
                                        }
                                    }
                                    if (response.rv.box_data[1].is_buy == "Y") {
                                        findViewById<TextView>(R.id.tv_head_two).isClickable = false
                                        findViewById<TextView>(R.id.tv_head_two).text = "已兑换"
                                        findViewById<TextView>(R.id.tv_head_two)
                                            .setBackgroundResource(R.drawable.shape_changer_head1)
                                        findViewById<TextView>(R.id.tv_head_two).setCompoundDrawables(
                                            null,
                                            null,
                                            null,
                                            null
                                        )
                                    } else {
                                        findViewById<TextView>(R.id.tv_head_two).text =
                                            response.rv.box_data[1].gold_price
                                        findViewById<TextView>(R.id.tv_head_two)
                                            .setBackgroundResource(R.drawable.shape_changer_head)
                                        findViewById<TextView>(R.id.tv_head_two).setOnClickListener {
                                            val pop = ChangerPopWindow(this@MoneyChangerActivity,
                                                handler,
                                                response.rv.box_data[1]
                                            )
                                            pop.showAtLocation(
                                                it,
                                                Gravity.CENTER,
                                                0,
                                                0
                                            )
                                        }
                                    }
                                }
                                // With one entry, the price is not written before the is_buy
                                // check. The else branch sets it, and the bought branch shows only
                                // the redeemed label.
                                1 -> {
                                    Glide.with(this@MoneyChangerActivity).load(response.rv.box_data[0].img_url)
                                        .into(findViewById(R.id.iv_head_one))
                                    if (response.rv.box_data[0].is_buy == "Y") {
                                        findViewById<TextView>(R.id.tv_head_one).text = "已兑换"
                                        findViewById<TextView>(R.id.tv_head_one)
                                            .setBackgroundResource(R.drawable.shape_changer_head1)
                                        // Here the relative variant is used to clear the
                                        // drawables, which treats the first and third arguments as
                                        // start and end instead of left and right.
                                        findViewById<TextView>(R.id.tv_head_one).setCompoundDrawablesRelative(
                                            null,
                                            null,
                                            null,
                                            null
                                        )
                                        // In this branch clickability is turned off after the text
                                        // and background change, not before as in the other cases.
                                        findViewById<TextView>(R.id.tv_head_one).isClickable = false
                                    } else {
                                        findViewById<TextView>(R.id.tv_head_one).text =
                                            response.rv.box_data[0].gold_price
                                        findViewById<TextView>(R.id.tv_head_one)
                                            .setBackgroundResource(R.drawable.shape_changer_head)
                                        findViewById<TextView>(R.id.tv_head_one).setOnClickListener {
                                            val pop = ChangerPopWindow(this@MoneyChangerActivity,
                                                handler,
                                                response.rv.box_data[0]
                                            )
                                            pop.showAtLocation(
                                                it,
                                                Gravity.CENTER,
                                                0,
                                                0
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }, "加载中")
            }
        }, "加载中")
    }


    /**
     * Every message reruns refreshData whatever its what, arg or obj fields hold, so a sender only
     * needs to post a message to force a full reload. The no-argument Handler constructor binds to
     * the Looper of the thread that creates it, here the thread that runs initData.
     */
    class RefreshHandler(activity: MoneyChangerActivity) : Handler() {
        /**
         * A weak reference lets the activity be collected while messages are still queued; once it
         * is gone, get returns null.
         */
        private val activityWeakReference: WeakReference<MoneyChangerActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // If the activity has already been collected, the message is dropped silently and no
            // request is sent.
            val activity: MoneyChangerActivity = activityWeakReference.get() ?: return
            // Runs on the handler's Looper thread and starts both network requests again, which
            // rebuilds the list and the header slots.
            activity.refreshData()
        }

    }
}
