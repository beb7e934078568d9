/*
 * Manages the user's saved shipping addresses. The list is fetched from the server each time the
 * screen resumes, and each row has a swipe menu for deleting it or making it the default. Network
 * replies are posted as Messages to an AddressHandler. For what = 1 it parses the list JSON into
 * addressList and installs a fresh XAddressAdapter; for any other what it starts a new fetch. The
 * delete and set-default calls both index addressList, so they depend on a completed list load,
 * and every request depends on initData having created the handler first.
 */
package com.dormerel.learningjapanese.ui.activity.person

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.google.gson.Gson
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.address.XAddressAdapter
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.AddressList
import com.dormerel.learningjapanese.tool.NetUtil
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.view.swipemenulistview.SwipeMenu
import com.dormerel.learningjapanese.ui.view.swipemenulistview.SwipeMenuCreator
import com.dormerel.learningjapanese.ui.view.swipemenulistview.SwipeMenuItem
import com.dormerel.learningjapanese.ui.view.xlistview.XListViewSwipe
import kotlinx.android.synthetic.main.activity_address.*
import java.lang.ref.WeakReference
import okhttp3.Request

/**
 * 收获地址管理
 */
class AddressActivity : BaseKtActivity(){
    /** 地址列表 */
    private lateinit var addressList : AddressList
    /**
     * Assigned in initData; every response callback sends through it, so initData must have run
     * before the first request completes.
     */
    private lateinit var handler: AddressHandler

    override fun setLayout(): Int {
        return R.layout.activity_address
    }

    override fun initView() {
        iv_address_back.setOnClickListener{
            finish()
        }
        btn_add_address.setOnClickListener {
            // No result is awaited; the new address shows up because onResume reloads the list
            // when this screen comes back to the foreground.
            val intent = Intent(this,AddAddressActivity::class.java)
            startActivity(intent)
        }
        /** 左滑菜单创建 */
        val creator = SwipeMenuCreator {
            //删除
            val deleteItem = SwipeMenuItem(this)
            deleteItem.background=ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25))
            deleteItem.width=200
            deleteItem.titleColor=Color.WHITE
            deleteItem.title="删除"
            deleteItem.titleSize=10
            // Items are added in order, so delete gets menu index 0 and default gets index 1,
            // which is what onMenuItemClick tests.
            it.addMenuItem(deleteItem)

            //设置默认
            val defaultItem = SwipeMenuItem(this)
            defaultItem.background=ColorDrawable(Color.rgb(0xe4, 0xe4, 0xe4))
            defaultItem.width=200
            defaultItem.titleColor=Color.BLACK
            defaultItem.title="默认"
            defaultItem.titleSize=10
            it.addMenuItem(defaultItem)

        }
        //为XListViewSwipe设置创建者，创建者定义侧滑出来的菜单
        rv_address.setMenuCreator(creator)
        // Pull-to-refresh and load-more are both switched off; the list is refreshed only by
        // onResume and by the reloads after a delete or set-default.
        rv_address.setPullRefreshEnable(false)
        rv_address.setPullLoadEnable(false)


    }

    override fun onResume() {
        super.onResume()
        // Fetching here, rather than once at creation, keeps the list current after returning from
        // AddAddressActivity.
        requestData()
    }

    private fun requestData(){
        val uid = SharedPreferencesUtils.getUid(this)
        if (NetUtil.isNetworkAvailable(this)) {
            OkHttpManagerKt.getAsync1(this,Constant.userAddressList + uid,object : ResultCallback<String>(){
                override fun onError(request: Request, exception: Exception) {
                }

                override fun onResponse(response: String) {
                    // The body travels under the key "Result" with what = 1; AddressHandler reads the
                    // same key and code, so change both together.
                    val msg = Message.obtain()
                    msg.what = 1
                    val bundle =Bundle()
                    bundle.putString("Result",response)
                    msg.data = bundle
                    handler.sendMessage(msg)
                }
            },"加载中")
        }else{
            // Without a network nothing is sent, and the list already on screen stays as it was.
            ToastUtil.showShortToast("当前网络不可用")
        }
    }

    override fun initData() {
        val uid = SharedPreferencesUtils.getUid(this)
        handler = AddressHandler(this)
        rv_address.setOnMenuItemClickListener(object : XListViewSwipe.OnMenuItemClickXlistListener{
            // position selects the row and index the tapped menu item: 0 deletes, and any other
            // value sets the default.
            override fun onMenuItemClick(position: Int, menu: SwipeMenu, index: Int) {
                if (NetUtil.isNetworkAvailable(this@AddressActivity))
                {
                    if (index == 0){
                        // position indexes addressList.rv from the last load; menu clicks are
                        // possible only after AddressHandler has assigned addressList and set the
                        // adapter.
                        OkHttpManagerKt.getAsync1(this@AddressActivity,Constant.deleteAddress + uid + "&address_id=" + addressList.rv[position].id,object : ResultCallback<String>(){
                            override fun onError(request: Request, exception: Exception) {
                            }

                            override fun onResponse(response: String) {
                                val msg = Message.obtain()
                                // The response body is not read; what = 2 only tells AddressHandler to
                                // reload.
                                msg.what = 2
                                handler.sendMessage(msg)
                            }

                        },"加载中")
                    }else{
                        // Reached for index 1, the "默认" item; on success the list is reloaded so
                        // the new default is shown.
                        OkHttpManagerKt.getAsync1(this@AddressActivity,Constant.setDefaultAddress + uid + "&address_id=" + addressList.rv[position].id,object : ResultCallback<String>(){
                            override fun onError(request: Request, exception: Exception) {
                            }

                            override fun onResponse(response: String) {
                                val msg = Message.obtain()
                                msg.what = 2
                                handler.sendMessage(msg)
                            }
                        },"加载中")
                    }
                }else{
                    ToastUtil.showShortToast("当前网络不可用")
                }
            }

        })
    }

    /**
     * Holds only a weak reference, so a queued message does not keep a closed activity in memory;
     * if the activity has already been collected, the message is dropped. The no-argument Handler
     * constructor binds to the Looper of the thread that creates it, so handleMessage, which
     * touches views, runs on that thread.
     */
    private class AddressHandler(activity: AddressActivity) : Handler(){
        private val activityWeakReference : WeakReference<AddressActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityWeakReference.get()
            if (activity != null) {
                if (msg.what == 1){
                    val data = msg.data
                    val result = data.getString("Result")
                    val gson = Gson()
                    // Each load replaces addressList and builds a new adapter over its rv, so
                    // positions in later menu clicks match the rows on screen.
                    activity.addressList = gson.fromJson<AddressList>(result,AddressList::class.java)

                    val adapter = XAddressAdapter(activity, activity.addressList.rv)
                    activity.rv_address.adapter = adapter
                }else{
                    // a delete or set-default succeeded: reload the list
                    activity.requestData()
                }
            }
        }

    }
}
