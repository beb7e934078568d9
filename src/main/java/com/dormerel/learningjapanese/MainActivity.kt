/*
 * Hosts the app's five main tabs as fragments under a bottom navigation bar, with a shared top bar
 * that shows energy, crown and gold counters and opens slide-down energy and crown panels. Tab
 * switching hides and shows fragments held in fragmentArray, and currentFragment tracks which one
 * is visible. Every onResume fires two async server posts: user data fills the counters, powerNow
 * and powerMax, and the exchange-option list binds the gold-exchange and daily free-power click
 * handlers. After a successful exchange, reData repeats both requests to refresh the counters. The
 * panel toggles share two flags, an EventBus subscription opens the energy panel on demand, and
 * the back key uses a double-press exit.
 */
package com.dormerel.learningjapanese

import android.content.Intent
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.base.ClickListen
import com.dormerel.learningjapanese.model.ExchangeListBean
import com.dormerel.learningjapanese.model.HomeChangerPowerBean
import com.dormerel.learningjapanese.model.HomeUserBean
import com.dormerel.learningjapanese.model.MessageEventEnegry
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.activity.achievement.AchievementActivity
import com.dormerel.learningjapanese.ui.activity.mission.MissionActivity
import com.dormerel.learningjapanese.ui.fragment.FiftyFragment
import com.dormerel.learningjapanese.ui.fragment.FindFragment
import com.dormerel.learningjapanese.ui.fragment.HomeFragment
import com.dormerel.learningjapanese.ui.fragment.MyFragment
import com.dormerel.learningjapanese.ui.fragment.MyHomeFragment
import com.dormerel.learningjapanese.ui.pop.ChangerPopPowerWindow

import java.util.HashMap

import okhttp3.Request

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.roundToInt
import kotlin.system.exitProcess

class MainActivity : BaseKtActivity() {
    /**
     * Index into fragmentArray of the visible tab, from 0 to 4. It starts at 0 to match the
     * fragment shown in initView, and the navigation listener's id-to-index mapping must agree
     * with the array order.
     */
    private var currentFragment = 0

    /**
     * Logical open state of each panel. The show functions flip these at once, while the matching
     * view changes land 500 ms later, so every toggle caller reads the intended state rather than
     * what is on screen.
     */
    private var isEnergyPopShow = false;
    private var isCrownPopShow = false;

    /**
     * Assigned only in initView. switchFragment and the navigation listener index into it, so they
     * must not run before initView.
     */
    private lateinit var fragmentArray: Array<Fragment>

    /**
     * Filled from the user-data response and compared at click time by the gold and free-power
     * handlers. Both start at 0, so until the first response arrives 0 <= 0 holds and the exchange
     * attempt gets the at-limit toast. Only onResume sets powerMax; reData refreshes powerNow
     * only.
     */
    var powerNow: Int = 0
    var powerMax: Int = 0
    override fun setLayout(): Int {
        return R.layout.activity_main
    }

