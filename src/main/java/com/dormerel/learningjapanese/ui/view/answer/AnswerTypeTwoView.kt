/*
 * Builds a question that shows a title image, a word and a title, plays an audio clip, and lets
 * the user assemble an answer by moving options between two lists. initView must be called before
 * initData, since it inflates the layout and binds the lateinit views. In initData, picks from the
 * lower adapter are added to the upper adapter, and a tap reported by the upper adapter removes
 * that item from the lower one. The rebuilt answer string is compared with the expected one on
 * each pick. It also declares the callback types that AnswerTypeThreeView reuses.
 */
package com.dormerel.learningjapanese.ui.view.answer

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.answer.AnswerTypeTwoAdapter
import com.dormerel.learningjapanese.adapter.answer.AnswerTypeTwoTopAdapter
import com.dormerel.learningjapanese.model.MyQuestionBean
import com.dormerel.learningjapanese.ui.view.horn.MyHornView2

class AnswerTypeTwoView : RelativeLayout {
    private lateinit var ivTitle: ImageView
    private lateinit var tvWord: TextView
    private lateinit var mhv: MyHornView2
    private lateinit var rv: RecyclerView
    private lateinit var rvShow: RecyclerView
    private var userAnswer = ""
    private lateinit var dataTop: MutableList<MyQuestionBean.OptionDataBean>
    private lateinit var adapterTop: AnswerTypeTwoTopAdapter
    private lateinit var adapter: AnswerTypeTwoAdapter
    private lateinit var tvTitle: TextView

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun initView(){
        LayoutInflater.from(context).inflate(R.layout.view_answer_type_two, this, true)
        rv = findViewById(R.id.rv_answer_type_two)
        rvShow = findViewById(R.id.rv_answer_result_show)
        ivTitle = findViewById(R.id.iv_type_two_title)
        tvWord = findViewById(R.id.tv_type_two_word)
        mhv = findViewById(R.id.iv_play_type_two)
        tvTitle = findViewById(R.id.tv_type_two_title)
    }

    fun initData(callback: AnswerTypeTwoView.AnswerCallBackTwo, data: MyQuestionBean, answer:String){
        // Stopping before playing keeps a clip from a previous initData call from overlapping the
        // new one.
        mhv.onStop()
            mhv.play(data.audio_resources_url,context)
        // Glide loads the title image asynchronously from its URL into ivTitle.
        Glide.with(context)
            .load(data.title_img_url)
            .into(ivTitle)
        tvWord.text = data.content
        tvTitle.text = data.title
        // The upper list starts empty for each question.
        dataTop = mutableListOf()
        // The callback uses adapter before it is assigned below; it only runs once both adapters
        // are attached, so the lateinit is set by then.
        adapterTop = AnswerTypeTwoTopAdapter(dataTop, object : AnswerTopAdapterCallBack() {
            override fun callBack(id: String) {
                adapter.removeData(id)
                userAnswer = adapterTop.getAnswer()
            }
        },
            context
        )
        // Tapping the horn restarts the clip from the beginning.
        mhv.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                mhv.onStop()
                mhv.play(data.audio_resources_url,context)
            }
        })
        rvShow.adapter = adapterTop
        adapter = AnswerTypeTwoAdapter(data.option_data, object : AnswerAdapterCallBack() {
            override fun callBack(id: MyQuestionBean.OptionDataBean, gid: String) {
                adapterTop.addData(id)
                userAnswer = adapterTop.getAnswer()
                Log.d("Cxzcxzc", userAnswer)
                // Compared on each added item only; removals update userAnswer without reporting.
                if(answer==userAnswer){
                    callback.onRight(userAnswer)
                }
                else{
                    callback.onError(userAnswer)
                }
            }
        },
            context)
        rv.adapter = adapter

    }
    /**
     * Result listener: onRight gets the answer string when it equals the expected one, onError
     * otherwise.
     */
    abstract class AnswerCallBackTwo{
        abstract fun onRight(id: String)
        abstract fun onError(id: String)
    }
    /**
     * Fired by the upper adapter with an id, which is passed on to the lower adapter's removeData.
     */
    abstract class AnswerTopAdapterCallBack{
        abstract fun callBack(id: String)
    }
    /**
     * Fired by the lower adapter with the picked option; gid is passed but not read by either
     * view.
     */
    abstract class AnswerAdapterCallBack{
        abstract fun callBack(id: MyQuestionBean.OptionDataBean, gid: String)
    }
}
