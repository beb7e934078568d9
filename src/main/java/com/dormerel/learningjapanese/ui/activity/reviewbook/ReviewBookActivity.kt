/*
 * Shows one day's review progress: the reviewed and total question counts, a progress dial, and
 * tips that appear when the day is complete. Each onResume posts today's date and uid to
 * Constant.userReviewQuestionList, and its response also builds the seven-day strip and the date
 * pop-up. Picking a date in either one calls addData, which repeats the request for that day and
 * refreshes only the counts and the dial. dayQuestionCount, dayReviewedCount and reviewDay are
 * shared by these callbacks and by the click that opens ReviewAnswerActivity. The
 * questions-per-session choice is saved through SharedPreferencesUtils and read back in initData.
 */
package com.dormerel.learningjapanese.ui.activity.reviewbook

import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.PopupWindow
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.review.ReviewBookAdapter
import com.dormerel.learningjapanese.adapter.review.ReviewPopTopAdapter
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.ReviewBookBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.TimeUtil
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.activity.errorbook.ErrorQuestionActivity
import com.dormerel.learningjapanese.ui.pop.ReviewPopWindow
import com.dormerel.learningjapanese.ui.pop.SpinnerPopWindow
import kotlinx.android.synthetic.main.activity_review_book.*
import okhttp3.Request

class ReviewBookActivity : BaseKtActivity() {
    /**
     * Spinner options. itemClickListener reads them by row position, so their order must match the
     * pop-up rows.
     */
    private lateinit var list: MutableList<String>
    private var mSpinnerPopWindow: SpinnerPopWindow<String>? = null
    var dayQuestionCount:Int = 0
    var dayReviewedCount:Int = 0
    lateinit var revPop:ReviewPopWindow
    /**
     * Sent as review_day and passed on to ReviewAnswerActivity. It starts empty, is set on every
     * onResume and changes when a date is picked.
     */
    var reviewDay=""
    override fun initView() {
        list = ArrayList()
        list.add("10题")
        list.add("20题")
        list.add("30题")
        // itemClickListener is declared further down, but property initializers run during
        // construction, so it is already non-null when initView runs.
        mSpinnerPopWindow = SpinnerPopWindow(this,list, itemClickListener)
        mSpinnerPopWindow!!.setOnDismissListener(dismissListener)
        ll_review_number.setOnClickListener { it ->
            mSpinnerPopWindow!!.width = tv_review_number.width
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            // The x offset right-aligns the pop-up 68dp inside the row, and y lifts it 105dp above
            // the row. Example: row left 100px, width 300px at density 2 gives x = 100 + 300 - 136
            // = 264.
            mSpinnerPopWindow!!.showAtLocation(it,
                Gravity.NO_GRAVITY, location[0]+ll_review_number.width-ToastUtil.dip2px(this, 68F),location[1]-ToastUtil.dip2px(this, 105F))
        }
        iv_review_back.setOnClickListener {
            finish()
        }
        rl_error_book.setOnClickListener{
            val intent = Intent(this, ErrorQuestionActivity::class.java)
            startActivity(intent)
            // Finishing here means Back from the error book does not come back to this screen.
            finish()
        }
        rl_error_question.setOnClickListener{
            // dayQuestionCount is the total and dayReviewedCount the reviewed count. Before any
            // response both are 0, so this branch also runs until the data arrives.
            if(dayQuestionCount==dayReviewedCount){
                ToastUtil.showShortToast("恭喜你已完成今日的复习,去其他的日期完成未复习的任务吧")
            }else{
                val intent = Intent(this, ReviewAnswerActivity::class.java)
                intent.putExtra("review_day",reviewDay)
                startActivity(intent)
            }
        }
    }
    override fun initData() {
        var count = "10题"
        // Only the three option strings are kept. An unset or unknown stored value falls back to
        // "10题".
        when (SharedPreferencesUtils.getReviewData(this)) {
            "10题" -> count = "10题"
            "20题" -> count = "20题"
            "30题" -> count = "30题"
            else -> {
                count = "10题"
            }
        }
        tv_review_number.text = count
    }
    override fun onResume() {
        super.onResume()
         // This is reset on every resume, so coming back from ReviewAnswerActivity drops any date
         // picked earlier.
         reviewDay =TimeUtil.getCurrentTime(null)
        val param = JsonObject()
        param.addProperty("review_day",TimeUtil.getCurrentTime(null))
        param.addProperty("uid",SharedPreferencesUtils.getUid(this@ReviewBookActivity))
        param.addProperty("timer","111111")
        val params = HashMap<String, String>()
        params["param"] = param.toString()
        // Runs on every resume, and each response builds a new strip adapter and a new pop-up.
        OkHttpManagerKt.postAsync(this@ReviewBookActivity, Constant.userReviewQuestionList, params, object : ResultCallback<ReviewBookBean>() {
            override fun onError(request: Request, exception: Exception) {
                ToastUtil.showShortToast("服务器错误")
            }

            override fun onResponse(response: ReviewBookBean) {
                tv_error_all.text="${response.rv.reviewd_count}/${response.rv.all_question_count}题"
                tv_error_blue.text="已练习错题${response.rv.reviewd_count}题"
                val allCount = response.rv.all_question_count
                val reviewedCount = response.rv.reviewd_count
                dayQuestionCount = allCount
                dayReviewedCount = reviewedCount
                Log.d("czkcxlzkcxz",allCount.toString())
                Log.d("czkcxlzkcxz",reviewedCount.toString())
                try {
                    // This is an integer percentage, so 3 of 8 gives 300 / 8 = 37. If allCount is
                    // 0, the division throws, the dial shows 0 and both counts are set to 0, so
                    // the review click then shows the completion toast.
                    dp_error.progress=(reviewedCount*100/allCount).toFloat()
                }catch (e:Exception){
                    dp_error.progress=(0).toFloat()
                    dayQuestionCount=0
                    dayReviewedCount=0
                }
                // This compares the response values, not the fields that may have been reset to 0
                // above.
                if(allCount==reviewedCount){
                    tv_review_tip1.visibility=View.VISIBLE
                    tv_review_tip2.visibility=View.VISIBLE
                }else{
                    tv_review_tip1.visibility=View.GONE
                    tv_review_tip2.visibility=View.GONE
                }
                val listDate = ArrayList<ReviewBookBean.RvBean.DateDataBean>()
                // Copies indices 6 down to 0, so it reverses the first seven dates. It needs
                // date_data to have at least seven entries.
                for(i in 0..6){
                    listDate.add(response.rv.date_data[6-i])
                }
                // The request in addData uses id directly, so setting reviewDay after the call
                // does not change what is sent.
                rv_review_top.adapter=ReviewBookAdapter(this@ReviewBookActivity,listDate,object : ReviewBookAdapter.CallBack(){
                    override fun callback(id: String) {
                        addData(id)
                        reviewDay = id
                    }
                })
                // Reversed, so the pop-up lists the dates in the seven-day strip's order.
                val dataPop = response.rv.date_data.reversed()
                revPop=ReviewPopWindow(this@ReviewBookActivity,dataPop,object : ReviewPopTopAdapter.CallBack(){
                    override fun callback(id: String) {
                        revPop.dismiss()
                        reviewDay = id
                        addData(id)
                    }
                })
                // This listener is only attached inside a response, so revPop is always
                // initialized before the icon can open it.
                iv_review_date.setOnClickListener {
                    revPop.showAtLocation(it,Gravity.CENTER,0,0)
                }
            }
        },"加载中")
    }

