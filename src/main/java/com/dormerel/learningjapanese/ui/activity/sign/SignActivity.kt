/*
 * Shows a monthly sign-in calendar: a tap on the sign button posts the user's uid, and the month's
 * sign-in data is then reloaded and laid out as a seven-column grid. refreshData is the hub. The
 * sign button, both arrows and the patch-card reward callback all call it, and its response
 * handler rebuilds the shared data and dates lists, recomputes days and swaps in a new grid
 * adapter. Only the current month and the one before it can be reached, because each arrow hides
 * itself and shows the other.
 */
package com.dormerel.learningjapanese.ui.activity.sign

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.sign.PatchCardRewardAdapter
import com.dormerel.learningjapanese.adapter.sign.SignAdapter
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.SignBean
import com.dormerel.learningjapanese.model.SimpleBean
import com.dormerel.learningjapanese.tool.NoDoubleClickListener
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.TimeUtil
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlinx.android.synthetic.main.activity_sign.*

import okhttp3.Request

class SignActivity : BaseKtActivity() {
    lateinit var adapter: SignAdapter
    /**
     * One string per grid cell: "0" for each blank cell before day 1, then "1" up to days.
     */
    var data: MutableList<String> = ArrayList<String>()//给adapter的数据
    /**
     * Filled from the day field of each response middle entry, unchanged, and passed to
     * SignAdapter.
     */
    var dates: MutableList<String>  = ArrayList<String>()//传给adapter的已经签过到的日期
    var days: Int=0//显示的月有多少天
    var today: Int=0//现在几号
    override fun initView() {
        // The default arguments give the current month's length; refreshData overwrites this for
        // the month it shows.
        days = getCurrentMonthLastDay()
        // Seven columns, one per weekday, so the leading blank cells line day 1 up under its
        // weekday.
        val manager = GridLayoutManager(this, 7)
        rv_patch_card.layoutManager = manager
        iv_patch_card_back.setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
                finish()
            }

        })
        // Only the uid is sent; on success the current month is reloaded so the header shows the
        // server's is_sign state.
        rl_sign.setOnClickListener {
            val json=JsonObject()
            json.addProperty("uid",SharedPreferencesUtils.getUid(this))
            val map= HashMap<String,String>()
            // The request body is a single "param" field whose value is the JSON text, the same
            // format refreshData uses.
            map.put("param",json.toString())
            OkHttpManagerKt.postAsyncNoDialog(this, Constant.sign_create,map,object :ResultCallback<SimpleBean>(){
                override fun onError(request: Request, exception: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }

                override fun onResponse(response: SimpleBean) {
                    refreshData(getMonth(),getYear())
                }

            })

        }
        refreshData(getMonth(),getYear())
        //第一页向左
        iv_arrow_left.setOnClickListener {
            var year= getYear()
            var month = getMonth()
            // January wraps to December of the previous year, so month 1 of year Y becomes month
            // 12 of Y - 1.
            if(month==1){
                month=12
                year-=1
            }else{
                month-=1
            }
            refreshData(month,year)
            // Hiding the left arrow after one step back stops navigation further into the past.
            iv_arrow_left.visibility = View.GONE
            iv_arrow_right.visibility = View.VISIBLE
        }
        //第一页向右
        iv_arrow_right.setOnClickListener {
            // The right arrow always returns to the current month, not to month + 1.
            val month = getMonth()
            refreshData(month,getYear())
            iv_arrow_left.visibility = View.VISIBLE
            iv_arrow_right.visibility = View.GONE
        }
    }

    override fun initData() {
    }

    /**
     * The callback captures month and year, so the header and grid use the requested values rather
     * than the clock; only month goes into the request.
     */
    fun refreshData(month: Int,year:Int) {
        val json=JsonObject()
        json.addProperty("uid",SharedPreferencesUtils.getUid(this))
        json.addProperty("month",month)
        val map= HashMap<String,String>()
        map.put("param",json.toString())
        OkHttpManagerKt.postAsyncNoDialog(this, Constant.getSignShow,map,object :ResultCallback<SignBean>(){
            override fun onError(request: Request, exception: Exception) {
                ToastUtil.showShortToast("服务器错误")
            }

            override fun onResponse(response: SignBean) {
                tv_sign_year.text=year.toString()+"年/"
                tv_sign_now_month.text=month.toString()+"月"
                // New lists are created on each response, so the lists given to the previous
                // adapter are left as they were.
                data= ArrayList()
                dates= ArrayList()
                tv_patch_card_days.text=response.rv.header.now_sign_day
                tv_sign_day.text=response.rv.header.now_sign_day
                // Only the exact string "Y" counts as signed; any other value shows 未签到.
                if(response.rv.header.is_sign=="Y"){
                    tv_my_is_sign.text="已签到"
                }else{
                    tv_my_is_sign.text="未签到"
                }
                //补签
                rv_card_patch.adapter=PatchCardRewardAdapter(this@SignActivity,response.rv.sign_setting,object : PatchCardRewardAdapter.RefreshData(){
                    // A patch-card action reloads the same month and year that are on screen.
                    override fun refreshData(id: String) {
                        this@SignActivity.refreshData(month,year)
                    }
                })
                for (item in 0 until response.rv.middle.size) {
                    val day = response.rv.middle[item].day
                    dates.add(day)
                }
                val nowDate: String
                //把这个月的第一天的星期算出来
                if (month < 10) {
                    // Zero-padding fits the "yyyy-MM-dd" pattern: month 3 gives year + "-03-01".
                    nowDate = year.toString()+"-0"+month+"-01"
                } else {
                    nowDate = year.toString()+"-"+month+"-01"
                }
                val week = this@SignActivity.getDayOfWeek(nowDate)
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and the grid's weeks start
                // on Sunday, so a month starting on a Wednesday (4) gets 4 - 1 = 3 placeholder cells.
                val emptyDays = week - 1
                //从第一天算起，把这一行空出来
                var index = 0
                while (index < emptyDays) {
                    data.add("0")
                    index++
                }
                var i = 0
                // days is set in initView from the current month and recomputed here for the month
                // shown.
                days = getCurrentMonthLastDay(year, month)
                // Day numbers follow the blanks: a 30-day month starting on a Wednesday gives 3
                // "0" cells, then "1" to "30", 33 cells in all.
                while (i < days) {
                    data.add((i + 1).toString())
                    i++
                }
                today=getDay()
                // Only the current month is marked true and gets a callback that updates the
                // label; other months get false and a no-op callback. Today's "dd" is passed in
                // either case.
                if(getMonth()==month){
                     adapter = SignAdapter(this@SignActivity, data, dates, TimeUtil.getCurrentTime("dd"),true,object :SignAdapter.callBackSign(){
                         override fun callBack(id: String) {
                             tv_my_is_sign.text = "已签到"
                         }
                     })
                }else{
                     adapter = SignAdapter(this@SignActivity, data, dates, TimeUtil.getCurrentTime("dd"),false,object :SignAdapter.callBackSign(){
                         override fun callBack(id: String) {

                         }
                     })
                }
                // Setting a new adapter rebuilds the whole grid.
                rv_patch_card.adapter=adapter
            }

        })
    }
    //现在的日期
    fun getDay(): Int {
        // Each helper reads a fresh Calendar, so values reflect the moment of the call.
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    }

    fun getYear(): Int {
        return Calendar.getInstance().get(Calendar.YEAR)
    }

    fun getMonth(): Int {
        // Calendar.MONTH is zero-based, so the + 1 gives 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1
    }

    override fun setLayout(): Int {
        return R.layout.activity_sign
    }
    //输入一个日期，得到这一天是星期几
    fun getDayOfWeek(dateTime: String): Int {

        val cal = Calendar.getInstance()
        // An empty string uses the current time. A parse failure leaves date null, and cal keeps
        // the current time from getInstance.
        if (dateTime == "") {
            cal.time = Date(System.currentTimeMillis())
        } else {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            var date: Date? = null
            try {
                date = sdf.parse(dateTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            if (date != null) {
                cal.time = Date(date.time)
            }
        }
        // 1 is Sunday and 7 is Saturday.
        return cal.get(Calendar.DAY_OF_WEEK)
    }
    private fun getCurrentMonthLastDay(year: Int = getYear(), month: Int = getMonth()): Int {
        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, hence month - 1; this sets day 1 of that month.
        calendar.set(year, month - 1, 1)//把日期设置为当月第一天
        // roll wraps DATE within the month without changing the month, so going back one from day
        // 1 gives the last day: 31 for January, 28 or 29 for February.
        calendar.roll(Calendar.DATE, -1)//日期回滚一天，也就是最后一天
        return calendar.get(Calendar.DATE)
    }
}
