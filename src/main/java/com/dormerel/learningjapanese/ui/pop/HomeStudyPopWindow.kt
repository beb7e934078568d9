/*
 * Shows a full-width popup over the home screen for one study item, from which the user starts
 * either an answer session or a detail study screen. The constructor inflates the layout, binds
 * each view once and sets the popup's size, transparency and touch behaviour. initData then fills
 * in the text, colours, arrow and click handlers from its arguments. Level strings "1" to "5"
 * select index 0 to 4 in the matching colour, background and arrow arrays. Each initData call
 * replaces the earlier click handlers, so a reused popup acts on the latest arguments.
 */
package com.dormerel.learningjapanese.ui.pop

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.HomeBean
import com.dormerel.learningjapanese.model.MessageEventEnegry
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.ui.activity.answer.LoadActivity
import com.dormerel.learningjapanese.ui.activity.study.FiftyToneDetailActivity

import org.greenrobot.eventbus.EventBus

class HomeStudyPopWindow(context : Activity) : PopupWindow(context) {
    /**
     * These view fields are bound once in init from the inflated layout; lateinit allows this
     * because init runs after these declarations.
     */
    private lateinit var tvAnswer: TextView
    private lateinit var tvGold: TextView
    private lateinit var ivGold: ImageView
    private lateinit var btnAnswer: RelativeLayout
    private lateinit var llHomePop: LinearLayout
    private lateinit var tvLevel: TextView
    private lateinit var tvUnit: TextView
    private lateinit var btnStudy: Button
    private lateinit var arrowRight: ImageView
    private lateinit var arrowLeft: ImageView
    private lateinit var arrowCenter: ImageView

    /**
     * Indexed by level minus one, in step with colorList and arrowImages: index 0 is level 1
     * (green) through index 4 for level 5 (yellow).
     */
    private val colorListBg = arrayOf(
        R.drawable.shape_home_item3,
        R.drawable.shape_home_item5,
        R.drawable.shape_home_item4,
        R.drawable.shape_home_item2,
        R.drawable.shape_home_item1
    )

    /**
     * Text colours for tvAnswer and tvGold, indexed the same way as colorListBg; each is a #RRGGBB
     * string passed to Color.parseColor.
     */
    private val colorList = arrayOf("#8AC85C", "#53ADF0", "#B59AF6", "#EA5A52","#FBD141")

    init {

        // Inflating with a null root means the layout's root layout attributes are not applied to
        // any parent; the popup's own width and height set below decide its size.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val mView = inflater.inflate(R.layout.pop_window_home_study, null)

        btnAnswer = mView.findViewById(R.id.btn_home_study_pop)
        tvAnswer = mView.findViewById(R.id.tv_home_pop_answer)
        ivGold = mView.findViewById(R.id.iv_home_pop_gold)
        tvGold = mView.findViewById(R.id.tv_home_pop_gold)
        llHomePop = mView.findViewById(R.id.ll_home_item_pop)
        tvLevel = mView.findViewById(R.id.tv_pop_level)
        tvUnit = mView.findViewById(R.id.tv_pop_unit)
        btnStudy = mView.findViewById(R.id.btn_home_study_detail)

        arrowRight = mView.findViewById(R.id.iv_pop_up_right)
        arrowLeft = mView.findViewById(R.id.iv_pop_up_left)
        arrowCenter = mView.findViewById(R.id.iv_pop_up_center)

        contentView = mView

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ToastUtil.dip2px(context, 168f)

        // The host window's alpha is set to 1, fully opaque, both here and on dismiss, so showing
        // this popup does not fade the activity behind it.
        backgroundAlpha(context, 1f)
        setOnDismissListener { backgroundAlpha(context, 1f) }

        // Not focusable, so the popup does not take key focus from the activity beneath it, but it
        // still receives touches.
        isFocusable = false
        isTouchable = true

        // A fully transparent drawable gives the popup a background with no visible colour;
        // together with isOutsideTouchable, a tap outside the popup dismisses it.
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        isOutsideTouchable = true
        update()
    }

    /**
     * Initialized after init runs, so init must not read arrowImages.
     */
    private val arrowImages = arrayOf(
        R.mipmap.sanjiao_green_image,
        R.mipmap.sanjiao_blue_image,
        R.mipmap.sanjiao_purple_image,
        R.mipmap.sanjiao_red_image,
        R.mipmap.sanjiao_yellow_image)



