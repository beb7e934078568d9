/*
 * Shows the chapters and sections of the saved lesson in an expandable list and hands a tapped
 * section's video back to the host activity. onAttach binds the host activity as the CallBackValue
 * target. onViewCreated posts the lesson and user ids and builds the list adapter from the reply.
 * onChildClick then looks up the tapped section in that same stored reply to send its video url
 * and section id.
 */
package com.dormerel.learningjapanese.ui.activity.mylesson

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.mylesson.MyExtendableListViewAdapter
import com.dormerel.learningjapanese.model.VideoGKBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import okhttp3.Request

/**
 * Registers itself as both the group and the child click listener of video_one_exp_lv.
 */
class MyLessonFragmentOne : Fragment(), ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    override fun onChildClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        childPosition: Int,
        id: Long
    ): Boolean {
        // 计算时间差
        val nowTime = System.currentTimeMillis()
        // Taps less than a full second apart are refused: if the last accepted tap was at 4500 ms
        // and this one is at 5000 ms, the gap of 500 is not above 1000, so only the toast shows.
        if (nowTime - mLastClickTime > interval) {
            // 更新上次点击时间
            mLastClickTime = nowTime

            // 获得传递参数
            callBackValue?.sendMessageValue(
                data!!.rv!![groupPosition].sections[childPosition].video_url,
                data?.rv!![groupPosition].sections[childPosition].section_id
            )
        } else {
            // 在规定时间范围内
            ToastUtil.showShortToast("视频加载中")
        }//视频正在加载中
        // Returning true marks the child tap as handled, whether or not it was forwarded.
        return true
    }

    /**
     * Host activity seen as the receiver of section taps; it is called through ?., so a null value
     * skips the call.
     */
    private var callBackValue: CallBackValue? = null
    /**
     * Reply from the chapter request; onChildClick indexes rv by group and then by section, using
     * the same positions as the adapter built from this reply.
     */
    var data: VideoGKBean? = null

    /**
     * The host activity is cast to CallBackValue here, so any activity holding this fragment must
     * implement that interface or the cast throws.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        //当前页面上下文
        callBackValue = this.activity as CallBackValue?
    }

    /*
    1,定义回调接口
     */
    interface CallBackValue {
        /**
         * Receives the video url and section id of the tapped section.
         */
        fun sendMessageValue(videoUrl: String, section_id: String)
    }

    // 最后点击的时间
    private var mLastClickTime: Long = 0

    // 点击间隔
    private val interval = 1000L

    override fun onGroupClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        id: Long
    ): Boolean {
        // Returning false keeps the list's normal expand and collapse on group taps.
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_video_one, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        uid = SharedPreferencesUtils.getUid(activity)
        getView()!!.findViewById<ExpandableListView>(R.id.video_one_exp_lv)
            .setOnGroupClickListener(this)
        getView()!!.findViewById<ExpandableListView>(R.id.video_one_exp_lv)
            .setOnChildClickListener(this)
        val jsonObject = JsonObject()
        // The lesson id comes from shared preferences, where PayCourseActivity stores lid after a
        // successful payment.
        jsonObject.addProperty("lesson_id", SharedPreferencesUtils.getMyLessonId(activity))
        jsonObject.addProperty("uid", SharedPreferencesUtils.getUid(requireActivity()))
        jsonObject.addProperty("timer", "111111")
        val params = HashMap<String, String>()
        // The whole JSON object is sent as a single string under the form key "param".
        params["param"] = jsonObject.toString()
        OkHttpManagerKt.postAsync(
            requireActivity(),
            Constant.chapterListByLessionId,
            params,
            object : ResultCallback<VideoGKBean>() {
                override fun onError(request: Request, exception: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }

                override fun onResponse(response: VideoGKBean) {
                    // The reply can arrive after the fragment's view is gone, and the getView()!!
                    // calls below would throw on null.
                    if (getView() == null) return
                    // data is stored before the adapter is set, so every child tap reads the same
                    // reply that the list shows.
                    data = response
                    getView()!!.findViewById<ExpandableListView>(R.id.video_one_exp_lv).setAdapter(
                        activity?.let {
                            MyExtendableListViewAdapter(
                                it, 0, response.rv,
                                response.rv
                            )
                        })
                }
            }, "加载中"
        )
    }

    private var uid: String? = null
}
