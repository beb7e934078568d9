/*
 * Builds the discovery screen from two independent asynchronous POSTs made on every resume. One
 * request returns lesson, review and error-book statistics; the other returns the public
 * live-lesson room list. Each reply fills the inflated layout. initView only wires three static
 * navigation links, and initData has no body here. Each response handler first checks that the
 * fragment still has a view. It then looks up widgets by id through requireView() and rebinds
 * them, so a later resume overwrites earlier text, adapters and click listeners. The live card's
 * click handler chains further requests before it enters a room through LiveSDKWithUI or opens
 * OpenClassActivity, and all of them reuse the uid read from SharedPreferencesUtils.
 */
package com.dormerel.learningjapanese.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baijiayun.live.ui.LiveSDKWithUI
import com.bumptech.glide.Glide
import com.github.lzyzsd.circleprogress.DonutProgress
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.find.FindLessonAdapter
import com.dormerel.learningjapanese.base.BaseKtFragment
import com.dormerel.learningjapanese.model.DiscoverListBean
import com.dormerel.learningjapanese.model.LiveBean
import com.dormerel.learningjapanese.model.OpenClassListBean
import com.dormerel.learningjapanese.model.PayBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.TimeUtil
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.activity.errorbook.ErrorQuestionActivity
import com.dormerel.learningjapanese.ui.activity.live.LiveActivity
import com.dormerel.learningjapanese.ui.activity.live.OpenClassActivity
import com.dormerel.learningjapanese.ui.activity.mylesson.MyLessonActivity
import com.dormerel.learningjapanese.ui.activity.mylesson.PayCourseActivity
import com.dormerel.learningjapanese.ui.activity.reviewbook.ReviewBookActivity
import okhttp3.Request
import androidx.recyclerview.widget.RecyclerView

/**
 * Static click wiring lives in initView, while the network-driven content lives in onResume, so it
 * is fetched again each time the fragment returns to the foreground.
 */
class FindFragment : BaseKtFragment() {
    override fun setLayout(): Int {
        return R.layout.fragment_find
    }

