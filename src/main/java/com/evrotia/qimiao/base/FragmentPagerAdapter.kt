/*
 * Keeps fragments and their titles in two parallel lists filled by addFragment, so index i in each
 * list belongs to the same page. The pager reads pages, the count and titles by position from
 * these lists. The two extra constructors choose either the activity's fragment manager or a
 * fragment's child manager.
 */
package com.evrotia.qimiao.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * desc   : ViewPager 的 Fragment 适配器；只有当前页会进入 RESUMED，其余页停在 STARTED
 */
class FragmentPagerAdapter<F : Fragment>(manager: FragmentManager) :
    androidx.fragment.app.FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments: MutableList<F> = ArrayList()
    private val titles: MutableList<CharSequence?> = ArrayList()

    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager)

    constructor(fragment: Fragment) : this(fragment.childFragmentManager)

    /**
     * Each call adds one fragment and one title, possibly null, so the two lists always stay the
     * same length.
     */
    fun addFragment(fragment: F, title: CharSequence? = null) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getItem(position: Int): F = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles[position]

    /**
     * 某类 Fragment 的位置，没有或为 null 时为 -1
     */
    fun getFragmentIndex(fragmentClass: Class<out F?>?): Int {
        if (fragmentClass == null) {
            return -1
        }
        // Compares exact classes, so a subclass does not match. The first match wins, and no match
        // gives -1.
        return fragments.indexOfFirst { it.javaClass == fragmentClass }
    }
}
