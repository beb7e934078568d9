/*
 * Builds the prompt area and option list for one multiple-choice question. initView must run
 * before initData, because it inflates the layout and sets the lateinit view fields that initData
 * reads. initData chooses which prompt widgets show from level, kana_type, is_sound and whether
 * content is blank, and may start audio at once through myHornView. It then gives the options, the
 * first entry of right_o_guid and the callback to a new AnswerTypeOneAdapter on the RecyclerView.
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

import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.answer.AnswerTypeOneAdapter
import com.dormerel.learningjapanese.model.MyQuestionBean

/**
 * Neither constructor calls initView, so whoever creates this view must call initView and then
 * initData.
 */
class AnswerTypeOneView : RelativeLayout {

    /**
     * These fields stay unset until initView runs; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ivHorn: ImageView
    private lateinit var rv: RecyclerView
    private lateinit var tvTitle: TextView
    private lateinit var tvQuestion: TextView
    private lateinit var myHornView: MyHornView

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    fun initView() {
        // With attachToRoot set to true, the layout's children are added under this
        // RelativeLayout, and each further call adds another copy.
        LayoutInflater.from(context).inflate(R.layout.view_answer_type_one, this, true)
        rv = findViewById(R.id.rv_answer_type_one)
        tvTitle = findViewById(R.id.tv_type_one_title)
        ivHorn = findViewById(R.id.iv_type_one_horn)
        tvQuestion = findViewById(R.id.tv_type_one_question)
        myHornView = findViewById(R.id.mhv_type_one)
    }

    /**
     * The context parameter hides View.context inside this method and is the one passed to play
     * and to the adapter. Each call replaces the click listeners and the adapter, so the view can
     * be reused for the next question.
     */
    fun initData(callback: AnswerCallBack, data: MyQuestionBean, level: String, context: Context) {

        Log.d("xzcjczxczc", level)
        Log.d("xzcjczxczc", data.kana_type)
        Log.d("xzcjczxczc", data.content)
        Log.d("xzcjczxczc", data.audio_resources_url)

        // This listener is set in every branch, even where myHornView ends up GONE. Calling onStop
        // before play makes a repeat tap restart the clip.
        myHornView.setOnClickListener {
            myHornView.onStop()
            myHornView.play(data.audio_resources_url, context)
            Log.d("xzcjczxczc", data.audio_resources_url)
            Log.d("xzcjczxczc", data.content)
        }

        // Level "1" with one of the two listed kana_type values, and any level other than "1", get
        // the text-prompt layout. For example, level "2" with any kana_type takes the else branch.
        // Only the remaining level-1 case shows just the large horn.
        if (level == "1") {
            if (data.kana_type == "PING_PIAN" || data.kana_type == "PIAN") {//拼片假名
                tvTitle.text = data.title
                tvQuestion.visibility = View.VISIBLE
                myHornView.visibility = View.GONE
                ivHorn.visibility = View.VISIBLE
                tvQuestion.setText(data.content)
                //判断是否有语音
                if (data.is_sound == "1") {
                    ivHorn.visibility = View.VISIBLE
                    //播放短语音
                    myHornView.onStop()
                    myHornView.play(data.audio_resources_url, context)
                    //设置文字喇叭的点击事件
                    ivHorn.setOnClickListener {
                        myHornView.onStop()
                        myHornView.play(data.audio_resources_url, context)
                        Log.d("xzcjczxczc", data.audio_resources_url)
                        Log.d("xzcjczxczc", data.content)
                    }

                    // Content "  " trims to length 0, so it counts as blank. The audio has already
                    // started above, and only the layout changes to the centred horn.
                    if (data.content.trim().length == 0) { //判断题干是否有文字，如果没有文字喇叭居中显示
                        tvQuestion.visibility = View.GONE
                        myHornView.visibility = View.VISIBLE
                        ivHorn.visibility = View.GONE
                        tvQuestion.setText(data.content)
                    }
                } else {
                    ivHorn.visibility = View.GONE
                }

                val adapter =
                    AnswerTypeOneAdapter(
                        callback,
                        data.option_data,
                        data.right_o_guid[0],
                        context
                    )
                rv.adapter = adapter
            } else {//假名
                if (data.is_sound == "1") {
                    ivHorn.visibility = View.VISIBLE
                } else {
                    ivHorn.visibility = View.GONE
                }
                myHornView.onStop()
                myHornView.play(data.audio_resources_url, context)
                tvTitle.text = data.title
                tvQuestion.visibility = View.GONE
                myHornView.visibility = View.VISIBLE
                ivHorn.visibility = View.GONE

                val adapter =
                    AnswerTypeOneAdapter(
                        callback,
                        data.option_data,
                        data.right_o_guid[0],
                        context
                    )
                rv.adapter = adapter
            }
        } else {
            // Same steps as the level-1 text branch above, except that the small horn's click
            // handler does not log.
            tvTitle.text = data.title
            tvQuestion.visibility = View.VISIBLE
            myHornView.visibility = View.GONE
            ivHorn.visibility = View.VISIBLE
            tvQuestion.setText(data.content)
            //判断是否有语音
            if (data.is_sound == "1") {
                //播放短语音
                ivHorn.visibility = View.VISIBLE
                myHornView.onStop()
                myHornView.play(data.audio_resources_url, context)
                //设置文字喇叭的点击事件
                ivHorn.setOnClickListener {
                    myHornView.onStop()
                    myHornView.play(data.audio_resources_url, context)
                }
                if (data.content.trim().length == 0) { //判断题干是否有文字，如果没有文字喇叭居中显示
                    tvQuestion.visibility = View.GONE
                    myHornView.visibility = View.VISIBLE
                    ivHorn.visibility = View.GONE
                    tvQuestion.setText(data.content)
                }
            } else {
                ivHorn.visibility = View.GONE
            }

            val adapter =
                AnswerTypeOneAdapter(
                    callback,
                    data.option_data,
                    data.right_o_guid[0],
                    context
                )
            rv.adapter = adapter
        }
    }


    //定义答案选择后的回调接口
    abstract class AnswerCallBack {
        /**
         * Both methods receive a String id. The class is abstract rather than an interface, so
         * callers extend it with object : AnswerCallBack().
         */
        abstract fun onRight(id: String)
        abstract fun onError(id: String)
    }
}
