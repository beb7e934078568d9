/*
 * Builds a popup listing the user's finished achievements so that one can be chosen to be shown
 * publicly. shownData is only turned into a list of ids that is checked on each tap. Tapping a row
 * that is not yet shown posts a request through OkHttpManagerKt; on success the
 * AchievementActivity callback receives "1", and the popup dismisses on success or failure.
 * Building the popup dims the host activity's window, and the dismiss listener restores it to full
 * opacity.
 */
package com.dormerel.learningjapanese.ui.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.achievement.AchievementPopAdapter
import com.dormerel.learningjapanese.model.AchievementBean
import com.dormerel.learningjapanese.model.SimpleBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.activity.achievement.AchievementActivity

import okhttp3.Request

/**
 * 成就展示列表的弹框
 * 设置对外展示
 */

class AchievementPopWindow(context: Activity,val finishedData: List<AchievementBean.RvBean.FinishAchievementDataBean>,
                           val callback: AchievementActivity.AchCallBack,private val shownData: List<AchievementBean.RvBean.ListAchievementDataBean>) :
    PopupWindow(context){

    /**
     * Builds a list of finished achievements. Tapping one asks the server to show it publicly,
     * unless its id is already in shownData.
     */
    init {




        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // A null parent is passed because the view is attached only when it is assigned as
        // contentView further down.
        val mView = inflater.inflate(R.layout.pop_window_achievement, null)

        val rv=mView.findViewById<RecyclerView>(R.id.rv_achievement_pop)
        val tv=mView.findViewById<TextView>(R.id.tv_none)

        // An empty finishedData shows the tv_none placeholder instead of the list.
        if (finishedData.isEmpty()){
            tv.visibility=View.VISIBLE
            rv.visibility=View.GONE
        }else{
            tv.visibility=View.GONE
            rv.visibility=View.VISIBLE
        }

        // The ids are copied once, at construction, so ids shown later are not seen by this popup.
        val shownIds= mutableListOf<String>()

        for (i in 0 until shownData.size){
            shownIds.add(shownData[i].achievement_id)
        }

        // The adapter gets finishedData and the activity callback, plus this AchCallBackPop, which
        // it calls with the position of the tapped row.
        rv.adapter=AchievementPopAdapter(context,finishedData,callback,object:AchCallBackPop(){
            override fun achCallBack(position: Int) {  //选中哪个设置对外展示
                // position indexes finishedData, the same list the adapter displays.
                if (shownIds.contains(finishedData[position].achievement_id)){  //如果已经对外展示了
                    ToastUtil.showShortToast("该成就已经设置为对外展示")
                }else {
                    // The request body is one JSON object, serialized into a single form field
                    // named "param".
                    val json = JsonObject()
                    json.addProperty("list_type", "1")
                    json.addProperty("uid", SharedPreferencesUtils.getUid(context))
                    json.addProperty("achievement_id", finishedData[position].achievement_id)
                    json.addProperty("timer", "111111")
                    val params: MutableMap<String, String> = HashMap()
                    params["param"] = json.toString()
                    // The "NoDialog" variant is used, so any loading feedback is left to this
                    // popup.
                    OkHttpManagerKt.postAsyncNoDialog(
                        context,
                        Constant.userUpdateAchievementListType,
                        params,
                        object : ResultCallback<SimpleBean>() {
                            // On failure only a toast is shown and the popup closes; the activity
                            // callback is not called.
                            override fun onError(request: Request, exception: Exception) {
                                ToastUtil.showShortToast("服务器错误")
                                dismiss()
                            }

                            // Any parsed response, whatever its content, counts as success, and
                            // the activity callback always receives the fixed string "1".
                            override fun onResponse(response: SimpleBean) {
                                callback.achCallBack("1")
                                dismiss()
                            }
                        })
                }
            }

        })



        //设置窗口大小
        contentView = mView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is 240dp, converted to pixels by ToastUtil.dip2px, so it is the same physical
        // size on every screen density.
        height = ToastUtil.dip2px(context, 240f)
        //弹出时背景变灰
        backgroundAlpha(context, 0.5f)
        //关闭时背景变亮
        setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                backgroundAlpha(context, 1f)
            }
        })


        // 设置点击窗口外边窗口消失
        setBackgroundDrawable(ColorDrawable(0))
        // 设置此参数获得焦点，否则无法点击
        isFocusable = true
        isTouchable = true // 设置PopupWindow可触摸
        isOutsideTouchable = true // 设置非PopupWindow区域可触摸
        // update() is called so the size, focus and touch settings above apply to the window.
        update()
    }


    /**
     * Changes the alpha of the host activity's window with FLAG_DIM_BEHIND added, then assigns the
     * attributes back so the change takes effect; 0.5f is set on construction and 1f on dismiss.
     */
    private fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val window = context.window
        val lp = window.attributes
        lp.alpha = bgAlpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    /**
     * Lets the adapter report a tap as a position in finishedData.
     */
    abstract  class  AchCallBackPop{
        abstract  fun  achCallBack(position: Int)
    }


}
