/*
 * Binds a list of course chapters to an ExpandableListView: each group row is a chapter with a
 * title, a lock icon, test controls and courseware download controls, and each child row is a
 * video section with its title, formatted duration and view count. Group rows read from groupData
 * and child rows read from childData, both indexed by the same group position. Rows use the
 * view-holder pattern, so each bind must reset every visibility and listener. A chapter is
 * unlocked when it is the first one, or when the previous chapter's test is passed, subject to an
 * optional open-time rule.
 */
package com.dormerel.learningjapanese.adapter.mylesson

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.model.VideoGKBean
import com.dormerel.learningjapanese.tool.TimeUtil
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.ui.view.video.util.TimeUtils

import java.util.Calendar

class MyExtendableListViewAdapter(
    mContext: Context,
    isShow: Int,
    groupData: List<VideoGKBean.RvBean>,
    childData: List<VideoGKBean.RvBean>
) :
    BaseExpandableListAdapter() {
    /**
     * One entry per chapter, in display order; the lock rule for a chapter also reads the entry
     * just before it.
     */
    private val groupData: List<VideoGKBean.RvBean>
    /**
     * Indexed by group position, not by id; only its sections list is used, to supply the child
     * rows.
     */
    private val childData: List<VideoGKBean.RvBean>
    private val mContext: Context

    /** 是否关卡练习 */
    private val isShow: Int

    /**
     * 获取组的个数
     *
     * @return
     */
    override fun getGroupCount(): Int {
        return groupData.size
    }

    /**
     * 获取子项的个数
     *
     * @param groupPosition
     * @return
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        // Children are read from childData by the group's position, so childData must have at
        // least as many entries as groupData, or this throws IndexOutOfBoundsException.
        return childData[groupPosition].sections.size
    }

    /**
     * 获取一个父项的数据
     *
     * @param groupPosition
     * @return
     */
    override fun getGroup(groupPosition: Int): Any {
        return groupData[groupPosition]
    }

    /**
     * 获取一个子项的数据
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {

        return childData[groupPosition].sections.get(childPosition)
    }

    /**
     * 获取父项的id
     *
     * @param groupPosition
     * @return
     */
    override fun getGroupId(groupPosition: Int): Long {
        // The group id is the position itself, so it changes if groupData is reordered.
        return groupPosition.toLong()
    }

    /**
     * 获取子项的id
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Child ids restart at 0 in every group, e.g. group 2 child 0 and group 5 child 0 both
        // return 0.
        return childPosition.toLong()
    }

    /**
     * 指示每个父项是否都有唯一的id且与它们的后台数据保持一致，而不是取决于它们的位置
     *
     * @return
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * 获取父项的view
     *
     * @param groupPosition
     * @param isExpanded
     * @param convertView
     * @param parent
     * @return
     */
    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View? {
        // A new row is inflated only when the list has no recycled view to offer; its found views
        // are cached in a holder stored as the view tag. A recycled row takes its holder back from
        // the tag.
        var v: View? = null
        val groupViewHolder: GroupViewHolder
        if (convertView == null) {
            val inflater =
                LayoutInflater.from(parent.context)
            v = inflater.inflate(R.layout.partent_item, parent, false)
            groupViewHolder = GroupViewHolder()
            groupViewHolder.tvTitle = v.findViewById<TextView>(R.id.label_group_normal)
            groupViewHolder.ivLock = v.findViewById<ImageView>(R.id.iv_item_group_lock)
            groupViewHolder.ivTest = v.findViewById<ImageView>(R.id.iv_item_group_test)
            groupViewHolder.tvTest = v.findViewById<TextView>(R.id.tv_item_group_test)
            groupViewHolder.tvDownload =
                v.findViewById<TextView>(R.id.tv_item_group_download)
            groupViewHolder.ivDownload =
                v.findViewById<ImageView>(R.id.iv_item_group_download)
            v.setTag(groupViewHolder)
        } else {
            v = convertView
            groupViewHolder =
                v.getTag() as GroupViewHolder
        }
        // Both branches are set because a recycled row keeps whatever visibility it had for its
        // last group. isShow 0 hides the test controls, and any other value shows them.
        if (isShow == 0) {
            groupViewHolder.ivTest!!.visibility = View.GONE
            groupViewHolder.tvTest!!.visibility = View.GONE
        } else {
            groupViewHolder.ivTest!!.visibility = View.VISIBLE
            groupViewHolder.tvTest!!.visibility = View.VISIBLE
        }
        //设置控件内容
        groupViewHolder.tvTitle!!.text = groupData[groupPosition].title
        // true means unlocked. Group 0 never enters either previous-group check, so it always
        // stays unlocked.
        var flag = true

        //判断限制时间
        if (groupData[groupPosition].limit_open_time == "Y") {
            val mapGroupTime = TimeUtil.dateToStamp(groupData[groupPosition].open_time)
            val c = Calendar.getInstance()
            val sysTime = c.timeInMillis
            if (groupPosition - 1 >= 0) {
                if (sysTime > mapGroupTime) {
                    flag = groupData[groupPosition - 1].test_is_pass == "Y"
                }
            }
        } else {
            if (groupPosition - 1 >= 0) {
                flag = groupData[groupPosition - 1].test_is_pass == "Y"
            }
        }
        // A locked group (flag false) shows the lock icon.
        groupViewHolder.ivLock!!.visibility = if (flag) View.GONE else View.VISIBLE
        //闯关点击事件
        groupViewHolder.tvTest!!.setOnClickListener(View.OnClickListener {
            if (groupData[groupPosition].sections.size != 0) {
                //判断是否学习所有视频,没有就不让闯关
                var isAllStudy = true
                for (i in groupData[groupPosition].sections.indices) {
                    if (groupData[groupPosition].sections[i].is_unlock == "N") {
                        isAllStudy = false
                        break
                    }
                }
                if (!isAllStudy) {
                    ToastUtil.showShortToast("请先学习完本章所有视频再来闯关")
                }
                return@OnClickListener
            } else {
                ToastUtil.showShortToast("请先学习完本章所有视频再来闯关")
                return@OnClickListener
            }
        })
        // The icon runs the same checks as the text label above, so both respond the same way.
        groupViewHolder.ivTest!!.setOnClickListener(View.OnClickListener {
            if (groupData[groupPosition].sections.size != 0) {
                //判断是否学习所有视频,没有就不让闯关
                var isAllStudy = true
                for (i in groupData[groupPosition].sections.indices) {
                    if (groupData[groupPosition].sections[i].is_unlock == "N") {
                        isAllStudy = false
                        break
                    }
                }
                if (!isAllStudy) {
                    ToastUtil.showShortToast("请先学习完本章所有视频再来闯关")
                }
                return@OnClickListener
            } else {
                ToastUtil.showShortToast("请先学习完本章所有视频再来闯关")
                return@OnClickListener
            }
        })
        // Safe calls let the row work when the layout lacks these views. A null or empty
        // courseware_url shows a toast; any other value is parsed and opened with an ACTION_VIEW
        // intent through mContext.
        groupViewHolder.ivDownload?.setOnClickListener(View.OnClickListener {
            if (groupData[groupPosition].courseware_url != null && groupData[groupPosition].courseware_url.length > 0) {
                val i = Intent()
                i.setAction("android.intent.action.VIEW")
                val content_url: Uri =
                    Uri.parse(groupData[groupPosition].courseware_url)
                i.setData(content_url)
                mContext.startActivity(i)
            } else {
                ToastUtil.showShortToast("本章暂无课件")
            }
        })
        //下载课将直接用系统自带浏览器下载
        groupViewHolder.tvDownload?.setOnClickListener(View.OnClickListener {
            if (groupData[groupPosition].courseware_url != null && groupData[groupPosition].courseware_url.length > 0) {
                val i = Intent()
                i.setAction("android.intent.action.VIEW")
                val content_url: Uri =
                    Uri.parse(groupData[groupPosition].courseware_url)
                i.setData(content_url)
                mContext.startActivity(i)
            } else {
                ToastUtil.showShortToast("本章暂无课件")
            }
        })
        return v
    }

    /**
     * 获取子项的view
     *
     * @param groupPosition
     * @param childPosition
     * @param isLastChild
     * @param convertView
     * @param parent
     * @return
     */
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View? {
        // Same recycling as the group rows: inflate and cache the holder only when no view is
        // recycled, else reuse the holder from the tag.
        var v: View? = null
        val childViewHolder: ChildViewHolder
        if (convertView == null) {
            val inflater =
                LayoutInflater.from(parent.context)
            //获取子项的布局
            v = inflater.inflate(R.layout.child_item, parent, false)
            childViewHolder = ChildViewHolder()
            childViewHolder.tvTitle = v.findViewById<TextView>(R.id.tv_video_item_child_name)
            childViewHolder.tvTime = v.findViewById<TextView>(R.id.tv_video_item_child_time)
            childViewHolder.tvNumber = v.findViewById<TextView>(R.id.tv_video_item_child_number)
            childViewHolder.tvPlayed = v.findViewById<TextView>(R.id.tv_video_item_child_played)
            childViewHolder.ivLock = v.findViewById<ImageView>(R.id.iv_video_item_child_lock)
            v.tag = childViewHolder
        } else {
            v = convertView
            childViewHolder = v.tag as ChildViewHolder
        }
        //设置数据
        childViewHolder.tvTitle!!.text =
            childData[groupPosition].sections[childPosition].title
        // The section's duration is converted to Long, then formatted by TimeUtils.getHms with
        // false as its second argument.
        childViewHolder.tvTime!!.text = TimeUtils.getHms(
            childData[groupPosition].sections[childPosition].duration
                .toLong(), false
        )
        // view_count is shown as given, with no formatting.
        childViewHolder.tvNumber!!.text =
            childData[groupPosition].sections[childPosition].view_count
        if (childData[groupPosition].sections[childPosition].is_complete == "Y") {
            childViewHolder.tvPlayed!!.text = ""
        } else {
            childViewHolder.tvPlayed!!.text = ""
        }
        return v
    }

    /**
     * 当选择子项的时候调用该方法
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        // Returning true lets the ExpandableListView deliver child click events for every section
        // row.
        return true
    }


    /**
     * Holds the views found once when a group row is inflated, so later binds skip findViewById.
     * The fields are nullable because they are filled after construction.
     */
    class GroupViewHolder {
        var tvTitle: TextView? = null
        var ivLock: ImageView? = null
        var tvTest: TextView? = null
        var ivTest: ImageView? = null
        var tvDownload: TextView? = null
        var ivDownload: ImageView? = null
    }

    /**
     * The same caching for child rows, filled once per inflated child layout.
     */
    class ChildViewHolder {
        var tvTitle: TextView? = null
        var tvTime: TextView? = null
        var tvNumber: TextView? = null
        var tvPlayed: TextView? = null
        var ivLock: ImageView? = null
    }

    /**
     * Stores the constructor arguments. groupData drives the group rows and the test and
     * download clicks, while childData drives the child rows.
     */
    init {
        this.isShow = isShow
        this.mContext = mContext
        this.groupData = groupData
        this.childData = childData
    }
}
