/*
 * Shows the home screen as a two-column grid of items fetched from the server, and scrolls to the
 * row the server marks as last exercised. initData builds the grid layout and its span rules,
 * requests the data and creates the adapter. Each MessageEvent repeats the same request and
 * refreshes that adapter, so a refresh depends on the first load having finished. initView
 * registers the EventBus subscription and reads the display size, and onDestroy removes the
 * subscription. Both responses flatten three server groups into one list and scroll with the same
 * offset.
 */
package com.dormerel.learningjapanese.ui.fragment

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.home.HomeAdapter
import com.dormerel.learningjapanese.base.BaseKtFragment
import com.dormerel.learningjapanese.model.HomeBean
import com.dormerel.learningjapanese.model.MessageEvent
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.activity.rank.RankActivity
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseKtFragment() {

    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var adapter: HomeAdapter
    /**
     * Holds the display height in pixels, set in initView. A third of it is the gap from the top
     * used for every scroll, and the adapter callback compares item locations against it.
     */
    private var offset: Int = 0
    /**
     * Display width in pixels, handed to HomeAdapter when it is built.
     */
    private var width: Int = 0

    override fun setLayout(): Int {
        return R.layout.fragment_home
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        view!!.findViewById<ImageView>(R.id.iv_home_top).setOnClickListener(View.OnClickListener {
            startActivity(Intent(context,RankActivity::class.java))
        })
        // Runs before any response arrives, so width and offset are set by the time the adapter
        // and scroll calls read them.
        val display = requireActivity().windowManager.defaultDisplay
        width = display.width
        offset = display.height
    }

    override fun onDestroy() {
        super.onDestroy()
        // Keeps unregister paired with the registration made in initView.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }
    /**
     * Delivered on the main thread, so the view and the adapter are touched there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(messageEvent: MessageEvent) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("get_type","ALL")
        // Builds the same request body as initData, so a refresh returns the whole dataset again,
        // not only the changes.
        jsonObject.addProperty("uid", SharedPreferencesUtils.getUid(requireActivity()))
        jsonObject.addProperty("timer","111111")
        val params = HashMap<String, String>()
        params["param"] = jsonObject.toString()
        Log.d("cxzjkxjzcz",jsonObject.toString())
        OkHttpManagerKt.postAsync(requireActivity(),
            Constant.getHomeData, params,
            object : ResultCallback<HomeBean>() {
                override fun onError(request: Request, e: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }

                override fun onResponse(response: HomeBean) {
                    // adapter is assigned only in the initData response, so a refresh that comes
                    // before that first load has finished is dropped.
                    if (view == null || !::adapter.isInitialized) return
                    val rvHomeQ = view!!.findViewById<RecyclerView>(R.id.rv_home_q)
                    rvHomeQ.layoutManager = gridLayoutManager
                    val data = java.util.ArrayList<HomeBean.RvBean.UserHomeDataBean>()
                    // The three groups are appended in order, so a list position counts through
                    // group 0, then group 1, then group 2. Only the first three groups are read.
                    data.addAll(response.rv.userHomeData[0])
                    data.addAll(response.rv.userHomeData[1])
                    data.addAll(response.rv.userHomeData[2])
                    gridLayoutManager.scrollToPositionWithOffset(id, offset / 3)
                    adapter.refresh(data)
                    // Scroll to the row marked as last exercised
                    var scrollTo = 0
                    for (i in data.indices) {
                        if ("Y" == data[i].last_exe_row) {
                            scrollTo = i
                            break
                        }
                    }
                    gridLayoutManager.scrollToPositionWithOffset(scrollTo, offset / 3)
                }
            }, "加载中"
        )
    }
    override fun initData() {
        gridLayoutManager = GridLayoutManager(context, 2)
        // Gives each position a share of the two columns. For example, position 3 gets 1 and
        // shares its row, while position 6 gets 2 and fills its row. Positions after 25 always
        // fill their row.
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Items in these position ranges take one column, all others span the full row
                var spanSize = 2
                if ((2 <= position && 5 >= position) || (7 <= position && 8 >= position) || (11 <= position && 14 >= position) || (17 <= position && 18 >= position) || (20 <= position && 25 >= position)) {
                    spanSize = 1
                }
                return spanSize
            }
        })
        val jsonObject = JsonObject()
        jsonObject.addProperty("get_type","ALL")
        jsonObject.addProperty("uid", SharedPreferencesUtils.getUid(requireActivity()))
        jsonObject.addProperty("timer","111111")
        val params = HashMap<String, String>()
        params["param"] = jsonObject.toString()
        OkHttpManagerKt.postAsync(requireActivity(),
            Constant.getHomeData, params,
            object : ResultCallback<HomeBean>() {
                override fun onError(request: Request, e: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }

                override fun onResponse(response: HomeBean) {
                    // The response can come back after the fragment's view is gone, and then it is
                    // ignored.
                    if (view == null) return
                    val rvHomeQ = view!!.findViewById<RecyclerView>(R.id.rv_home_q)
                    rvHomeQ.layoutManager = gridLayoutManager
                    val data = ArrayList<HomeBean.RvBean.UserHomeDataBean>()
                    data.addAll(response.rv.userHomeData[0])
                    data.addAll(response.rv.userHomeData[1])
                    data.addAll(response.rv.userHomeData[2])
                    gridLayoutManager.scrollToPositionWithOffset(id, offset / 3)

                    // A new adapter is built on each initData response. The callback gets an item
                    // id and a location from the adapter.
                    adapter = HomeAdapter(requireActivity(), data, true, object : HomeCallBack() {
                        override fun onCallBack(id: Int, location: Int) {
                            // Scrolls only when location is within ToastUtil.dip2px(300f) of the
                            // display height. For example, with a height of 1920 and a result of
                            // 900, any location above 1020 brings item id to 640 px from the top.
                            if (offset - location < ToastUtil.dip2px(
                                    requireActivity(),
                                    300f
                                )
                            ) {
                                gridLayoutManager.scrollToPositionWithOffset(
                                    id,
                                    offset / 3
                                )
                            }
                        }
                    }, width)
                    rvHomeQ.adapter = adapter
                    // If no row is marked "Y", scrollTo stays 0 and the grid scrolls to the top.
                    var scrollTo = 0
                    for (i in data.indices) {
                        if ("Y" == data[i].last_exe_row) {
                            scrollTo = i
                            break
                        }
                    }
                    gridLayoutManager.scrollToPositionWithOffset(scrollTo, offset / 3)
                }
            }, "加载中"
        )
    }
    /**
     * Lets the adapter report an item id and its location back to the fragment. The fragment
     * decides whether to scroll.
     */
    abstract class HomeCallBack {
        abstract fun onCallBack(id: Int, location: Int)
    }
}
