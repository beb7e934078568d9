/*
 * Shows the quiz reward screen. It sends the "data" extra it was started with to the answer-record
 * endpoint and fills in the energy and gold rewards when the reply arrives. Tapping the box image
 * swaps it to an opened box, and the submit button closes the screen.
 */
package com.dormerel.learningjapanese.ui.activity.answer

import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.AnswerResultBean
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import kotlinx.android.synthetic.main.activity_answer_submit.*
import okhttp3.Request

/**
 * 提交奖励界面
 */

class AnswerSubmitActivity : BaseKtActivity(){
    override fun setLayout() = R.layout.activity_answer_submit
    override fun initView() {
        Glide.with(this).load(R.drawable.submit_box).into(iv_box_play)
        // Each tap reloads the opened-box image, so further taps change nothing.
        iv_box_play.setOnClickListener({
            Glide.with(this).load(R.drawable.open_box).into(iv_box_play)
        })
    }
    override fun initData() {
        var params= HashMap<String,String>()
        // The extra is sent unchanged as the only "param" field. The !! throws if the starting
        // intent carries no "data" string.
        params.put("param",intent.getStringExtra("data")!!)

        OkHttpManagerKt.postAsync(this,Constant.postAddUserQuestionRecord,params,
                object : ResultCallback<AnswerResultBean>() {
                    override fun onError(request: Request, exception: Exception) {
                        // On failure only a "server error" toast appears, and both reward texts
                        // keep their layout values.
                        ToastUtil.showShortToast("服务器错误")
                    }
                    override fun onResponse(response: AnswerResultBean) {
                        // A plus sign is put in front of each reward, so an energy of 5 reads
                        // "+5".
                        tv_submit_exe1.text="+"+response.rv.reward_data.energy.toString()
                        tv_submit_gold.text="+"+response.rv.reward_data.gold.toString()
                    }
                }, "加载中")

        // Closing does not wait for the request, so a reply that arrives later still updates views
        // of a finishing activity.
        btn_submit.setOnClickListener({
            finish()
        })
    }
}