    /**
     * Registers with EventBus before anything else so that event() can be delivered; onDestroy
     * undoes this.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        adjustNavigationIcoSize(findViewById<BottomNavigationView>(R.id.nav_view))
        findViewById<BottomNavigationView>(R.id.nav_view)
            .setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        // A null tint list stops the navigation bar from tinting the icons, so they show with
        // their own drawable colors.
        findViewById<BottomNavigationView>(R.id.nav_view).setItemIconTintList(null)
        val fragment1 = HomeFragment()
        val fragment2 = FindFragment()
        val fragment3 = MyHomeFragment()
        val fragment4 = FiftyFragment()
        val fragment5 = MyFragment()
        // The array order fixes the index of each tab: 0 HomeFragment, 1 FindFragment, 2
        // MyHomeFragment, 3 FiftyFragment, 4 MyFragment. The navigation listener and the
        // rl_main_top1 handler rely on these indices.
        fragmentArray = arrayOf(fragment1, fragment2, fragment3, fragment4, fragment5)

        // Only the first fragment is added and shown here; the others get added lazily by
        // switchFragment the first time they are shown.
        supportFragmentManager.beginTransaction()
            .add(R.id.nav_host_fragment, fragment1).show(fragment1).commit()
        for (i in 0 until fragmentArray.size - 1) {
            val transaction = supportFragmentManager.beginTransaction()
            if (!fragmentArray[i].isAdded) {
                transaction.add(R.id.nav_host_fragment, fragmentArray[i])
                //判断当前的fragment是否已经添加过，如果没有添加过，则进行添加
            }
        }

        findViewById<LinearLayout>(R.id.ll_home_title_energy).setOnClickListener(object :
            ClickListen.StaticListener() {
            // When the crown panel is open, it is toggled closed first so that only one panel is
            // up, and then the energy panel is toggled. A second tap on the energy area closes the
            // energy panel again.
            override fun onClick(v: View?) {
                if (isCrownPopShow) {
                    showPopCrown()
                    showPopEnergy()
                } else {
                    showPopEnergy()
                }
            }
        })
        findViewById<ImageView>(R.id.iv_main_show_bg).setOnClickListener(object :
            View.OnClickListener {
            // A tap on the dim background closes whichever panels are open; each flag is checked
            // on its own, so both can close in one tap.
            override fun onClick(v: View?) {
                if (isEnergyPopShow) {
                    showPopEnergy()
                }
                if (isCrownPopShow) {
                    showPopCrown()
                }

            }
        })
        findViewById<Button>(R.id.tv_main_mission_top).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Hides the energy panel and background immediately, with no slide, and clears the
                // flag so the next energy tap opens it again, then opens MissionActivity.
                findViewById<LinearLayout>(R.id.ll_home_pop_energy).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_main_show_bg).visibility = View.GONE
                isEnergyPopShow = false
                val intent = Intent(this@MainActivity, MissionActivity::class.java)
                startActivity(intent)
            }
        })
        findViewById<RelativeLayout>(R.id.rl_main_top1).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Same immediate hide, then jumps to tab 1 and hides the title bar and divider as
                // the navigation listener does for index 1. If tab 1 is already visible, nothing
                // is switched.
                findViewById<LinearLayout>(R.id.ll_home_pop_energy).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_main_show_bg).visibility = View.GONE
                isEnergyPopShow = false
                if (currentFragment != 1) {
                    switchFragment(currentFragment, 1)
                    currentFragment = 1
                    findViewById<LinearLayout>(R.id.ll_main_title).visibility = View.GONE
                    findViewById<View>(R.id.v_main_line).visibility = View.GONE
                }
            }
        })
        findViewById<RelativeLayout>(R.id.ll_home_misson).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@MainActivity, MissionActivity::class.java)
                startActivity(intent)
            }
        })



        findViewById<RelativeLayout>(R.id.ll_main_achievement).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@MainActivity, AchievementActivity::class.java)
                startActivity(intent)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView; the check skips unregistering when this
        // instance is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the handler can touch views
     * whatever thread posted it. It toggles the energy panel, closing the crown panel first if it
     * is open, and shows a toast. If the energy panel is already open, the toggle closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(messageEvent: MessageEventEnegry) {
        if (isCrownPopShow) {
            showPopCrown()
            showPopEnergy()
        } else {
            showPopEnergy()
        }
        ToastUtil.showShortToast("您已经没有体力答题了")
    }

    /**
     * 切换Fragment
     *
     * @param currentPosition 需要隐藏的position
     * @param nextShowPosition 需要显示的position
     */
    private fun switchFragment(currentPosition: Int, nextShowPosition: Int) {
        //开启事务
        val transaction = supportFragmentManager.beginTransaction()
        //隐藏当前
        transaction.hide(fragmentArray[currentPosition])
        // A fragment not yet added is added in the same transaction before it is shown. Example:
        // the first switch from 0 to 2 hides HomeFragment, adds MyHomeFragment and shows it; a
        // later switch from 2 to 0 only hides and shows. commitAllowingStateLoss lets the commit
        // go through even after the state has been saved.
        if (!fragmentArray[nextShowPosition].isAdded) {
            transaction.add(R.id.nav_host_fragment, fragmentArray[nextShowPosition])
            //判断当前的fragment是否已经添加过，如果没有添加过，则进行添加
        }
        //显示需要的那个
        transaction.show(fragmentArray[nextShowPosition]).commitAllowingStateLoss()

    }

