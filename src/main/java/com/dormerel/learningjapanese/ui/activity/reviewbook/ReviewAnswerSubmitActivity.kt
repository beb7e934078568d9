/*
 * Shows the reward screen after review answers are submitted. It posts the "data" intent extra to
 * the review-question endpoint without a loading dialog, then writes the returned energy and gold
 * rewards into the two reward labels. Tapping the box image swaps it from the closed to the opened
 * drawable. The submit button only closes the screen.
 */
package com.dormerel.learningjapanese.ui.activity.reviewbook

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

class ReviewAnswerSubmitActivity : BaseKtActivity() {
    override fun setLayout(): Int {
        return R.layout.activity_answer_submit
    }

    override fun initView() {
        Glide.with(this).load(R.drawable.submit_box).into(iv_box_play)
        iv_box_play.setOnClickListener {
            Glide.with(this).load(R.drawable.open_box).into(iv_box_play)
        }
    }

    override fun initData() {
        val params = HashMap<String, String>()
        val data = intent.getStringExtra("data")
        // Throws a NullPointerException if the launching intent carries no "data" extra, so
        // callers must always supply it.
        params["param"] = data!!

        OkHttpManagerKt.postAsyncNoDialog(this, Constant.addUserReviewQuestion, params, object : ResultCallback<AnswerResultBean>() {
            override fun onError(request: Request, exception: Exception) {
                ToastUtil.showShortToast("服务器错误")
            }

            override fun onResponse(response: AnswerResultBean) {
                // Each reward is shown with a leading plus sign, so an energy value of 5 appears
                // as "+5".
                tv_submit_exe1.text = "+" + response.rv.reward_data.energy
                tv_submit_gold.text = "+" + response.rv.reward_data.gold
            }
        })

        // The screen closes whether or not the reward request has returned yet.
        btn_submit.setOnClickListener {
            finish()
        }
    }


}