    override fun initView() {
        // Three fixed entry points: the live "more" link, the review-book row and the
        // error-question row. Each one starts its activity with a plain intent and no extras.
        requireView().findViewById<TextView>(R.id.tv_find_live_more).setOnClickListener {
            val intent= Intent(requireActivity(), LiveActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_find_review).setOnClickListener {
            val intent= Intent(requireActivity(), ReviewBookActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_find_error).setOnClickListener {
            val intent= Intent(requireActivity(), ErrorQuestionActivity::class.java)
            startActivity(intent)
        }
    }

    override fun initData() {
    }

    /**
     * Because this runs on every resume, the counts, banner and live card refresh after the user
     * returns from any screen this fragment launched.
     */
    override fun onResume() {
        super.onResume()
        // The discover request sends one form field named param that holds the JSON text with uid
        // and timer; timer is a string here but a number in the room request below.
        val json = JsonObject()
        json.addProperty("uid", SharedPreferencesUtils.getUid(requireActivity()))
        json.addProperty("timer", "111111")
        val discoverParams: MutableMap<String, String> = HashMap()
        discoverParams["param"] = json.toString()
        // The trailing string goes to postAsync as its loading text. The two requests started in
        // this method are not ordered against each other, so either handler may run first.
        OkHttpManagerKt.postAsync(
            requireActivity(),
            Constant.discoverList,
            discoverParams,
            object : ResultCallback<DiscoverListBean>() {
                // A failed discover request only shows a toast, and the widgets keep whatever an
                // earlier response put there.
                override fun onError(request: Request, exception: Exception) {
                    ToastUtil.showShortToast("服务器错误")
                }
                // A response that arrives after the fragment's view has been destroyed is dropped.
                override fun onResponse(response: DiscoverListBean) {
                    if (view == null) return
                    // bean starts as a fresh default instance and is replaced by the entry whose
                    // lid equals the fixed id; every other entry is collected for the
                    // RecyclerView.
                    var bean = DiscoverListBean.RvBean.LessonDataBean()
                    val lessonSize = response.rv.lesson_data.size
                    val dataLesson = response.rv.lesson_data
                    val dataLessonList: MutableList<DiscoverListBean.RvBean.LessonDataBean> = ArrayList()
                    // Splits lesson_data in one pass. For example, with lids [A, 112604540, B],
                    // bean becomes the middle entry and dataLessonList is [A, B]. If the fixed id
                    // appears twice, the later entry wins and neither copy enters the list.
                    for (i in 0 until lessonSize) {
                        if (dataLesson[i].lid == "112604540") {
                            bean = dataLesson[i]
                        } else {
                            dataLessonList.add(dataLesson[i])
                        }
                    }
                    // After a match, lid equals the fixed id and is non-null, so the wide banner
                    // is shown, loaded with Glide and made clickable.
                    if (bean.lid != null) {
                        requireView().findViewById<ImageView>(R.id.iv_find_lesson).visibility =
                            View.VISIBLE
                        Glide.with(requireActivity()).load(bean.wide_image)
                            .into(requireView().findViewById(R.id.iv_find_lesson))
                        requireView().findViewById<ImageView>(R.id.iv_find_lesson)
                            .setOnClickListener {
                                // Only an is_buy of exactly "Y" counts as bought. In that case the
                                // lesson id is stored through saveMyLessonId, and the
                                // MyLessonActivity intent carries no extras.
                                if (bean.is_buy == "Y") {
                                    SharedPreferencesUtils.saveMyLessonId(
                                        requireActivity(),
                                        bean.lid
                                    )
                                    val intent =
                                        Intent(requireActivity(), MyLessonActivity::class.java)
                                    startActivity(intent)
                                } else {
                                    // Any other is_buy value, null included, opens the payment
                                    // screen with title, lid and price as extras; price is passed
                                    // as the string form of dprice.
                                    val intent =
                                        Intent(requireActivity(), PayCourseActivity::class.java)
                                    intent.putExtra("name", bean.title)
                                    intent.putExtra("lid", bean.lid)
                                    intent.putExtra("price", bean.dprice.toString())
                                    startActivity(intent)
                                }
                            }
                    } else {
                        // Without a match the banner is hidden, so an image or listener left from
                        // an earlier resume cannot be tapped.
                        requireView().findViewById<ImageView>(R.id.iv_find_lesson).visibility =
                            View.GONE
                    }
                    // A new adapter over the filtered list is built on every response rather than
                    // updating the previous one.
                    requireView().findViewById<RecyclerView>(R.id.rv_find_lesson).adapter =
                        FindLessonAdapter(requireActivity(), dataLessonList)
                    // The same total review-question count fills both the large counter and the
                    // labelled title line.
                    requireView().findViewById<TextView>(R.id.tv_find_review).text =
                        response.rv.review_data.all_question_count.toString()
                    requireView().findViewById<TextView>(R.id.tv_find_title_number).text =
                        "复习题：" + response.rv.review_data.all_question_count.toString()
                    // Integer percentage of reviewed questions, truncated toward zero. For
                    // example, reviewd_count 3 of all_question_count 8 gives 300 / 8 = 37. A total
                    // of 0 makes the integer division throw, the empty catch swallows it, and the
                    // ring and label show 0.
                    var reviewPercent = 0
                    try {
                        reviewPercent =
                            response.rv.review_data.reviewd_count * 100 / response.rv.review_data.all_question_count
                    } catch (e: Exception) {
                    }
                    requireView().findViewById<DonutProgress>(R.id.donut_progress)
                        .progress = reviewPercent
                    requireView().findViewById<TextView>(R.id.tv_find_title_number1).text =
                        "已复习：" + reviewPercent + "%"
                    requireView().findViewById<TextView>(R.id.tv_find_error).text =
                        response.rv.error_data.all_error_question_count.toString()
                    requireView().findViewById<TextView>(R.id.tv_find_error1).text =
                        "错题：" + response.rv.error_data.all_error_question_count.toString()
                    // Share of error questions practised again, computed the same way after
                    // all_error_question_count is converted with toInt(). For example, 5 of 20
                    // gives 25. A zero divisor or any exception from the conversion leaves 0.
                    var practicePercent = 0
                    try {
                        practicePercent =
                            response.rv.error_data.all_repetition_question_count * 100 / response.rv.error_data.all_error_question_count.toInt()
                    } catch (e: Exception) {
                    }
                    requireView().findViewById<TextView>(R.id.tv_find_error2).text =
                        "已练习：" + practicePercent + "%"
                    requireView().findViewById<DonutProgress>(R.id.donut_progress2).progress =
                        practicePercent
                }
            },
            "加载中"
        )
        // uid is read once per resume and captured by the live card's click handler and every
        // request nested in it.
        val uid = SharedPreferencesUtils.getUid(requireActivity())
        val js = JsonObject()
        js.addProperty("ver", 1)
        js.addProperty("uid", uid)
        // The room request body holds ver 1, the fixed keyword and a numeric timer, wrapped in the
        // same param field as the discover request.
        js.addProperty("keyword", "yuanren609")
        js.addProperty("timer", 111111)
        val roomParams: MutableMap<String, String> = HashMap()
        roomParams["param"] = js.toString()
        OkHttpManagerKt.postAsync(requireActivity(),
            Constant.postGetPublicLessonRoomData,
            roomParams,
            object : ResultCallback<OpenClassListBean>() {
                // Failures of the room request are ignored, leaving the live card as an earlier
                // response left it.
                override fun onError(request: Request, exception: Exception) {}
                override fun onResponse(response: OpenClassListBean) {
                    if (view == null) return
                    // An empty rv hides the whole live card. Otherwise only the first entry,
                    // rv[0], is displayed and used by the click handler.
                    if (response.rv.size == 0) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_find_live).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.rl_find_live).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_find_live_title).text =
                            response.rv[0].title
                        val pattern = "MM-dd"
                        // start_time is parsed with toLong() and multiplied by 1000, taking it
                        // from seconds to milliseconds, before formatting with the MM-dd pattern.
                        requireView().findViewById<TextView>(R.id.tv_find_live_date).text =
                            "开课：" + TimeUtil.getDateToString(
                                response.rv[0].start_time.toLong() * 1000L,
                                pattern
                            )
                        requireView().findViewById<TextView>(R.id.tv_find_live_teacher).text =
                            "主讲老师：" + response.rv[0].teacher_name
                        // The button label depends on two fields: LIVEING shows the enter label.
                        // Any other live_type shows the reserved label when is_reserve is "Y" and
                        // the reserve label otherwise.
                        if (response.rv[0].live_type == "LIVEING") {
                            requireView().findViewById<TextView>(R.id.btn_find_live).text = "进入"
                        } else {
                            if (response.rv[0].is_reserve == "Y") {
                                requireView().findViewById<TextView>(R.id.btn_find_live).text =
                                    "已预约"
                            } else {
                                requireView().findViewById<TextView>(R.id.btn_find_live).text =
                                    "预约"
                            }
                        }
                        // The listener reads response.rv[0] at click time from the list captured
                        // by this callback; the next room response installs a replacement
                        // listener.
                        requireView().findViewById<RelativeLayout>(R.id.rl_find_live_yy)
                            .setOnClickListener(View.OnClickListener {
                                // A room that is live starts with a GET for the public room list,
                                // and the join record and room entry happen in that GET's
                                // callback. Any other live_type goes through the reservation check
                                // in the else branch.
                                if (response.rv[0].live_type == "LIVEING") {
                                    val roomListUrl =
                                        Constant.liveUrl + "live/public_lesson_room_list?keyword=yuanren609"
                                    val joinRoomUrl =
                                        Constant.liveUrl + "live/user_join_room"
                                    //获取live的信息
                                    OkHttpManagerKt.getAsync(requireActivity(), roomListUrl,
                                        object : ResultCallback<LiveBean?>() {
                                            override fun onError(request: Request, exception: Exception) {
                                            }

                                            // Inside this callback, response still names the outer
                                            // open-class list; the room-list reply arrives as
                                            // liveRooms.
                                            override fun onResponse(liveRooms: LiveBean?) {
                                                if (view == null) return
                                                // Both branches post a join record with uid, room_id
                                                // and room_title, then call enterRoom at once with
                                                // the first room's student_code and a fixed guest
                                                // nickname. Only this branch also shows a
                                                // not-started toast and adds the a_category and
                                                // a_content fields.
                                                if (response.rv[0].live_type == "NOSTART") {
                                                    ToastUtil.showShortToast("当前未到开播时间")
                                                    val joinParams: MutableMap<String, String> =
                                                        HashMap()
                                                    joinParams["uid"] = uid
                                                    joinParams["room_id"] = response.rv[0].room_id
                                                    joinParams["room_title"] = response.rv[0].title
                                                    joinParams["a_category"] = "Android"
                                                    joinParams["a_content"] = "进入直播间"
                                                    //进入直播间记录
                                                    OkHttpManagerKt.postAsync1NoDialog(
                                                        requireActivity(),
                                                        joinRoomUrl,
                                                        joinParams,
                                                        object : ResultCallback<String?>() {
                                                            // The join-record reply and its errors are both
                                                            // ignored, and enterRoom is called without waiting
                                                            // for them, so a failed record never blocks entering
                                                            // the room.
                                                            override fun onError(request: Request, exception: Exception) {
                                                            }

                                                            override fun onResponse(response: String?) {
                                                            }
                                                        })
                                                    //进入直播间
                                                    LiveSDKWithUI.enterRoom(
                                                        requireActivity(), response.rv[0].student_code,
                                                        "游客", object : LiveSDKWithUI.LiveSDKEnterRoomListener {
                                                            // When entering the room fails, the SDK's message is
                                                            // shown as a long toast.
                                                            override fun onError(msg: String) {
                                                                ToastUtil.showLongToast(msg)
                                                            }
                                                        })
                                                } else {
                                                    // This join record carries only uid, room_id and
                                                    // room_title, with no category or content fields.
                                                    val joinParams: MutableMap<String, String> =
                                                        HashMap()
                                                    joinParams["uid"] = uid
                                                    joinParams["room_id"] = response.rv[0].room_id
                                                    joinParams["room_title"] = response.rv[0].title
                                                    //进入直播间记录
                                                    OkHttpManagerKt.postAsync1NoDialog(
                                                        requireActivity(),
                                                        joinRoomUrl,
                                                        joinParams,
                                                        object : ResultCallback<String?>() {
                                                            override fun onError(request: Request, exception: Exception) {
                                                            }

                                                            override fun onResponse(response: String?) {
                                                            }
                                                        })
                                                    //进入直播间
                                                    LiveSDKWithUI.enterRoom(
                                                        requireActivity(), response.rv[0].student_code,
                                                        "游客",
                                                        object : LiveSDKWithUI.LiveSDKEnterRoomListener {
                                                            override fun onError(msg: String) {
                                                                ToastUtil.showLongToast(msg)
                                                            }
                                                        })
                                                }
                                            }
                                        }, "加载中")
                                } else {
                                    // The reservation check posts the first room's room_id with
                                    // uid to the chekeUserIsReserveLiveLesson endpoint.
                                    val params: MutableMap<String, String> = HashMap()
                                    params["uid"] = uid
                                    params["room_id"] = response.rv[0].room_id
                                    val url =
                                        Constant.liveUrl + "live/chekeUserIsReserveLiveLesson"
                                    OkHttpManagerKt.postAsync(requireActivity(), url, params,
                                        object : ResultCallback<PayBean?>() {
                                            // Even when the check fails, OpenClassActivity is
                                            // opened with the startTime and room_id extras, after
                                            // the same view check as the success path.
                                            override fun onError(request: Request, exception: Exception) {
                                                if (view == null) return
                                                val intent = Intent(
                                                    requireActivity(), OpenClassActivity::class.java
                                                )
                                                intent.putExtra(
                                                    "startTime",
                                                    response.rv[0].start_time
                                                )
                                                intent.putExtra(
                                                    "room_id",
                                                    response.rv[0].room_id
                                                )
                                                startActivity(intent)
                                            }

                                            // reservation is force-unwrapped, so a null parsed
                                            // reply throws a NullPointerException here. Whether rv
                                            // is IS_RESERVE or not, OpenClassActivity opens with
                                            // identical startTime and room_id extras.
                                            override fun onResponse(reservation: PayBean?) {
                                                if (view == null) return
                                                if (reservation!!.rv == "IS_RESERVE") {
                                                    val intent = Intent(
                                                        requireActivity(), OpenClassActivity::class.java
                                                    )
                                                    intent.putExtra(
                                                        "startTime",
                                                        response.rv[0].start_time
                                                    )
                                                    intent.putExtra(
                                                        "room_id",
                                                        response.rv[0].room_id
                                                    )
                                                    startActivity(intent)
                                                } else {
                                                    val intent = Intent(
                                                        requireActivity(), OpenClassActivity::class.java
                                                    )
                                                    intent.putExtra(
                                                        "startTime",
                                                        response.rv[0].start_time
                                                    )
                                                    intent.putExtra(
                                                        "room_id",
                                                        response.rv[0].room_id
                                                    )
                                                    startActivity(intent)
                                                }
                                            }
                                        }, "加载中")
                                }
                            })
                    }
                }
            },
            "加载中"
        )
    }

}
