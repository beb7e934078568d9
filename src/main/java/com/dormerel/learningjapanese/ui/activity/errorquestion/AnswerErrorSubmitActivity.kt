/*
 * Posts the string passed in the "data" extra to the addUserRepetitionQuestion endpoint as soon as
 * the screen's data is set up, and shows a box image that switches to an opened box when tapped.
 * The reply is only logged, and the submit button simply closes the screen whether or not the
 * request has finished.
 */
package com.dormerel.learningjapanese.ui.activity.errorquestion

import android.util.Log
import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import kotlinx.android.synthetic.main.activity_answer_submit.*
import okhttp3.Request

class AnswerErrorSubmitActivity : BaseKtActivity(){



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

        val params=HashMap<String,String>()

        val param = intent.getStringExtra("data")

        // The caller must supply a "data" string extra; if it is missing, !! throws a
        // NullPointerException before any request is sent.
        params["param"]=param!!

        OkHttpManagerKt.postAsync1NoDialog(this,Constant.addUserRepetitionQuestion,params,object :ResultCallback<String>(){
            override fun onError(request: Request, exception: Exception) {
                ToastUtil.showShortToast("服务器错误")
            }

            override fun onResponse(response: String) {
                Log.d("cxzcxkzcxz",response)
            }

        } )

        btn_submit.setOnClickListener {
            finish()
        }

    }
}