    /**
     * Runs on every return to this screen, so counters and options reload after MissionActivity or
     * AchievementActivity close. Each request serializes a JsonObject into the single form field
     * "param". The two posts are independent, and their responses may arrive in either order.
     */
    override fun onResume() {
        super.onResume()
        var jo = JsonObject()
        jo.addProperty("get_type", "USER_DATA")
        jo.addProperty("uid", SharedPreferencesUtils.getUid(this))
        jo.addProperty("timer", "111111")
        var map = HashMap<String, String>()
        map["param"] = jo.toString()
        OkHttpManagerKt.postAsync(this, Constant.getHomeData, map, object : ResultCallback<HomeUserBean>() {
            override fun onError(request: Request, exception: Exception) {
                ToastUtil.showShortToast("服务器错误")
            }

            override fun onResponse(response: HomeUserBean) {
                // The only place powerMax is set; the exchange handlers read it later as the cap.
                powerMax = response.rv.userStandardData.power_max
                powerNow = response.rv.userStandardData.power.toInt()
                findViewById<TextView>(R.id.tv_main_crown).text =
                    response.rv.userStandardData.crown_count.toString()
                // Expiry is compared with the server's system_time, not the device clock. While it
                // lies ahead, the counter and the stored energy value both become the 无限 label;
                // otherwise they hold the numeric power.
                if (response.rv.userStandardData.power_no_limit_expire_time > response.rv.system_time) {
                    findViewById<TextView>(R.id.tv_main_energy).text = "无限"
                    SharedPreferencesUtils.setEnergy(this@MainActivity, "无限")
                    findViewById<TextView>(R.id.tv_home_power_title).text = "您当前处于无限体力"
                } else {
                    findViewById<TextView>(R.id.tv_main_energy).text =
                        response.rv.userStandardData.power.toString()
                    findViewById<TextView>(R.id.tv_home_power_title).text = "您还有${response.rv.userStandardData.power}个体力"
                    SharedPreferencesUtils.setEnergy(
                        this@MainActivity,
                        response.rv.userStandardData.power.toString()
                    )
                }

                // The gold balance goes into tv_home_energy.
                findViewById<TextView>(R.id.tv_home_energy).text =
                    response.rv.userStandardData.gold.toString()
            }
        }, "加载中")
        var jo1 = JsonObject()
        jo1.addProperty("uid", SharedPreferencesUtils.getUid(this))
        jo1.addProperty("timer", "111111")
        var map1 = HashMap<String, String>()
        map1["param"] = jo1.toString()
        // Second request: the list of exchange options that the lookups below search by type.
        OkHttpManagerKt.postAsync(this, Constant.userPowerExchangeList, map1, object : ResultCallback<ExchangeListBean>() {
            override fun onError(request: Request, exception: Exception) {
                ToastUtil.showShortToast("服务器错误")
            }

            override fun onResponse(response: ExchangeListBean) {
                // Each lookup starts from a fresh RvBean and takes the first entry whose type
                // matches, breaking on the hit. use_gold != null serves as the "found" test, so a
                // missing type, or a match whose use_gold is null, leaves its views unchanged.
                var goldBean = ExchangeListBean.RvBean()
                for (i in 0 until response.rv.size) {
                    if (response.rv[i].type == "GOLD") {
                        goldBean = response.rv[i]
                        break
                    }
                }
                if (goldBean.use_gold != null) {
                    findViewById<TextView>(R.id.tv_home_energy1).text = goldBean.use_gold
                    findViewById<TextView>(R.id.tv_changer_power).text = "+${goldBean.power}体力"
                }


                // For the EXE entry, only its power amount is shown.
                var exeBean = ExchangeListBean.RvBean()
                for (i in 0 until response.rv.size) {
                    if (response.rv[i].type == "EXE") {
                        exeBean = response.rv[i]
                        break
                    }
                }
                if (exeBean.use_gold != null) {
                    findViewById<TextView>(R.id.tv_changer_power0).text = "+${exeBean.power}体力"
                }

                // For the NO_LIMIT entry, its day count is shown.
                var noLimitBean = ExchangeListBean.RvBean()
                for (i in 0 until response.rv.size) {
                    if (response.rv[i].type == "NO_LIMIT") {
                        noLimitBean = response.rv[i]
                        break
                    }
                }
                if (noLimitBean.use_gold != null) {
                    findViewById<TextView>(R.id.tv_home_infinite).text = "+${noLimitBean.day}天"
                }

                // The FREE entry is looked up only here; reData does not touch it.
                var freeBean = ExchangeListBean.RvBean()
                for (i in 0 until response.rv.size) {
                    if (response.rv[i].type == "FREE") {
                        freeBean = response.rv[i]
                        break
                    }
                }
                if (freeBean.use_gold != null) {
                    findViewById<TextView>(R.id.tv_free_power_title).text = "今日获取免费${freeBean.power}体力"
                }

                // 金币兑换体力
                findViewById<RelativeLayout>(R.id.rl_main_gold_to_power).setOnClickListener {
                    // The cap check uses the values current at click time. Example: with powerMax
                    // 10 and powerNow 10 the toast appears; with powerNow 7 the popup opens.
                    if (powerMax <= powerNow) {
                        ToastUtil.showShortToast("体力已到达上限无法兑换")
                    } else {
                        val pop1 = ChangerPopPowerWindow(this@MainActivity,
                            object : ChangerPopPowerWindow.PowerCallBack() {
                                override fun callback(id: String) {
                                    // After the popup reports an exchange, both counters and
                                    // options reload through reData.
                                    reData()
                                }
                            }, goldBean)
                        // The popup is centered in the window of the tapped view.
                        pop1.showAtLocation(it, Gravity.CENTER, 0, 0)
                    }
                }
                // In this code, "N" is the claimable state and gets the claim label; any other
                // value, null included, shows as already claimed.
                if (freeBean.can_change == "N") {
                    findViewById<TextView>(R.id.tv_main_top_free).text = "领取"
                } else {
                    findViewById<TextView>(R.id.tv_main_top_free).text = "已领取"
                }

                // 领取每日免费体力
                findViewById<RelativeLayout>(R.id.rl_main_top2).setOnClickListener {
                    // freeBean is the FREE entry captured from this response. Its id is sent as
                    // set_id.
                    if (freeBean.can_change == "N") {
                        // Same cap check as the gold exchange, done before any request is sent.
                        if (powerMax <= powerNow) {
                            ToastUtil.showShortToast("体力已到达上限无法兑换")
                        } else {
                            var jo3 = JsonObject()
                            jo3.addProperty("uid", SharedPreferencesUtils.getUid(this@MainActivity))
                            // The FREE entry's id goes into set_id; uid and timer are built as in
                            // the other requests.
                            jo3.addProperty("set_id", freeBean.id)
                            jo3.addProperty("timer", "111111")
                            var map3 = HashMap<String, String>()
                            map3["param"] = jo3.toString()
                            OkHttpManagerKt.postAsync(this@MainActivity, Constant.userExchangePower, map3,
                                object : ResultCallback<HomeChangerPowerBean>() {
                                    override fun onError(request: Request, exception: Exception) {
                                        ToastUtil.showShortToast("兑换失败")
                                    }

                                    override fun onResponse(response: HomeChangerPowerBean) {
                                        // Only rc 200 counts as success. The server's msg is shown
                                        // in both branches.
                                        if (response.rc == 200) {
                                            ToastUtil.showShortToast(response.rv.msg)
                                            // Setting the captured bean to "Y" makes later taps
                                            // show the 已经领取 toast without a request, until the
                                            // next onResume reloads the list and rebinds this
                                            // handler.
                                            freeBean.can_change = "Y"
                                            findViewById<TextView>(R.id.tv_main_top_free).text = "已领取"
                                            reData()
                                        } else {
                                            ToastUtil.showShortToast(response.rv.msg)
                                        }
                                    }
                                }, "加载中")
                        }
                    } else {
                        ToastUtil.showShortToast("已经领取")
                    }
                }
            }
        }, "加载中")
    }

