/*
 * Hosts the app's four main pages in a ViewPager, switched from a bottom RecyclerView navigation
 * bar whose item order matches the pager order. The page to show comes from a fragment class in
 * the launching Intent, or from the index saved across recreation. While started, a broadcast from
 * RecommendFragment can show Paid1Dialog once, guarded by a stored flag. On setup it also fetches
 * the global config and stores the free episode count and the template data.
 */
package com.evrotia.qimiao.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.solrivel.binguo.R
import com.evrotia.qimiao.adapter.NavigationAdapter
import com.evrotia.qimiao.app.AppActivity
import com.evrotia.qimiao.app.AppFragment
import com.evrotia.qimiao.base.FragmentPagerAdapter
import com.evrotia.qimiao.dialog.Paid1Dialog
import com.evrotia.qimiao.fragment.ChasingDramasFragment
import com.evrotia.qimiao.fragment.HomeFragment
import com.evrotia.qimiao.fragment.MineFragment
import com.evrotia.qimiao.fragment.PremiereDramaFragment
import com.evrotia.qimiao.fragment.home.RecommendFragment
import com.evrotia.qimiao.util.saveFreeEpisode
import com.evrotia.qimiao.util.saveShowAd
import com.evrotia.qimiao.util.saveTemplateBen
import com.evrotia.qimiao.util.showAdFlag
import com.evrotia.qimiao.util.userToken
import com.evrotia.qimiao.util.userVIP
import com.evrotia.qimiao.viewmodel.getCode

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 *    desc   : 主页界面
 */
class MainActivity : AppActivity(), NavigationAdapter.OnNavigationListener {

