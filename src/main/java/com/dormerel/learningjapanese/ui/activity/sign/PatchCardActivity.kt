/*
 * Builds a month calendar of learning sign-ins in a seven-column grid. refreshData stores the
 * month's day count in days, posts the uid and month, and its callback fills the header labels,
 * the sign_setting reward list and the grid. Grid cells are "0" padding strings for weekdays
 * before the 1st, followed by the day numbers. The signed days from the response go to the adapter
 * as a separate list. The arrows switch between the current month and the month before it, so the
 * calendar never moves further back than one month.
 */
package com.dormerel.learningjapanese.ui.activity.sign

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.sign.ClockStudyAdapter
import com.dormerel.learningjapanese.adapter.sign.PatchCardAdapter
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.ClockStudyBean
import com.dormerel.learningjapanese.tool.NoDoubleClickListener
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback

import kotlinx.android.synthetic.main.activity_patch_card.*

import okhttp3.Request

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PatchCardActivity : BaseKtActivity() {
    /**
     * Holds the grid cells as strings: "0" for leading padding, otherwise a day number. It is
     * rebuilt on each response.
     */
    private var data: MutableList<String> = ArrayList()
    /**
     * Holds the day strings from the response's middle list, which the adapter receives alongside
     * the cells.
     */
    private var dates: MutableList<String> = ArrayList()
    private var adapter: PatchCardAdapter? = null
    /**
     * Set by refreshData before the request and read in the callback to decide how many day cells
     * to add.
     */
    private var days: Int = 0

    override fun setLayout(): Int {
        return R.layout.activity_patch_card
    }

    override fun initView() {
        // Uses seven columns, one per weekday, so each row of cells is one week.
        val layoutManager = GridLayoutManager(this, 7)
        rv_patch_card.layoutManager = layoutManager

        iv_patch_card_back.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                finish()
            }
        })

        // Steps back one month from today, wrapping from January to December of the year before,
        // so 1/2024 becomes 12/2023. The left arrow then hides itself and shows the right arrow.
        iv_arrow_left.setOnClickListener {
            var month = month
            var year = year
            if (month == 1) {
                month = 12
                year--
            } else {
                month -= 1
            }
            refreshData(month, year)
            iv_arrow_left.visibility = View.GONE
            iv_arrow_right.visibility = View.VISIBLE
        }

        // Returns to the month and year read from the current date, then restores the left arrow.
        iv_arrow_right.setOnClickListener {
            refreshData(month, year)
            iv_arrow_left.visibility = View.VISIBLE
            iv_arrow_right.visibility = View.GONE
        }

    }

    override fun initData() {
        refreshData(month, year)

    }


    /**
     * The request carries only the uid and month, while year is used only for the labels and for
     * placing the 1st in the grid.
     */
    private fun refreshData(month: Int, year: Int) {
        days = currentMonthLastDay(year, month)
        val json = JsonObject()
        json.addProperty("uid", SharedPreferencesUtils.getUid(this))
        json.addProperty("month", month)

        val params = HashMap<String, String>()
        params["param"] = json.toString()
        OkHttpManagerKt.postAsync(this, Constant.learning_show, params, object : ResultCallback<ClockStudyBean>() {
            override fun onError(request: Request, exception: Exception) {
                ToastUtil.showShortToast("服务器错误")
            }

            override fun onResponse(response: ClockStudyBean) {
                tv_clock_study_year.text = "$year" + "年/"
                tv_clock_study_month.text = "$month" + "月"

                // Fresh lists are assigned instead of clearing the old ones, so lists already held
                // by the previous adapter are left unchanged.
                data = ArrayList()
                dates = ArrayList()
                tv_patch_card_days.text = response.rv.header.now_clocking_learning
                // Only the exact value "Y" counts as signed today, and any other value shows the
                // not-studied text.
                if (response.rv.header.is_sign == "Y") {
                    tv_clock_study.text = "今日已完成学习打卡"
                } else {
                    tv_clock_study.text = "今日暂未学习！"
                }
                tv_clock_study_number.text = response.rv.header.now_clocking_learning

                rv_card_patch.adapter = ClockStudyAdapter(this@PatchCardActivity, response.rv.sign_setting)

                for (i in response.rv.middle.indices) {
                    val day = response.rv.middle[i].day
                    dates.add(day)
                }

                // The first-day date is built from the year and month shown
                val nowDate = if (month < 10) {
                    "$year" + "-0" + "$month" + "-01"
                } else {
                    "$year" + "-" + "$month" + "-01"
                }
                // The result is 1 for Sunday through 7 for Saturday.
                val week = getDayOfWeek(nowDate)

                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and the grid's weeks start on
                // Sunday. For a month starting on Thursday (5), this adds 4 leading "0" padding
                // cells before day 1.
                for (i in 0 until week - 1) {
                    data.add("0")
                }

                // A 30-day month adds the cells "1" through "30" after the padding.
                for (i in 0 until days) {
                    data.add((i + 1).toString())
                }
                adapter = PatchCardAdapter(this@PatchCardActivity, data, dates)

                rv_patch_card.adapter = adapter
            }
        }, "加载中")
    }


    /**
     * Each of these getters reads a new Calendar on every access, so the value follows the device
     * clock at the moment of the call.
     */
    val year: Int
        get() = Calendar.getInstance()[Calendar.YEAR]

    val month: Int
        get() = Calendar.getInstance()[Calendar.MONTH] + 1


    val day: Int
        get() = Calendar.getInstance()[Calendar.DAY_OF_MONTH]

    /**
     * An empty string uses the current time. An unparsable string also leaves the calendar at the
     * instant Calendar.getInstance created it, so it returns today's weekday.
     */
    private fun getDayOfWeek(dateTime: String): Int {
        val cal = Calendar.getInstance()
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
        return cal[Calendar.DAY_OF_WEEK]
    }

    /**
     * roll changes the date without carrying into the month, so rolling back from the 1st wraps to
     * the month's last day. For example, February 2024 gives 29 and February 2023 gives 28.
     */
    private fun currentMonthLastDay(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, 1) //把日期设置为当月第一天
        calendar.roll(Calendar.DATE, -1) //日期回滚一天，也就是最后一天
        return calendar[Calendar.DATE]
    }
}
