/*
 * Builds the home screen: a top bar pushed below the status bar, a three-column tab list and a
 * pager holding three child fragments. Tabs and pages stay in step both ways. Tapping a tab moves
 * the pager, and a newly selected page marks the matching tab. Pages and tab labels are added in
 * the same order, so one position means the same entry in both.
 */
package com.evrotia.qimiao.fragment

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import cn.solrivel.binguo.R
import com.evrotia.qimiao.activity.MainActivity
import com.evrotia.qimiao.activity.SearchActivity
import com.evrotia.qimiao.adapter.TabAdapter
import com.evrotia.qimiao.app.AppFragment
import com.evrotia.qimiao.app.TitleBarFragment
import com.evrotia.qimiao.base.FragmentPagerAdapter
import com.evrotia.qimiao.fragment.home.HotPlayFragment
import com.evrotia.qimiao.fragment.home.NewDramaFragment
import com.evrotia.qimiao.fragment.home.RecommendFragment
import com.evrotia.qimiao.util.EasyUtil
import com.evrotia.qimiao.widget.NestedViewPager
import kotlin.jvm.JvmStatic

class HomeFragment : TitleBarFragment<MainActivity>() , TabAdapter.OnTabListener, ViewPager.OnPageChangeListener {
    
    /**
     * Stays null until initView creates it, and onPageSelected returns early while it is null.
     */
    private var adapter: TabAdapter? = null
    private var mPagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    private val rvTitleList : RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_home_tab) }
    private val ivSearch : ImageView? by lazy { findViewById<ImageView>(R.id.iv_search) }
    private val llHomeTop : LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_home_top) }
    /**
     * These lazy lookups resolve on first access, so they must not be read before the layout is
     * inflated.
     */
    private val mViewPager: NestedViewPager? by lazy { findViewById<NestedViewPager>(R.id.vp_home_pager) }
    
    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            val args = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }
    
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }
    
    override fun initView() {
        hideDialog()
        //顶部栏留出状态栏高度
        mLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The top margin equals the status bar height, so the bar sits just below it; the other
        // sides get a fixed 20.
        mLayoutParams?.setMargins(20, EasyUtil.getStatusBarHeight(context), 20, 20)
        llHomeTop?.layoutParams = mLayoutParams
        
        rvTitleList?.adapter = adapter
        // Three columns in vertical orientation lay the three tabs out in one row.
        val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rvTitleList?.layoutManager = layoutManager
        
        // The order of addFragment calls fixes page positions 0 to 2 and must match the addItem
        // order below.
        mPagerAdapter = FragmentPagerAdapter(this)
        mPagerAdapter?.addFragment(RecommendFragment.newInstance(), "推荐")
        mPagerAdapter?.addFragment(HotPlayFragment.newInstance(), "热播剧")
        mPagerAdapter?.addFragment(NewDramaFragment.newInstance(), "新剧")
        mViewPager!!.setAdapter(mPagerAdapter)
        mViewPager!!.addOnPageChangeListener(this)
        
        adapter = TabAdapter(attachActivity!!)
        rvTitleList?.adapter = adapter
        adapter?.addItem("推荐")
        adapter?.addItem("热播剧")
        adapter?.addItem("新剧")
        adapter?.setOnTabListener(this)
    }
    
    override fun initData() {
        ivSearch?.setOnClickListener {
            SearchActivity.launch(requireContext())
        }
    }
    
    /**
     * Ignores the given flag and always asks the parent with true.
     */
    override fun isStatusBarEnabled(flag: Boolean): Boolean{
        return super.isStatusBarEnabled(true)
    }
    
    override fun onTabSelected(recyclerView: RecyclerView, position: Int): Boolean {
        // Changing the current item makes the pager report onPageSelected, which then updates the
        // tab highlight.
        mViewPager!!.currentItem = position
        return true
    }
    
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    
    }
    
    override fun onPageSelected(position: Int) {
        // Guards against a page callback arriving before the tab adapter exists.
        adapter ?: return
        adapter?.setSelectedPosition(position)
    }
    
    override fun onPageScrollStateChanged(state: Int) {
    
    }
    
}
