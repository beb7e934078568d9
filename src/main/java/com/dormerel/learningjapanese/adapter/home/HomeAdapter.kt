/*
 * Binds each row of a home list to a circular item showing its name, crown count, a level-coloured
 * background, a progress image and a flower image, and opens a shared study popup for the row. A
 * row counts as unlocked when it is row 0 and the constructor's unlock flag is set, or when the
 * row above has a crown_count other than "0". Locked rows get the last colour and the first
 * flower, and clicking them only shows a toast. One HomeStudyPopWindow, built from the context
 * cast to Activity, serves every row: initData fills it and showAsDropDown anchors it below the
 * item. Binding opens it on its own for the first bound row whose last_exe_row is "Y"; clicking an
 * unlocked row swaps its flower for an animated one for five seconds and opens the popup again.
 */
package com.dormerel.learningjapanese.adapter.home

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.ClickListen
import com.dormerel.learningjapanese.model.HomeBean
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.ui.fragment.HomeFragment
import com.dormerel.learningjapanese.ui.pop.HomeStudyPopWindow

import de.hdodenhof.circleimageview.CircleImageView

/**
 * @desc 首页适配器
 */
class HomeAdapter(
    private val context: Context,
    private var data: List<HomeBean.RvBean.UserHomeDataBean>,
    private val unlock: Boolean,
    private val callback: HomeFragment.HomeCallBack,
    private val width: Int
) : RecyclerView.Adapter<HomeAdapter.ViewHolder>() {
    /**
     * Shared by all rows and never set back to true, not even by refresh, so the popup opens on
     * its own at most once per adapter instance; the first row with last_exe_row "Y" to be bound
     * takes it.
     */
    private var isFirstOpen = true
    /**
     * Indexes 0 to 4 serve now_level "1" to "5" on unlocked rows; index 5 is the background for
     * locked rows.
     */
    private val colorList = arrayOf(
        R.color.home_item3,
        R.color.home_item5,
        R.color.home_item4,
        R.color.home_item2,
        R.color.home_item1,
        R.color.home_item6
    )
    /**
     * Progress overlay for now_unit "2" to "5", at index unit minus 2; unit "1" loads a
     * transparent colour instead.
     */
    private val percentImg = arrayOf(
        R.mipmap.percent25,
        R.mipmap.percent50,
        R.mipmap.percent75,
        R.mipmap.percent100
    )
    /**
     * Index 0 is the locked flower; indexes 1 to 5 match now_level "1" to "5", so the level number
     * is also the index.
     */
    private val flowerImg = arrayOf(
        R.mipmap.flower0, R.mipmap.flower1, R.mipmap.flower2, R.mipmap.flower3,
        R.mipmap.flower4, R.mipmap.flower5
    )

    /**
     * Animated flowers shown for five seconds after a click, indexed by now_level minus 1, so
     * flowerImgGif[n-1] pairs with flowerImg[n].
     */
    private val flowerImgGif = arrayOf(
        R.drawable.flower1_gif,
        R.drawable.flower2_gif,
        R.drawable.flower3_gif,
        R.drawable.flower4_gif,
        R.drawable.flower5_gif
    )

    /**
     * Single popup shared by every row and created with the adapter; the constructor's context
     * must be an Activity or this cast throws ClassCastException when the adapter is built.
     */
    private val pop: HomeStudyPopWindow = HomeStudyPopWindow(context as Activity)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with no parent, so the root's layout_ attributes in the XML are not applied
        // here; RecyclerView gives the view default layout params from its layout manager.
        val view: View = View.inflate(parent.context, R.layout.item_recycle_home, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Swaps the list reference and rebinds every visible row; isFirstOpen keeps its value, so a
     * refresh does not reopen the popup.
     */
    fun refresh(newData: List<HomeBean.RvBean.UserHomeDataBean>) {
        data = newData
        notifyDataSetChanged()
    }

    /**
     * Sets texts and images for the row at position, may open the popup for the last exercised
     * row, and installs a click listener that captures this bind-time position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName.text = data[position].row_name + "  行"
        // The crown icon is hidden only for the exact string "0"; any other value shows it.
        if (data[position].crown_count != "0") {
            holder.ivCrown.visibility = View.VISIBLE
        } else {
            holder.ivCrown.visibility = View.GONE
        }
        holder.tvLevelNumber.text = data[position].crown_count.toString()
        // Also loads the progress and flower images, not only the background.
        setBackColor(holder, position)

        if (data[position].last_exe_row == "Y") {
            // Cleared before showing, so later binds, including rebinds of this same row after
            // scrolling or a refresh, do not open the popup again.
            if (isFirstOpen) {
                isFirstOpen = false
                val location1 = IntArray(2)
                holder.fl.getLocationInWindow(location1)
                val location2 = IntArray(2)
                holder.fl.getLocationOnScreen(location2)
                // Fixed table from position to the popup's location value: listed positions get 1
                // or 2, and every other position keeps 0. These are the same three values the
                // click handler derives from the item's horizontal offset, but here they come from
                // the row index alone; for example, position 4 gives 2 and position 6 gives 0.
                var location = 0
                when (position) {
                    2 -> location = 2
                    3 -> location = 1
                    4 -> location = 2
                    5 -> location = 1
                    7 -> location = 2
                    8 -> location = 1
                    11 -> location = 2
                    12 -> location = 1
                    13 -> location = 2
                    14 -> location = 1
                    17 -> location = 2
                    18 -> location = 1
                    20 -> location = 2
                    21 -> location = 1
                    22 -> location = 2
                    23 -> location = 1
                    24 -> location = 2
                    25 -> location = 1
                }

                // Fills the shared popup with this row's level, unit, name, flags, id and level
                // data before it is shown.
                pop.initData(
                    context as Activity,
                    location,
                    data[position].now_level,
                    data[position].now_unit,
                    data[position].row_name,
                    data[position].promotion_flag,
                    data[position].challenge_flag,
                    data[position].row_id,
                    data[position].level_data
                )
                // Bound before the row is attached: the popup is shown once it is in the window.
                holder.fl.post { pop.showAsDropDown(holder.fl, 0, 0, Gravity.BOTTOM) }
            }
        } else {
            Log.d("cxzcxzkcxzkc", "")
        }

        // The listener reads the position captured at bind time, not holder.adapterPosition, so
        // data[position] is whatever row sits at that index in the current list when the click
        // happens.
        holder.fl.setOnClickListener(object : ClickListen.StaticListener() {
            override fun onClick(view: View) {
                // isTimeEnabled comes from ClickListen.StaticListener; the click does nothing
                // while it returns false.
                if (isTimeEnabled()) {
                    // Row 0 has no row above it, so its lock state comes from the constructor's
                    // unlock flag instead of a neighbour's crown_count.
                    if (position == 0) {
                        if (unlock) {
                            // Levels outside "1" to "5" load nothing, and the flower keeps its
                            // current image.
                            when (data[position].now_level) {
                                "1" ->
                                    Glide.with(context).load(flowerImgGif[0]).into(holder.ivFlower)
                                "2" ->
                                    Glide.with(context).load(flowerImgGif[1]).into(holder.ivFlower)
                                "3" ->
                                    Glide.with(context).load(flowerImgGif[2]).into(holder.ivFlower)
                                "4" ->
                                    Glide.with(context).load(flowerImgGif[3]).into(holder.ivFlower)
                                "5" ->
                                    Glide.with(context).load(flowerImgGif[4]).into(holder.ivFlower)
                            }
                            // Only its end matters: onTick is empty, so the one-second interval
                            // has no effect. The timer is not tied to the holder, so each
                            // permitted click starts its own timer, and each one resets the flower
                            // when it finishes.
                            val countDownTimer = object : CountDownTimer(5000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                }

                                override fun onFinish() {
                                    // `data` and `position` are read when the timer ends, not when
                                    // the click happens. A `refresh` in between changes which
                                    // level is shown; a holder that no longer shows this position
                                    // (recycled, or the list became shorter) is left as bound.
                                    if (holder.adapterPosition == position) when (data[position].now_level) {
                                        "1" ->
                                            Glide.with(context).load(flowerImg[1])
                                                .into(holder.ivFlower)
                                        "2" ->
                                            Glide.with(context).load(flowerImg[2])
                                                .into(holder.ivFlower)
                                        "3" ->
                                            Glide.with(context).load(flowerImg[3])
                                                .into(holder.ivFlower)
                                        "4" ->
                                            Glide.with(context).load(flowerImg[4])
                                                .into(holder.ivFlower)
                                        "5" ->
                                            Glide.with(context).load(flowerImg[5])
                                                .into(holder.ivFlower)
                                    }
                                }

                            }
                            countDownTimer.start()

                            // Row 0 passes its position, always 0 here, where other rows pass a
                            // location value computed from the item's horizontal offset.
                            pop.initData(
                                context as Activity,
                                position,
                                data[position].now_level,
                                data[position].now_unit,
                                data[position].row_name,
                                data[position].promotion_flag,
                                data[position].challenge_flag,
                                data[position].row_id,
                                data[position].level_data
                            )
                            // Anchored to the clicked item, so the popup drops below it.
                            pop.showAsDropDown(view, 0, 0, Gravity.BOTTOM)



                        } else {
                            // Shown when row 0 is locked; no popup or animation follows.
                            ToastUtil.showShortToast("所有上述假名都获得一个皇冠才能解锁本假名！")
                        }
                    } else {
                        // Any row after the first opens only when the row above has a crown_count
                        // other than "0", the same rule setBackColor uses to pick the locked look.
                        if (data[position - 1].crown_count != "0") {
                            val location1 = IntArray(2)
                            // getLocationInWindow fills [x, y] of the item within its window.
                            view.getLocationInWindow(location1)
                            val location2 = IntArray(2)
                            view.getLocationOnScreen(location2)
                            // Notifies the fragment with the row index and the item's y in the
                            // window before the popup opens.
                            callback.onCallBack(position, location1[1])
                            // The item's x offset in the window, compared below with wherePop.
                            val nowLocation = location1[0]

                            // The left edge a 144-dp-wide view would have if centred in width. For
                            // example, a width of 1080 and a converted size of 432 px give (1080 -
                            // 432) / 2 = 324.
                            val wherePop = (width - ToastUtil.dip2px(
                                context,
                                144f
                            )) / 2
                            // Picks the location from how far the item sits from that centred x:
                            // 10 px or more to its left gives 2, 10 px or more to its right gives
                            // 1, and within 9 px either way gives 0. With wherePop 324, an item at
                            // x 100 gives a difference of 224 and gets 2, one at x 600 gives -276
                            // and gets 1, and one at x 330 gives -6 and gets 0.
                            var location = 0
                            if (wherePop - nowLocation >= 10) {
                                location = 2
                            } else if (wherePop - nowLocation < 10 && wherePop - nowLocation > -10) {
                                location = 0
                            } else if (wherePop - nowLocation <= -10) {
                                location = 1
                            }
                            // Same level-to-animation mapping as row 0.
                            when (data[position].now_level) {
                                "1" ->
                                    Glide.with(context).load(flowerImgGif[0]).into(holder.ivFlower)
                                "2" ->
                                    Glide.with(context).load(flowerImgGif[1]).into(holder.ivFlower)
                                "3" ->
                                    Glide.with(context).load(flowerImgGif[2]).into(holder.ivFlower)
                                "4" ->
                                    Glide.with(context).load(flowerImgGif[3]).into(holder.ivFlower)
                                "5" ->
                                    Glide.with(context).load(flowerImgGif[4]).into(holder.ivFlower)
                            }
                            // Same as the row-0 timer but unnamed; it also skips the reset when
                            // the holder no longer shows this position.
                            object : CountDownTimer(5000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                }

                                override fun onFinish() {
                                    if (holder.adapterPosition == position) when (data[position].now_level) {
                                        "1" ->
                                            Glide.with(context).load(flowerImg[1])
                                                .into(holder.ivFlower)
                                        "2" ->
                                            Glide.with(context).load(flowerImg[2])
                                                .into(holder.ivFlower)
                                        "3" ->
                                            Glide.with(context).load(flowerImg[3])
                                                .into(holder.ivFlower)
                                        "4" ->
                                            Glide.with(context).load(flowerImg[4])
                                                .into(holder.ivFlower)
                                        "5" ->
                                            Glide.with(context).load(flowerImg[5])
                                                .into(holder.ivFlower)
                                    }
                                }

                            }.start()

                            pop.initData(
                                context as Activity,
                                location,
                                data[position].now_level,
                                data[position].now_unit,
                                data[position].row_name,
                                data[position].promotion_flag,
                                data[position].challenge_flag,
                                data[position].row_id,
                                data[position].level_data
                            )
                            pop.showAsDropDown(view, 0, 0, Gravity.BOTTOM)

                        } else {
                            // Shown when the row above has crown_count "0"; no popup or animation
                            // follows.
                            ToastUtil.showShortToast("所有上述假名都获得一个皇冠才能解锁本假名！")
                        }
                    }
                }
            }
        })
    }

    /**
     * Despite the name, sets three images: the circle background from colorList, the progress
     * overlay from percentImg and the flower from flowerImg. It applies the same lock rule as the
     * click handler, so a locked row gets colorList[5] and flowerImg[0].
     */
    private fun setBackColor(holder: ViewHolder, position: Int) {
        //设置背景颜色
        if (position == 0) {
            if (!unlock) {
                holder.civBg.setImageResource(colorList[5])
            } else {
                // Unlocked row 0 is coloured by now_level; for example, "3" gives colorList[2].
                when (data[position].now_level) {
                    "1" -> holder.civBg.setImageResource(colorList[0])
                    "2" -> holder.civBg.setImageResource(colorList[1])
                    "3" -> holder.civBg.setImageResource(colorList[2])
                    "4" -> holder.civBg.setImageResource(colorList[3])
                    "5" -> holder.civBg.setImageResource(colorList[4])
                }
            }
        } else {
            // Levels outside "1" to "5" set no background, so a recycled holder keeps the colour
            // of the row it showed before.
            when (data[position].now_level) {
                "1" -> {
                    if (data[position - 1].crown_count == "0") {
                        holder.civBg.setImageResource(colorList[5])
                    } else {
                        holder.civBg.setImageResource(colorList[0])
                    }
                }
                "2" -> {
                    if (data[position - 1].crown_count == "0") {
                        holder.civBg.setImageResource(colorList[5])
                    } else {
                        holder.civBg.setImageResource(colorList[1])
                    }
                }
                "3" -> {
                    if (data[position - 1].crown_count == "0") {
                        holder.civBg.setImageResource(colorList[5])
                    } else {
                        holder.civBg.setImageResource(colorList[2])
                    }
                }
                "4" -> {
                    if (data[position - 1].crown_count == "0") {
                        holder.civBg.setImageResource(colorList[5])
                    } else {
                        holder.civBg.setImageResource(colorList[3])
                    }
                }
                "5" -> {
                    if (data[position - 1].crown_count == "0") {
                        holder.civBg.setImageResource(colorList[5])
                    } else {
                        holder.civBg.setImageResource(colorList[4])
                    }
                }
            }
        }

        //设置百分比和花朵
        if (position == 0) {
            // Locked row 0 shows the locked flower and clears the progress overlay.
            if (!unlock) {
                Glide.with(context).load(flowerImg[0]).into(holder.ivFlower)
                Glide.with(context).load(R.color.transparent).into(holder.ivPercent)
            } else {
                // Maps the unit to its overlay; for example, now_unit "4" loads percentImg[2].
                when (data[position].now_unit) {
                    "1" -> Glide.with(context).load(R.color.transparent).into(holder.ivPercent)
                    "2" -> Glide.with(context).load(percentImg[0]).into(holder.ivPercent)
                    "3" -> Glide.with(context).load(percentImg[1]).into(holder.ivPercent)
                    "4" -> Glide.with(context).load(percentImg[2]).into(holder.ivPercent)
                    "5" -> Glide.with(context).load(percentImg[3]).into(holder.ivPercent)
                }
                when (data[position].now_level) {
                    "1" -> Glide.with(context).load(flowerImg[1]).into(holder.ivFlower)
                    "2" -> Glide.with(context).load(flowerImg[2]).into(holder.ivFlower)
                    "3" -> Glide.with(context).load(flowerImg[3]).into(holder.ivFlower)
                    "4" -> Glide.with(context).load(flowerImg[4]).into(holder.ivFlower)
                    "5" -> Glide.with(context).load(flowerImg[5]).into(holder.ivFlower)
                }
            }
        } else {
            // Progress follows now_unit even when this row is locked, unlike row 0, which clears
            // it when locked.
            when (data[position].now_unit) {
                "1" -> Glide.with(context).load(R.color.transparent).into(holder.ivPercent)
                "2" -> Glide.with(context).load(percentImg[0]).into(holder.ivPercent)
                "3" -> Glide.with(context).load(percentImg[1]).into(holder.ivPercent)
                "4" -> Glide.with(context).load(percentImg[2]).into(holder.ivPercent)
                "5" -> Glide.with(context).load(percentImg[3]).into(holder.ivPercent)
            }
            // Locked rows get flowerImg[0]; unlocked ones get the flower whose index equals
            // now_level.
            if (data[position - 1].crown_count == "0") {
                Glide.with(context).load(flowerImg[0]).into(holder.ivFlower)
            } else {
                when (data[position].now_level) {
                    "1" -> Glide.with(context).load(flowerImg[1]).into(holder.ivFlower)
                    "2" -> Glide.with(context).load(flowerImg[2]).into(holder.ivFlower)
                    "3" -> Glide.with(context).load(flowerImg[3]).into(holder.ivFlower)
                    "4" -> Glide.with(context).load(flowerImg[4]).into(holder.ivFlower)
                    "5" -> Glide.with(context).load(flowerImg[5]).into(holder.ivFlower)
                }
            }
        }


    }


    /**
     * Looks up each child view once per holder, so binding does not search the view tree again.
     */
    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        internal val tvName: TextView = itemView.findViewById(R.id.tv_home_list_name)
        internal val civBg: CircleImageView = itemView.findViewById(R.id.civ_home_item)
        internal val tvLevelNumber: TextView = itemView.findViewById(R.id.tv_home_item_level_number)
        internal val ivCrown: ImageView = itemView.findViewById(R.id.iv_crown_number)
        internal val ivPercent: ImageView = itemView.findViewById(R.id.iv_home_item_percent)
        /**
         * Clickable frame that is both the popup anchor and the source of the on-screen offsets.
         */
        internal val fl: FrameLayout = itemView.findViewById(R.id.fl_home)
        internal val ivFlower: ImageView = itemView.findViewById(R.id.iv_home_item_flower)
    }
}
