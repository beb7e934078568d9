/*
 * Shows a full-screen popup introducing one kana sound. It looks up the entry in data whose
 * yin_guid equals yinGuid, shows its luoma, ping_kana and pian_kana, and plays its
 * kana_sound_source through the MyHornView when the sound icon is tapped. The bottom button just
 * dismisses the popup. Construction dims the host activity's window to 0.5 alpha.
 */
package com.dormerel.learningjapanese.ui.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.YinDataBean
import com.dormerel.learningjapanese.ui.view.answer.MyHornView

/**
 * 关卡第一个介绍音的音频  播放器
 */
class AnswerFirstPopWindow (context: Activity,yinGuid: String,data: List<YinDataBean>) :
    PopupWindow(context){

    init {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


        val mView = inflater.inflate(R.layout.pop_window_answer_first, null)

        val tvName=mView.findViewById<TextView>(R.id.tv_pop_answer_name)
        val tvPing=mView.findViewById<TextView>(R.id.tv_pop_answer_ping)
        val tvPian=mView.findViewById<TextView>(R.id.tv_pop_answer_pian)
        val mhv=mView.findViewById<MyHornView>(R.id.mhv_pop_first)
        val btn=mView.findViewById<RelativeLayout>(R.id.btn_answer_pop)
        val iv=mView.findViewById<ImageView>(R.id.iv_pop_first_sound)
        // If no entry in data matches yinGuid, bean keeps YinDataBean's default field values and
        // those are what get displayed and played.
        val bean=YinDataBean()
        // This is a linear scan where the first match wins; the break ignores any later entries
        // with the same yin_guid.
        for (i in 0 until data.size){
            if (data[i].yin_guid==yinGuid){

                // Only these four fields are copied into the fresh bean; all other YinDataBean
                // fields keep their default values.
                bean.luoma=data[i].luoma
                bean.kana_sound_source=data[i].kana_sound_source
                bean.ping_kana=data[i].ping_kana
                bean.pian_kana=data[i].pian_kana
                break

            }
        }

        // Each tap calls onStop before play, passing the matched sound source and the hosting
        // activity.
        iv.setOnClickListener {
            mhv.onStop()
            mhv.play(bean.kana_sound_source,context)
        }

        tvName.text=bean.luoma
        tvPing.text=bean.ping_kana
        tvPian.text=bean.pian_kana

        // This button only closes the popup and plays no role in the sound lookup.
        btn.setOnClickListener {
            dismiss()
        }


        contentView = mView
        width = WindowManager.LayoutParams.MATCH_PARENT
        // Both dimensions are MATCH_PARENT, so the popup covers the whole screen rather than a
        // fixed dp size like the other popups.
        height = WindowManager.LayoutParams.MATCH_PARENT
        backgroundAlpha(context, 0.5f)
        setBackgroundDrawable(ColorDrawable(0))
        isFocusable = true
        isTouchable = true // 设置PopupWindow可触摸
        isOutsideTouchable = true // 设置非PopupWindow区域可触摸
        update()

    }

    /**
     * 搞暗背景
     * @param bgAlpha
     */
    fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val window = context.window
        val lp = window.attributes
        lp.alpha = bgAlpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }
}
