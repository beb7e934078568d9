/*
 * Shows four ranking fragments as swipeable pages in vp_rank, with the tb_rank tab strip linked to
 * them. initData builds the fragments and the adapter and opens the first page. initView wires
 * only the back button.
 */
package com.dormerel.learningjapanese.ui.activity.rank

import androidx.fragment.app.Fragment
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.rank.RankVpAdapter
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.ui.fragment.rank.RankFragment1
import com.dormerel.learningjapanese.ui.fragment.rank.RankFragment2
import com.dormerel.learningjapanese.ui.fragment.rank.RankFragment3
import com.dormerel.learningjapanese.ui.fragment.rank.RankFragment4
import kotlinx.android.synthetic.main.activity_rank.*

class RankActivity : BaseKtActivity() {

    // These lateinit fields are assigned only in initData, so reading them before that runs throws
    // UninitializedPropertyAccessException.
    private lateinit var fragment1: RankFragment1
    private lateinit var fragment2: RankFragment2
    private lateinit var fragment3: RankFragment3
    private lateinit var fragment4: RankFragment4

    override fun setLayout(): Int {
        return R.layout.activity_rank
    }

    override fun initData() {
        val fragmentList = ArrayList<Fragment>()

        fragment1 = RankFragment1()
        fragment2 = RankFragment2()
        fragment3 = RankFragment3()
        fragment4 = RankFragment4()
        // The order in which fragments are added sets both the page order and the tab order.
        fragmentList.add(fragment1)
        fragmentList.add(fragment2)
        fragmentList.add(fragment3)
        fragmentList.add(fragment4)
        val vpAdapter = RankVpAdapter(supportFragmentManager, fragmentList)
        // A limit of 6 is more than the 3 neighbours any of the 4 pages has, so every fragment
        // stays alive while swiping.
        vp_rank.offscreenPageLimit = 6
        vp_rank.adapter = vpAdapter
        // This must follow setting the adapter, because setupWithViewPager builds the tabs from
        // that adapter's pages.
        tb_rank.setupWithViewPager(vp_rank)

        //默认显示第一页
        vp_rank.currentItem = 0
    }

    override fun initView() {
        iv_rank_back.setOnClickListener {
            finish()
        }
    }
}