    /**
     * Repeats onResume's two requests, but it leaves powerMax unchanged, skips the FREE entry and
     * binds no click handlers. It is called after a successful free claim or a popup exchange.
     */
    fun reData() {
        var jo = JsonObject()
        jo.addProperty("get_type", "USER_DATA")
        jo.addProperty("uid", SharedPreferencesUtils.getUid(this))
        jo.addProperty("timer", "111111")
        var map = HashMap<String, String>()
        map["param"] = jo.toString()
        OkHttpManagerKt.postAsync(this, Constant.getHomeData, map, object : ResultCallback<HomeUserBean>() {
            override fun onError(request: Request, exception: Exception) {
                ToastUtil.showShortToast("服务器错误")
            }

            override fun onResponse(response: HomeUserBean) {
                // powerMax keeps the value from the last onResume.
                powerNow = response.rv.userStandardData.power.toInt()
                findViewById<TextView>(R.id.tv_main_crown).text =
                    response.rv.userStandardData.crown_count.toString()
                if (response.rv.userStandardData.power_no_limit_expire_time > response.rv.system_time) {
                    findViewById<TextView>(R.id.tv_main_energy).text = "无限"
                    SharedPreferencesUtils.setEnergy(this@MainActivity, "无限")
                    findViewById<TextView>(R.id.tv_home_power_title).text = "您当前处于无限体力"
                } else {
                    findViewById<TextView>(R.id.tv_main_energy).text =
                        response.rv.userStandardData.power.toString()
                    findViewById<TextView>(R.id.tv_home_power_title).text = "您还有${response.rv.userStandardData.power}个体力"
                    SharedPreferencesUtils.setEnergy(
                        this@MainActivity,
                        response.rv.userStandardData.power.toString()
                    )
                }



                findViewById<TextView>(R.id.tv_home_energy).text =
                    response.rv.userStandardData.gold.toString()
            }
        }, "加载中")
        var jo1 = JsonObject()
        jo1.addProperty("uid", SharedPreferencesUtils.getUid(this))
        jo1.addProperty("timer", "111111")
        var map1 = HashMap<String, String>()
        map1["param"] = jo1.toString()
        OkHttpManagerKt.postAsync(this, Constant.userPowerExchangeList, map1, object : ResultCallback<ExchangeListBean>() {
            override fun onError(request: Request, exception: Exception) {
                ToastUtil.showShortToast("服务器错误")
            }

            // Same first-match lookups as in onResume, for GOLD, EXE and NO_LIMIT only.
            override fun onResponse(response: ExchangeListBean) {
                var goldBean = ExchangeListBean.RvBean()
                for (i in 0 until response.rv.size) {
                    if (response.rv[i].type == "GOLD") {
                        goldBean = response.rv[i]
                        break
                    }
                }
                if (goldBean.use_gold != null) {
                    findViewById<TextView>(R.id.tv_home_energy1).text = goldBean.use_gold
                    findViewById<TextView>(R.id.tv_changer_power).text = "+${goldBean.power}体力"
                }

                var exeBean = ExchangeListBean.RvBean()
                for (i in 0 until response.rv.size) {
                    if (response.rv[i].type == "EXE") {
                        exeBean = response.rv[i]
                        break
                    }
                }
                if (exeBean.use_gold != null) {
                    findViewById<TextView>(R.id.tv_changer_power0).text = "+${exeBean.power}体力"
                }

                var noLimitBean = ExchangeListBean.RvBean()
                for (i in 0 until response.rv.size) {
                    if (response.rv[i].type == "NO_LIMIT") {
                        noLimitBean = response.rv[i]
                        break
                    }
                }
                if (noLimitBean.use_gold != null) {
                    findViewById<TextView>(R.id.tv_home_infinite).text = "+${noLimitBean.day}天"
                }
            }
        }, "加载中")
    }

