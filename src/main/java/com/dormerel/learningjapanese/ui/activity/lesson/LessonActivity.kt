/*
 * Fetches one page of the user's lesson list from Constant.lessonList and binds it to rv_lesson
 * through a LessonAdapter. The query is built as a JSON object, serialised into the "param" form
 * field, and sent with a loading text. Errors only show a toast.
 */
package com.dormerel.learningjapanese.ui.activity.lesson

import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.lesson.LessonAdapter
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.LessonListBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import kotlinx.android.synthetic.main.activity_lesson_list.*
import okhttp3.Request

class LessonActivity :BaseKtActivity(){

    override fun setLayout(): Int {
      return R.layout.activity_lesson_list
    }

    override fun initView() {

        iv_lesson_back.setOnClickListener {
            finish()
        }

    }

    override fun initData() {

        // Paging is fixed at page 1 with a limit of 50, so at most one page of up to 50 entries is
        // requested, and nothing here asks for later pages.
        val js=JsonObject().also {
            it.addProperty("limit","50")
            it.addProperty("page","1")
            it.addProperty("uid",SharedPreferencesUtils.getUid(this))
            it.addProperty("timer","111111")
        }

        val params=HashMap<String,String>()
        params["param"]=js.toString()

        OkHttpManagerKt.postAsync(this,Constant.lessonList,params,object :ResultCallback<LessonListBean>(){
            override fun onError(request: Request, exception: Exception) {
                ToastUtil.showShortToast("服务器错误")
            }

            override fun onResponse(response: LessonListBean) {
                // The list items sit one level deeper here than in the other screens: they are
                // read from response.rv.data rather than response.rv.
                rv_lesson.adapter=LessonAdapter(this@LessonActivity,response.rv.data)

            }

        },"加载中")
    }
}
