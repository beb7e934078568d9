/*
 * Feeds a fixed list of fragments to a ViewPager and labels each page with a title from a
 * four-entry array.
 */
package com.dormerel.learningjapanese.adapter.rank

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class RankVpAdapter constructor(fm: FragmentManager?, private val data: List<Fragment>) :
    FragmentPagerAdapter(fm!!) {
    private var title1: String = "经验榜"
    private var title2: String = "皇冠榜"
    private var title3: String = "复习榜"
    private var title4: String = "人气榜"
    /**
     * Titles match pages by index, so getPageTitle covers only positions 0 to 3 of data.
     */
    var titles = arrayOf(title1, title2, title3, title4)

    override fun getItem(position: Int): Fragment {
        return data[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getCount(): Int {
        return data.size
    }
}
