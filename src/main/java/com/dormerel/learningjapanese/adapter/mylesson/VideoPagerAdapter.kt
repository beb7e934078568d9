/*
 * Feeds a fixed list of fragments to a ViewPager, one page per fragment in list order. Page titles
 * come from a three-entry array by position, so the list needs at most three fragments, or
 * getPageTitle throws.
 */
package com.dormerel.learningjapanese.adapter.mylesson

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class VideoPagerAdapter constructor(fm : FragmentManager, private val data : List<Fragment>) : FragmentPagerAdapter(fm){
    private val title1 : String = "目录"
    private val title2 : String = "详情"
    private val title3 : String = "问答"
    private val titles = arrayOf<String>(title1, title2, title3)
    override fun getItem(position: Int): Fragment {
        return data[position]
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
