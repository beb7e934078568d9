package com.dormerel.learningjapanese.ui.activity.answer

import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import kotlinx.android.synthetic.main.activity_answer_result.*
import okhttp3.Request

/**
 * 单元未通过界面: the set ended early after too many wrong answers. The record it receives (check_flag
 * "N") is sent as AnswerSubmitActivity sends its own; there is no reward to show.
 */
class AnswerResultActivity : BaseKtActivity() {
    override fun setLayout() = R.layout.activity_answer_result
    override fun initView() {
        btn_answer_result.setOnClickListener {
            finish()
        }
    }
    override fun initData() {
        val params = HashMap<String, String>()
        params["param"] = intent.getStringExtra("data")!!
        OkHttpManagerKt.postAsync1NoDialog(this, Constant.postAddUserQuestionRecord, params,
                object : ResultCallback<String>() {
                    override fun onError(request: Request, exception: Exception) {
                        ToastUtil.showShortToast("服务器错误")
                    }
                    override fun onResponse(response: String) {
                    }
                })
    }
}
