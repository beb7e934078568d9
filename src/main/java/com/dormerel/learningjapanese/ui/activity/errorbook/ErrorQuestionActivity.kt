/*
 * Lets the user pick a batch size for error-question practice and shows their progress on error
 * questions. initView builds a popup of three size labels, and choosing one shows it in the label
 * and saves it to shared preferences. Each onResume reads that saved choice back, posts the user
 * id to the error-question list endpoint and fills the counts and progress dial from the reply.
 * Tapping the error-question row does nothing until the first successful response, because its
 * handler is set inside the callback.
 */
package com.dormerel.learningjapanese.ui.activity.errorbook

import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.widget.AdapterView
import android.widget.PopupWindow
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.ErrorQuestionListBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.activity.errorquestion.AnswerErrorActivity
import com.dormerel.learningjapanese.ui.activity.reviewbook.ReviewBookActivity
import com.dormerel.learningjapanese.ui.pop.SpinnerPopWindow
import kotlinx.android.synthetic.main.activity_error_question.*
import okhttp3.Request

class ErrorQuestionActivity : BaseKtActivity() {

    /**
     * Holds the three size labels in popup order, so the item listener can read the tapped label
     * as list[position].
     */
    private lateinit var list: MutableList<String>
    private var mSpinnerPopWindow: SpinnerPopWindow<String>? = null


    override fun setLayout(): Int = R.layout.activity_error_question

    override fun initView() {

        list = mutableListOf()
        list.add("10题")
        list.add("20题")
        list.add("30题")
        // itemClickListener and dismissListener are property initializers, so they already exist
        // when the popup is built here.
        mSpinnerPopWindow = SpinnerPopWindow(this, list, itemClickListener)
        mSpinnerPopWindow!!.setOnDismissListener(dismissListener)

        iv_error_back.setOnClickListener {
            finish()
        }

        ll_error_number.setOnClickListener{
            // The popup takes the width of the number label and is placed by screen coordinates:
            // 68dp left of the row's right edge and 105dp above the row's top.
            mSpinnerPopWindow!!.setWidth(tv_error_number.width)
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            mSpinnerPopWindow!!.showAtLocation(it, Gravity.NO_GRAVITY, location[0] + ll_error_number.width - ToastUtil.dip2px(this,68f), location[1] - ToastUtil.dip2px(this, 105f))
        }

        rl_review_book.setOnClickListener {
            val intent = Intent(this, ReviewBookActivity::class.java)
            startActivity(intent)
            // Finishing after starting the review book means going back from it skips this screen.
            finish()
        }
    }


    override fun onResume() {
        super.onResume()

        // A stored "0" or any of the three labels maps to a label, while null or any other value
        // keeps the "10题" default.
        var countGet = SharedPreferencesUtils.getErrorData(this)
        var count: String = "10题"

        countGet?.let {
            when (it) {
                "0" -> count = "10题"
                "10题" -> count = "10题"
                "20题" -> count = "20题"
                "30题" -> count = "30题"
            }
        }
        tv_error_number.text = count

        val json = JsonObject()
        json.addProperty("uid", SharedPreferencesUtils.getUid(this))
        json.addProperty("timer", "111111")

        var param = mutableMapOf<String, String>()
        param["param"] = json.toString()

        // The request body is a single form field named param that holds the JSON text with uid
        // and timer.
        OkHttpManagerKt.postAsync(this, Constant.userErrorQuestionList, param, object : ResultCallback<ErrorQuestionListBean>() {
            override fun onError(request: Request, exception: Exception) {
                ToastUtil.showShortToast("服务器错误")
            }

            override fun onResponse(baseBean: ErrorQuestionListBean) {
                tv_error_blue.text = "已练习错题" + baseBean.rv.all_repetition_question_count
                tv_error_green.text = "错题复练正确" + baseBean.rv.right_repetition_question_count + "题"
                tv_error_red.text = "错题复练再次答错" + baseBean.rv.error_repetition_question_count + "题"
                tv_error_all.text = baseBean.rv.all_repetition_question_count.toString() + "/" + baseBean.rv.all_error_question_count + "题"

                val practisedCount = baseBean.rv.all_repetition_question_count
                // Only the error total is converted with toInt, and both values are captured for
                // the click handler set below.
                val errorCount = baseBean.rv.all_error_question_count.toInt()
                Log.d("zklkzcxz",practisedCount.toString())
                Log.d("zklkzcxz",errorCount.toString())
                // errorCount may be 0, which falls back to an empty progress
                try {
                    // This is integer math, so 3 practised of 12 gives 3*100/12 = 25 and then 25f,
                    // while 5 of 12 truncates 41.67 to 41. A zero total throws
                    // ArithmeticException, which the catch turns into 0f.
                    dp_error.setProgress((practisedCount * 100/errorCount).toFloat())
                }catch (e: Exception){
                    dp_error.setProgress(0f)
                }
                // The click handler is installed only after a successful response and is replaced
                // on every resume, so it always uses the latest counts. With zero error questions,
                // practisedCount >= errorCount holds and the toast is shown.
                rl_error_question.setOnClickListener {
                    if (practisedCount >= errorCount){
                        ToastUtil.showShortToast("太厉害了您已经练习完所有的错题了")
                    }else{
                        // Starts the answer screen with no extras, whatever batch size was chosen.
                        val intent  =  Intent(this@ErrorQuestionActivity, AnswerErrorActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        },"加载中")
    }

    override fun initData() {}


    private val itemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
        mSpinnerPopWindow!!.dismiss()
        // Saving the label here means the next onResume reads the same label back and shows it.
        tv_error_number.text = list[position]
        SharedPreferencesUtils.setErrorData(this, list[position])
    }


    /**
     * Closing the popup triggers no extra action.
     */
    private val dismissListener = PopupWindow.OnDismissListener {}
}