    companion object {
        /**
         * The extra holding the fragment class picks the page on launch. The index key is used
         * only for saved instance state.
         */
        private const val INTENT_KEY_IN_FRAGMENT_CLASS: String = "fragmentClass"
        private const val INTENT_KEY_IN_FRAGMENT_INDEX: String = "fragmentIndex"

        /**
         * 启动这个 Activity
         * @param fragmentClass     默认显示首页 Fragment
         */
        @JvmOverloads
        fun launch(context: Context, fragmentClass: Class<out AppFragment<*>> = HomeFragment::class.java) {
            // A Class is Serializable, so it is stored as a Serializable extra and read back with
            // getSerializable in onNewIntent.
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass)

            // 如果当前 Context 不是 Activity，请向这个 Intent 添加 FLAG_ACTIVITY_NEW_TASK 标志
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_home_pager) }
    private val navigationView: RecyclerView? by lazy { findViewById(R.id.rv_home_navigation) }

    /**
     * Reacts only to the RecommendFragment action with message "1". The dialog is shown when
     * showAdFlag is not true and the user either has no token or is not VIP, so logged-in VIP
     * users never see it. saveShowAd(true) then makes later broadcasts skip it.
     */
    private val receiver: BroadcastReceiver = object :BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == RecommendFragment.ACTION_NOTIFY_ACTIVITY) {
                // 从广播中获取通知消息
                val message = intent.getStringExtra("message")
                if(message == "1"){
                    // A null flag counts as not shown, because only an exact true skips the
                    // dialog.
                    if(showAdFlag != true){
                        if(userToken == null){
                            Paid1Dialog.Builder(this@MainActivity)
                                .show()
                            saveShowAd(true)
                        } else {
                            if(userVIP != true){
                                Paid1Dialog.Builder(this@MainActivity)
                                    .show()
                                saveShowAd(true)
                            }
                        }
                    }

                }
            }
        }
    }


    /**
     * Held as fields so that onNewIntent, switchFragment and onNavigationItemSelected can reach
     * them. They are null until initView and initData assign them, and the ?. calls do nothing
     * before then.
     */
    private var navigationAdapter: NavigationAdapter? = null
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        // Items are added in the same order as the pages in initData, so a navigation position
        // equals a pager index.
        val navigationAdapter = NavigationAdapter(this)
        navigationAdapter.addItem(NavigationAdapter.MenuItem(
            navigationAdapter.getString(R.string.home_nav_home),
            ContextCompat.getDrawable(this@MainActivity, R.drawable.home_home_selector)))
        navigationAdapter.addItem(NavigationAdapter.MenuItem(
            navigationAdapter.getString(R.string.home_nav_community),
            ContextCompat.getDrawable(this@MainActivity, R.drawable.home_first_broadcast_selector)))
        navigationAdapter.addItem(NavigationAdapter.MenuItem(
            navigationAdapter.getString(R.string.home_nav_member),
            ContextCompat.getDrawable(this@MainActivity, R.drawable.home_history_selector)))
        navigationAdapter.addItem(NavigationAdapter.MenuItem(
            navigationAdapter.getString(R.string.home_nav_me),
            ContextCompat.getDrawable(this@MainActivity, R.drawable.home_mine_selector)))
        navigationAdapter.setOnNavigationListener(this)
        navigationView?.adapter = navigationAdapter
        this.navigationAdapter = navigationAdapter
    }

    override fun initData() {
        // 初始化首页 Fragment
        val pagerAdapter = FragmentPagerAdapter<AppFragment<*>>(this)
        pagerAdapter.addFragment(HomeFragment.newInstance())
        pagerAdapter.addFragment(PremiereDramaFragment.newInstance())
        pagerAdapter.addFragment(ChasingDramasFragment.newInstance())
        pagerAdapter.addFragment(MineFragment.newInstance())
        viewPager?.adapter = pagerAdapter
        this.pagerAdapter = pagerAdapter
        // Called by hand so the fragment class in the launching Intent picks the first page. It
        // must run after pagerAdapter is assigned, or the let in onNewIntent is skipped.
        onNewIntent(intent)
        checkUpdate()
        // The collection runs in lifecycleScope, so it is cancelled when the Activity is
        // destroyed.
        lifecycleScope.launch {
            requestViewModel.apiConfigGlobal()
                .onStart { }
                .onCompletion {   }
                .catch { e ->
                    if (getCode(e) == 500) {
                        this@MainActivity.sendFrontEndErrorMsg("错误码$${getCode(e)}错误原因 ${e.message}接口api/config/global")
                    }
                }
                .collect { response ->
                    saveFreeEpisode(response.data?.free_episode.toString())
                    response.data?.let { saveTemplateBen(it) }
                }
        }
    }

    // 根据 Intent 中携带的 Fragment 类切换页面
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        pagerAdapter?.let { switchFragment(it.getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS) as Class<out AppFragment<*>?>?)) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the current page so onRestoreInstanceState can reselect it after recreation.
        viewPager?.let { outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, it.currentItem) }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // getInt returns 0 when the key is absent, which selects the home page.
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX))
    }

    /**
     * 切换Fragment
     */
    private fun switchFragment(fragmentIndex: Int) {
        // A value of -1 means no page was found and leaves the current page as it is.
        if (fragmentIndex == -1) {
            return
        }
        when (fragmentIndex) {
            // Indices outside 0 to 3 fall through and are ignored. Valid indices move the pager
            // and also update the navigation highlight.
            0, 1,2,3 -> {
                viewPager?.currentItem = fragmentIndex
                navigationAdapter?.setSelectedPosition(fragmentIndex)
            }
        }
    }

    /**
     * [NavigationAdapter.OnNavigationListener]
     */
    override fun onNavigationItemSelected(position: Int): Boolean {
        return when (position) {
            // Only moves the pager. The Boolean is returned to NavigationAdapter, and any position
            // other than 0 to 3 gives false.
            0, 1, 2,3 -> {
                viewPager?.currentItem = position
                true
            }
            else -> false
        }
    }
    override fun onStart() {
        super.onStart()
        val filter = IntentFilter(RecommendFragment.ACTION_NOTIFY_ACTIVITY)
        // The registration in onStart is paired with the unregistration in onStop, so broadcasts
        // are only handled while the Activity is started. If the pairing is broken,
        // unregisterReceiver is called for a receiver that is not registered and throws.
        registerReceiver(receiver,filter, Context.RECEIVER_EXPORTED)
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(receiver)
    }


}
