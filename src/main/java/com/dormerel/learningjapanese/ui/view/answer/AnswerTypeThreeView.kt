/*
 * Builds a listening question: it plays a clip, lets the user move option items from a lower list
 * into an upper answer list, and judges each addition against the expected answer. initView must
 * run before initData or onStop, because it inflates the layout and binds every lateinit view.
 * initData resets the upper list, restarts playback and links the two adapters. A pick in the
 * lower adapter adds the item to the upper one, and a tap reported by the upper adapter calls
 * removeData on the lower one. userAnswer is rebuilt from the upper adapter after each change. The
 * callback classes are borrowed from AnswerTypeTwoView.
 */
package com.dormerel.learningjapanese.ui.view.answer

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.answer.AnswerTypeTwoAdapter
import com.dormerel.learningjapanese.adapter.answer.AnswerTypeTwoTopAdapter
import com.dormerel.learningjapanese.model.MyQuestionBean
import com.dormerel.learningjapanese.ui.view.horn.MyHornViewSlow
import com.dormerel.learningjapanese.ui.view.horn.MyHornViewTypeThree

class AnswerTypeThreeView : RelativeLayout {

    private lateinit var rv: RecyclerView
    private lateinit var rvShow: RecyclerView
    private var userAnswer = ""
    private lateinit var dataTop: MutableList<MyQuestionBean.OptionDataBean>
    private lateinit var adapterTop: AnswerTypeTwoTopAdapter
    private lateinit var adapter: AnswerTypeTwoAdapter
    private lateinit var mhv: MyHornViewTypeThree
    private lateinit var mhvSlow: MyHornViewSlow
    private lateinit var tvTitle: TextView
    private lateinit var fl: FrameLayout
    private lateinit var ivSlow: ImageView
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Stops both players; callers should invoke it when the screen stops, and only after initView
     * has bound the views.
     */
    fun onStop(){
        mhv.onStop()
        mhvSlow.onStop()
    }

    fun initView(){
        LayoutInflater.from(context).inflate(R.layout.view_answer_type_three, this, true)
        rv = findViewById(R.id.rv_answer_type_two)
        rvShow = findViewById(R.id.rv_answer_result_show)
        fl = findViewById(R.id.fl_type_three)
        ivSlow = findViewById(R.id.iv_type_three_slow)
        mhvSlow = findViewById(R.id.mhv_type_three_slow)
        mhv = findViewById(R.id.mhv_type_three)
        tvTitle = findViewById(R.id.tv_answer_type_three_title)
    }

    fun initData(callback: AnswerCallBackTwo, data: MyQuestionBean, answer:String){
        // A fresh list on each call keeps the previous question's picks out of the new answer
        // list.
        dataTop = mutableListOf()
        // Both players are stopped first so a clip from an earlier question cannot overlap the new
        // one.
        mhv.onStop()
        mhvSlow.onStop()
        mhv.play(data.audio_resources_url,context)
        tvTitle.text = data.title
        // Tapping the frame replays the clip through the same view bound to mhv in initView, after
        // silencing both players.
        fl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mhv.onStop()
                mhvSlow.onStop()
                findViewById<MyHornViewTypeThree>(R.id.mhv_type_three)
                    .play(data.audio_resources_url,context)
            }
        })

        // The slow button plays the same URL through mhvSlow, again stopping both players first.
        ivSlow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mhv.onStop()
                mhvSlow.onStop()
                mhvSlow.play(data.audio_resources_url,context)
            }
        })

        // The callback refers to adapter, which is assigned only below; this works because the
        // callback can only fire after rv gets its adapter.
        adapterTop = AnswerTypeTwoTopAdapter(dataTop, object : AnswerTypeTwoView.AnswerTopAdapterCallBack() {
            override fun callBack(id: String) {
                adapter.removeData(id)
                // A removal refreshes userAnswer but never calls onRight or onError, so the result
                // is only reported on the next pick.
                userAnswer = adapterTop.getAnswer()
            }
        },
            context
        )
        rvShow.adapter = adapterTop
        adapter = AnswerTypeTwoAdapter(data.option_data, object : AnswerTypeTwoView.AnswerAdapterCallBack() {
            override fun callBack(id: MyQuestionBean.OptionDataBean, gid: String) {
                adapterTop.addData(id)
                userAnswer = adapterTop.getAnswer()
                Log.d("Cxzcxzc", userAnswer)
                // This is an exact string match, so every pick that leaves the built answer
                // different from answer reports onError.
                if(answer == userAnswer){
                    callback.onRight(userAnswer)
                }else{
                    callback.onError(userAnswer)
                }
            }
        },
            context)
        rv.adapter = adapter

    }

    /**
     * Receives the joined answer after each pick: onRight on an exact match, onError otherwise.
     */
    abstract class AnswerCallBackTwo{
        abstract fun onRight(id: String)
        abstract fun onError(id: String)
    }
}
