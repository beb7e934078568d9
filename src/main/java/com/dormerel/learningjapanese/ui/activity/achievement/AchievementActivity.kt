/*
 * Shows the user's achievements in two lists filled from one server call. initData posts the
 * stored uid as a JSON string under the form key "param". The response builds AchievementAdapter
 * for the top list and AchievementBottomAdapter for the bottom one. The top adapter is kept in a
 * field so that its callback can post the same request again and pass the fresh list to reData.
 */
package com.dormerel.learningjapanese.ui.activity.achievement

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.achievement.AchievementAdapter
import com.dormerel.learningjapanese.adapter.achievement.AchievementBottomAdapter
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.AchievementBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import okhttp3.Request

class AchievementActivity : BaseKtActivity() {

    /**
     * Assigned only inside the first response handler, and reading it earlier throws
     * UninitializedPropertyAccessException. The reload callback depends on that assignment having
     * run.
     */
    lateinit var  adapter:AchievementAdapter
    override fun setLayout(): Int = R.layout.activity_achievement

    override fun initView() {
        findViewById<ImageView>(R.id.iv_achievement_back).setOnClickListener{
            finish()
        }
    }

    override fun initData() {
        val mRequest = JsonObject()
        mRequest.addProperty("uid", SharedPreferencesUtils.getUid(this@AchievementActivity))

        val params = HashMap<String, String>()
        params["param"] = mRequest.toString()
        OkHttpManagerKt.postAsync(
            this@AchievementActivity,
            Constant.postUserAchievementList,
            params,
            object : ResultCallback<AchievementBean>() {
                // On failure only a short toast appears and neither RecyclerView gets an adapter,
                // so both lists stay empty.
                override fun onError(request: Request, e: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }

                override fun onResponse(response: AchievementBean) {
                    adapter = AchievementAdapter(
                        this@AchievementActivity,
                        response.rv.list_achievement_data,
                        response.rv.finish_achievement_data,
                        object : AchCallBack(){
                            override fun achCallBack(id: String) {
                                // Rebuilds the same uid-only body. The id passed in is not part of
                                // the request, so this fetches the whole list again.
                                val mRequest = JsonObject()
                                mRequest.addProperty("uid", SharedPreferencesUtils.getUid(this@AchievementActivity))

                                val params = HashMap<String, String>()
                                params["param"] = mRequest.toString()
                                OkHttpManagerKt.postAsync(
                                    this@AchievementActivity,
                                    Constant.postUserAchievementList,
                                    params,
                                    object : ResultCallback<AchievementBean>() {
                                        // A failed reload is ignored, and the top list keeps its
                                        // current data.
                                        override fun onError(request: Request, e: Exception) {
                                        }
                                        override fun onResponse(response: AchievementBean) {
                                            // Only the top list is refreshed; the bottom adapter
                                            // keeps the data from the first load.
                                            adapter.reData(response.rv.list_achievement_data)
                                        }
                                    }, "加载中"
                                )
                            }
                        }
                    )
                    findViewById<RecyclerView>(R.id.rv_achievement_top).adapter =adapter
                    findViewById<RecyclerView>(R.id.rv_achievement_bottom).adapter = AchievementBottomAdapter(
                        this@AchievementActivity,
                        response.rv.all_achievement_data
                    )
                }
            }, "加载中"
        )
    }

    /**
     * Contract handed to AchievementAdapter for reporting an achievement by its id string. The
     * activity implements it to start the reload.
     */
    abstract class  AchCallBack(){
        abstract fun achCallBack(id:String)
    }
}