    /**
     * Reloads the counts for one chosen day with the same request as onResume. It updates the
     * labels, tips and dial, but does not rebuild the strip or the pop-up.
     */
    fun addData(id:String){
        val param = JsonObject()
        param.addProperty("review_day",id)
        param.addProperty("uid",SharedPreferencesUtils.getUid(this@ReviewBookActivity))
        param.addProperty("timer","111111")
        val params = HashMap<String, String>()
        params["param"] = param.toString()
        OkHttpManagerKt.postAsync(this@ReviewBookActivity, Constant.userReviewQuestionList, params, object : ResultCallback<ReviewBookBean>() {
            override fun onError(request: Request, exception: Exception) {
                ToastUtil.showShortToast("服务器错误")
            }

            override fun onResponse(response: ReviewBookBean) {
                tv_error_all.text="${response.rv.reviewd_count}/${response.rv.all_question_count}题"
                tv_error_blue.text="已练习错题${response.rv.reviewd_count}题"
                dayQuestionCount = response.rv.all_question_count
                dayReviewedCount = response.rv.reviewd_count
                Log.d("czkcxlzkcxz",dayQuestionCount.toString())
                Log.d("czkcxlzkcxz",dayReviewedCount.toString())
                // Shows the completion tips when every question is reviewed. This includes a day
                // with 0 of 0.
                if(dayQuestionCount==dayReviewedCount){
                    tv_review_tip1.visibility=View.VISIBLE
                    tv_review_tip2.visibility=View.VISIBLE
                }else{
                    tv_review_tip1.visibility=View.GONE
                    tv_review_tip2.visibility=View.GONE
                }
                try {
                    // Same integer percentage as on first load. If all_question_count is 0 the
                    // catch shows 0 progress, and dayQuestionCount and dayReviewedCount keep the
                    // values from this response.
                    dp_error.progress=(dayReviewedCount*100/dayQuestionCount).toFloat()
                }catch (e:Exception){
                    dp_error.progress=(0).toFloat()
                    dayQuestionCount=dayQuestionCount
                    dayReviewedCount=dayReviewedCount
                }
            }
        },"加载中")
    }

    private val itemClickListener = object : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
            // The pop-up is dismissed first, then the label and the stored value are updated to
            // the chosen option.
            mSpinnerPopWindow!!.dismiss()
            tv_review_number.text = list.get(position)
            // Saved so that initData shows the same choice the next time the screen opens.
            SharedPreferencesUtils.setReviewData(this@ReviewBookActivity, list.get(position))
        }
    }

    private val dismissListener = PopupWindow.OnDismissListener {}

    override fun setLayout(): Int {
        // The layout id that BaseKtActivity uses for this screen.
        return R.layout.activity_review_book
    }
}