    /**
     * Writes the alpha into the activity window's attributes and assigns them back, which is what
     * makes the window apply the change; FLAG_DIM_BEHIND is added on every call.
     */
    private fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val lp = context.window.attributes
        lp.alpha = bgAlpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    /**
     * 初始化数据
     */
    @SuppressLint("SetTextI18n", "NewApi")
    fun initData(context : Activity,position : Int,level : String, unit : String, name : String, promotion_flag : String, challenge_flag : String, rowId : String, levelData : List<HomeBean.RvBean.UserHomeDataBean.LevelDataBean>){
        // position picks which of the three arrows is shown: 0 for centre, 1 for right, 2 for
        // left; any other value leaves the visibilities as they were. Within a branch, level "3"
        // for example sets arrowImages[2], and a level outside "1" to "5" leaves that arrow's
        // previous image.
        if (position == 0)
        {
            arrowCenter.visibility = View.VISIBLE
            arrowLeft.visibility = View.GONE
            arrowRight.visibility = View.GONE

            when(level){
                "1" ->
                    arrowCenter.setImageResource(arrowImages[0])
                "2" ->
                    arrowCenter.setImageResource(arrowImages[1])
                "3" ->
                    arrowCenter.setImageResource(arrowImages[2])
                "4" ->
                    arrowCenter.setImageResource(arrowImages[3])
                "5" ->
                    arrowCenter.setImageResource(arrowImages[4])
            }

        }else if (position == 1){

            arrowCenter.visibility = View.GONE
            arrowLeft.visibility = View.GONE
            arrowRight.visibility = View.VISIBLE
            
            when(level){
                "1" ->
                    arrowRight.setImageResource(arrowImages[0])
                "2" ->
                    arrowRight.setImageResource(arrowImages[1])
                "3" ->
                    arrowRight.setImageResource(arrowImages[2])
                "4" ->
                    arrowRight.setImageResource(arrowImages[3])
                "5" ->
                    arrowRight.setImageResource(arrowImages[4])
            }

        }else if (position == 2){
            arrowCenter.visibility = View.GONE
            arrowLeft.visibility = View.VISIBLE
            arrowRight.visibility = View.GONE
            
            when(level){
                "1" ->
                    arrowLeft.setImageResource(arrowImages[0])
                "2" ->
                    arrowLeft.setImageResource(arrowImages[1])
                "3" ->
                    arrowLeft.setImageResource(arrowImages[2])
                "4" ->
                    arrowLeft.setImageResource(arrowImages[3])
                "5" ->
                    arrowLeft.setImageResource(arrowImages[4])
            }
        }
        
        
        // For example, level "2" and unit "3" produce the texts "2/5级" and "3/5单元".
        if (name != "ん"){
            tvLevel.text = "$level/5级"
            tvUnit .text = "$unit/5单元"
        }else{
            tvLevel.text = "$level/5级"
            tvUnit .text = "$unit/5单元"
        }

        // promotion_flag is checked first, so when both flags are "Y" the promotion label wins.
        // Gold comes from levelData at level minus one, so level "3" reads levelData[2]. level
        // must parse as an integer from 1 to levelData.size, or toInt or the index throws.
        // Promotion and challenge both show promotion_gold; practice shows reward_count.
        if (promotion_flag == "Y") {
            tvAnswer.text = "晋级赛"
            tvGold.text  = levelData[level.toInt()-1].promotion_gold
        } else if (challenge_flag == "Y") {
            tvAnswer.text = "挑战赛"
            tvGold.text  = levelData[level.toInt()-1].promotion_gold
        } else {
            tvAnswer.text = "练习"
            tvGold.text  = levelData[level.toInt()-1].reward_count
        }

        // Colours tvAnswer, tvGold and the background using the same index as the arrow; levels
        // outside "1" to "5" keep the previous colours.
        when (level) {
            "1" -> {
                tvAnswer.setTextColor(Color.parseColor(colorList[0]))
                tvGold.setTextColor(Color.parseColor(colorList[0]))
                llHomePop.setBackgroundResource(colorListBg[0])
            }
                
            "2" ->
            {
                tvAnswer.setTextColor(Color.parseColor(colorList[1]))
                tvGold.setTextColor(Color.parseColor(colorList[1]))
                llHomePop.setBackgroundResource(colorListBg[1])
            }
            "3" -> {
                tvAnswer.setTextColor(Color.parseColor(colorList[2]))
                tvGold.setTextColor(Color.parseColor(colorList[2]))
                llHomePop.setBackgroundResource(colorListBg[2])
            }
                
            "4" -> {
                tvAnswer.setTextColor(Color.parseColor(colorList[3]))
                tvGold.setTextColor(Color.parseColor(colorList[3]))
                llHomePop.setBackgroundResource(colorListBg[3])
            }
                
            "5" -> {
                tvAnswer.setTextColor(Color.parseColor(colorList[4]))
                tvGold.setTextColor(Color.parseColor(colorList[4]))
                llHomePop.setBackgroundResource(colorListBg[4])
            }
        }

        // The listener captures this call's arguments; setOnClickListener replaces any handler
        // left from an earlier initData call.
        btnAnswer.setOnClickListener{
            // Energy is compared as a string, so only exactly "0" blocks the session; in that case
            // an event goes to the default EventBus for its subscribers and the popup closes.
            if (SharedPreferencesUtils.getEnergy(context) == "0")
            {
                EventBus.getDefault().post(MessageEventEnegry("没有能量"))
                dismiss()
            }else
            {
                // Passes the item's row id, level, unit and both flags to LoadActivity under fixed
                // string keys, then closes the popup.
                val intent = Intent(context, LoadActivity::class.java)
                intent.putExtra("row_id",rowId)
                intent.putExtra("now_level", level)
                intent.putExtra("now_unit", unit)
                intent.putExtra("promotion_flag", promotion_flag)
                intent.putExtra("challenge_flag", challenge_flag)
                context.startActivity(intent)
                dismiss()
            }

        }

        btnStudy.setOnClickListener{
            // fromWhich set to 0 and the row id are the only extras sent to the detail screen.
            val intent = Intent(context, FiftyToneDetailActivity::class.java)
            intent.putExtra("fromWhich",0)
            intent.putExtra("row_id", rowId)
            context.startActivity(intent)
            dismiss()
        }
        
        
    }

    /**
     * Nested rather than inner, so its subclasses hold no reference to a popup instance.
     */
    abstract class HomePopCallBack{
        abstract fun callBack(id: String)
    }
}