    /**
     * Empty: setup happens in initView and loading in onResume.
     */
    override fun initData() {
    }


    /**
     * The flag decides the direction and is flipped at once. The view work is posted to run 500 ms
     * later: closing sets GONE and then starts the upward slide, while opening sets VISIBLE and
     * slides the panel in over 400 ms. Two calls within 500 ms queue both runnables, which run in
     * posting order, so the later one sets the final visibility.
     */
    private fun showPopEnergy() {
        if (isEnergyPopShow) {
            // With RELATIVE_TO_SELF, a toY of -1 moves the panel up by its own full height; a 300
            // px panel ends 300 px above its place.
            var ctrlAnimation =
                TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF,
                    -1f)
            ctrlAnimation.duration = 400
            findViewById<LinearLayout>(R.id.ll_home_pop_energy).postDelayed(object : Runnable {
                override fun run() {
                    findViewById<ImageView>(R.id.iv_main_show_bg).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_home_pop_energy).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_home_pop_energy).startAnimation(ctrlAnimation)
                }
            }, 500)

            isEnergyPopShow = false
        } else {
            // Starts one own height above, at -1, and ends in place at 0, so the panel slides down
            // into view.
            var ctrlAnimation =
                TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF,
                    -1f,
                    TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f)

            ctrlAnimation.duration = 400
            findViewById<LinearLayout>(R.id.ll_home_pop_energy).postDelayed(object : Runnable {
                override fun run() {
                    findViewById<ImageView>(R.id.iv_main_show_bg).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_home_pop_energy).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_home_pop_energy).startAnimation(ctrlAnimation)
                }
            }, 500)
            isEnergyPopShow = true
        }

    }

    /**
     * Same scheme as showPopEnergy, applied to ll_home_pop_crown. Both panels share
     * iv_main_show_bg. When a caller closes the crown panel and then opens the energy panel, both
     * runnables land after 500 ms in that order, so the background ends up visible.
     */
    private fun showPopCrown() {
        if (isCrownPopShow) {
            var ctrlAnimation =
                TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF,
                    -1f)
            ctrlAnimation.duration = 400
            findViewById<LinearLayout>(R.id.ll_home_pop_crown).postDelayed(object : Runnable {
                override fun run() {
                    findViewById<ImageView>(R.id.iv_main_show_bg).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_home_pop_crown).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_home_pop_crown).startAnimation(ctrlAnimation)
                }
            }, 500)

            isCrownPopShow = false
        } else {
            var ctrlAnimation =
                TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF,
                    -1f,
                    TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f)

            ctrlAnimation.duration = 400
            findViewById<LinearLayout>(R.id.ll_home_pop_crown).postDelayed(object : Runnable {
                override fun run() {
                    findViewById<ImageView>(R.id.iv_main_show_bg).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_home_pop_crown).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_home_pop_crown).startAnimation(ctrlAnimation)
                }
            }, 500)
            isCrownPopShow = true
        }
    }

    /**
     * 点击两次退出应用的组件
     */
    private var exitTime: Long = 0

    /**
     * The back key never reaches super.onKeyDown and is routed to exit(); every other key falls
     * through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            return false
        } else {
            return super.onKeyDown(keyCode, event)
        }

    }

    private fun exit() {
        // A second press within 2000 ms exits. Example: with exitTime at 0, a press at t=10,000 ms
        // shows the toast and stores 10,000; a press at 11,500 ms gives a gap of 1,500 and exits,
        // while one at 12,500 ms shows the toast again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtil.showShortToast("再按一次退出程序")
            exitTime = System.currentTimeMillis()
        } else {
            finish()
            // exitProcess(0) ends the whole process after finishing this activity.
            exitProcess(0)
        }
    }

    /**
     * 底部图标大小
     */
    private fun adjustNavigationIcoSize(navigation: BottomNavigationView) {
        // Assumes the bar's first child is its BottomNavigationMenuView; any other child type
        // makes the cast throw.
        val menuView: BottomNavigationMenuView =
            navigation.getChildAt(0) as BottomNavigationMenuView
        for (i in 0 until menuView.childCount) {
            val iconView =
                menuView.getChildAt(i).findViewById<View>(R.id.icon)
            val layoutParams = iconView.layoutParams
            val displayMetrics = resources.displayMetrics
            // Converts 24 dp to pixels for the current density and rounds; at density 3.0 this
            // gives 72 px for both width and height.
            val width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24f, displayMetrics
            )
                .roundToInt()
            layoutParams.width = width

            val height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24f, displayMetrics
            ).roundToInt()
            layoutParams.height = height

            // Assigning the params back applies the new size to the icon.
            iconView.layoutParams = layoutParams
        }
    }

    /**
     * 底部栏点击
     */
    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                // Each menu id maps to its fragmentArray index. Only the home tab shows the title
                // bar and divider; the other four hide them. Reselecting the current tab skips the
                // switch but still returns true, which keeps the item selected.
                R.id.navigation_home -> {
                    if (currentFragment != 0) {
                        switchFragment(currentFragment, 0)
                        currentFragment = 0
                        findViewById<LinearLayout>(R.id.ll_main_title).visibility = View.VISIBLE
                        findViewById<View>(R.id.v_main_line).visibility = View.VISIBLE
                    }
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_find -> {
                    if (currentFragment != 1) {
                        switchFragment(currentFragment, 1)
                        currentFragment = 1
                        findViewById<LinearLayout>(R.id.ll_main_title).visibility = View.GONE
                        findViewById<View>(R.id.v_main_line).visibility = View.GONE
                    }
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_my_home -> {
                    if (currentFragment != 2) {
                        switchFragment(currentFragment, 2)
                        currentFragment = 2
                        findViewById<LinearLayout>(R.id.ll_main_title).visibility = View.GONE
                        findViewById<View>(R.id.v_main_line).visibility = View.GONE
                    }
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_fifty -> {
                    if (currentFragment != 3) {
                        switchFragment(currentFragment, 3)
                        currentFragment = 3
                        findViewById<LinearLayout>(R.id.ll_main_title).visibility = View.GONE
                        findViewById<View>(R.id.v_main_line).visibility = View.GONE
                    }
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_my -> {
                    if (currentFragment != 4) {
                        switchFragment(currentFragment, 4)
                        currentFragment = 4
                        findViewById<LinearLayout>(R.id.ll_main_title).visibility = View.GONE
                        findViewById<View>(R.id.v_main_line).visibility = View.GONE
                    }
                    return@OnNavigationItemSelectedListener true
                }
            }
            // Reached only for an unknown id; false leaves the selection unchanged.
            false
        }
}
