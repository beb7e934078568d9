/*
 * Presents a question where the user taps shuffled options to build an answer shown in a top list,
 * with each tap reported as right or wrong to the caller. initView must run before initData,
 * because initData uses every view it finds. Option taps arrive through AnswerAdapterCallBackFive.
 * Each tap appends the option to the top adapter, reads the collected answer and compares it with
 * right_o_guid. The clear button resets both the top list and the option adapter's chooseNumber.
 */
package com.dormerel.learningjapanese.ui.view.answer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.answer.AnswerTypeFiveAdapter
import com.dormerel.learningjapanese.adapter.answer.AnswerTypeFiveTopAdapter
import com.dormerel.learningjapanese.model.MyQuestionBean

class AnswerTypeFiveView : RelativeLayout {
    constructor(context: Context) : super(context) {}

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    private lateinit var rv: RecyclerView
    private lateinit var rvShow: RecyclerView
    private lateinit var ivClear: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var adapter: AnswerTypeFiveAdapter
    private lateinit var adapterTop: AnswerTypeFiveTopAdapter
    private lateinit var dataTop: MutableList<MyQuestionBean.OptionDataBean>

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_answer_type_five, this, true)
        rv = findViewById(R.id.rv_answer_type_five)
        rvShow = findViewById(R.id.rv_answer_result_show)
        ivClear = findViewById(R.id.iv_type_five_clear)
        tvTitle = findViewById(R.id.tv_answer_type_five)
    }

    fun initData(callback: AnswerCallBackFive, data: MyQuestionBean) {
        // dataTop starts as a fresh empty list on each initData call, and the top adapter holds
        // it.
        dataTop = ArrayList()
        tvTitle.text = data.title
        adapterTop = AnswerTypeFiveTopAdapter(dataTop)
        rvShow.adapter = adapterTop
        // Clearing builds a new list and adapter rather than emptying the old ones; the option
        // callback reads the adapterTop field at tap time, so later taps go to the new adapter.
        ivClear.setOnClickListener {
            dataTop = ArrayList()
            adapterTop = AnswerTypeFiveTopAdapter(dataTop)
            rvShow.adapter = adapterTop
            // adapter is assigned at the end of initData, before any click can happen, so it is
            // set by the time this runs.
            adapter.chooseNumber = ArrayList()
            adapter.notifyDataSetChanged()
        }
        // shuffled returns a new list, so data.option_data keeps its order.
        val list = data.option_data.shuffled()
        val optionCallBack = object : AnswerAdapterCallBackFive() {
            override fun callBack(id: MyQuestionBean.OptionDataBean) {
                adapterTop.addData(id)
                val answer = adapterTop.getAnswer()
                // The answer is judged after every tap, so each partial answer reports
                // onError("2"). For example, if right_o_guid has 3 entries, taps one and two
                // report errors and only the third is compared.
                if (answer.size == data.right_o_guid.size) {
                    // containsAll checks membership only, so with equal sizes the order of the
                    // taps does not affect the result.
                    if (data.right_o_guid.containsAll(answer)) {
                        callback.onRight("1")
                    } else {
                        callback.onError("2")
                    }
                } else {
                    callback.onError("2")
                }
            }

        }
        adapter = AnswerTypeFiveAdapter(list, optionCallBack, context)
        rv.adapter = adapter
    }

    /**
     * Results reach the caller only through these two methods, with the fixed strings "1" for
     * right and "2" for wrong.
     */
    abstract class AnswerCallBackFive {
        abstract fun onRight(id: String)
        abstract fun onError(id: String)
    }

    //选项点击回调
    abstract class AnswerAdapterCallBackFive {
        /**
         * Implemented inside initData; each call appends the option and re-checks the whole
         * answer.
         */
        abstract fun callBack(id: MyQuestionBean.OptionDataBean)
    }

}
