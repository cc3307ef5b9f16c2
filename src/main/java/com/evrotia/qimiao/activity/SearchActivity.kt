/*
 * Runs a search screen for short dramas served by DPSdk. On start it loads a page of recommended
 * dramas into two grids kept in step: recommendAdapter shows titles in two columns, and
 * dramaAdapter holds the DPDrama objects in three columns. A tap on either grid reads the id from
 * dramaAdapter.data at the tapped position, fetches that drama again and opens DramaDetailActivity
 * with static fields and intent extras. A search replaces only the drama grid and hides the
 * recommended block, and clearing the search box brings that block back and reloads from the first
 * page.
 */
package com.evrotia.qimiao.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.solrivel.binguo.R
import com.evrotia.qimiao.adapter.DramaAdapter
import com.evrotia.qimiao.adapter.RecommendAdapter
import com.evrotia.qimiao.aop.SingleClick
import com.evrotia.qimiao.app.AppActivity
import com.evrotia.qimiao.util.AdapterEmptyView
import com.evrotia.qimiao.util.getFreeEpisode
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.orhanobut.logger.Logger

@Suppress("NAME_SHADOWING")
class SearchActivity : AppActivity() {

    companion object {
        /**
         * Opens the screen with no extras, because the activity loads every list itself.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }

    /**
     * Each view is looked up the first time it is used, so none may be read before the layout from
     * getLayoutId is in place. Read earlier, findViewById returns null and the ?. calls below do
     * nothing.
     */
    private val rvRecommendList by lazy { findViewById<RecyclerView>(R.id.rv_recommend_list) }
    private val rvWorkList by lazy { findViewById<RecyclerView>(R.id.rv_work_list) }
    /**
     * Set in initView. onClick, the text watcher and getDramaRecommendList read its page counter
     * and maxSize, and a lateinit read before initView throws.
     */
    private lateinit var emptyView: AdapterEmptyView //空布局
    /**
     * Holds drama titles as strings, in the same order as dramaAdapter holds the DPDrama objects.
     * The title grid's click handler depends on that order.
     */
    private val recommendAdapter = RecommendAdapter(null)
    /**
     * Holds DPDrama objects. It supplies the ids for clicks on either grid and also receives
     * search results.
     */
    private val dramaAdapter = DramaAdapter(null)
    private val tvSearch by lazy { findViewById<TextView>(R.id.tv_search) }
    private val etDramaName by lazy { findViewById<EditText>(R.id.et_drama_name) }
    private val llRefinish by lazy { findViewById<View>(R.id.ll_refinish) }
    private val rlSearchView by lazy { findViewById<View>(R.id.rl_search_view) }
    private val ivBack by lazy { findViewById<ImageView>(R.id.iv_back) }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    @SingleClick(100)
    override fun onClick(view: View) {
        super.onClick(view)
        if (view == llRefinish){
            // The list refreshes only once it holds at least 10 titles. Both lists are cleared
            // first and the next page is requested with refresh = false, so each title stays at
            // the position of the drama it opens.
            if (recommendAdapter.data.size >= 10){
                // These clears send no change notice. Both grids redraw only when items from the
                // new page arrive in getDramaRecommendList.
                recommendAdapter.data.clear()
                dramaAdapter.data.clear()
                getDramaRecommendList(emptyView.nextPage(), false)
            }
        }
    }

    override fun initView() {
        emptyView = AdapterEmptyView.with(this, rvRecommendList)
        // The button and the keyboard action both pass the box's current text to searchDrama, even
        // when that text is empty.
        tvSearch?.setOnClickListener {
            searchDrama("${etDramaName?.text}")
        }
        ivBack?.setOnClickListener {
            finish()
        }
        setOnClickListener(llRefinish)
        //瀑布流样式
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rvRecommendList?.layoutManager = layoutManager
        rvRecommendList?.adapter = recommendAdapter

        // Three columns for the drama grid, which also shows search results.
        val workLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rvWorkList?.layoutManager = workLayoutManager
        rvWorkList?.adapter = dramaAdapter

        // The first load resets the page and passes refresh = false, so each drama goes into both
        // adapters in the same order.
        getDramaRecommendList(emptyView.resetPage(), false)

        // The title at this position is matched to dramaAdapter.data[position]. That pairing holds
        // only while both adapters were filled together, one drama at a time.
        recommendAdapter.setOnItemClickListener { adapter, view, position ->
            if (!DPSdk.isStartSuccess()) {
                return@setOnItemClickListener
            }
            // 1. 直接设置短剧id进行跳转
            val dramaIds = mutableListOf<Long>()
            // These defaults stay if the try block throws: episode 1 is unlocked, the duration is
            // 10, and the free and lock sets are -1.
            var dramaIndex = 1
            var unlockIndex = 1 // 当前剧集第几集解锁
            var duration = 10 // 进度条总时长
            var freeSet = -1
            var lockSet = -1
            try {
                // If position is past the end of dramaAdapter.data, this line throws, dramaIds
                // stays empty and every value below keeps its default.
                dramaIds.add(dramaAdapter.data[position].id)
                dramaIndex = 1 // 当前剧集第几集
                // Each getFreeEpisode() call must return a non-null value that toInt() accepts. A
                // null throws at !!, the exception is swallowed, and the values not yet assigned
                // keep their defaults. For example, a value that converts to 3 sets unlockIndex,
                // freeSet and lockSet all to 3.
                unlockIndex = getFreeEpisode()!!.toInt() // 当前剧集第几集解锁
                duration = 10 // 进度条总时长
                freeSet = getFreeEpisode()!!.toInt()
                lockSet = getFreeEpisode()!!.toInt()
            }catch (e: Exception){

            }

            // 1. 通过短剧id获取DPDrama
            DPSdk.factory().requestDrama(dramaIds, object : IDPWidgetFactory.DramaCallback {
                override fun onSuccess(dataList: List<DPDrama>?, info: MutableMap<String, Any>?) {
                    // A null or empty answer stops here, and nothing opens.
                    val list = dataList?.takeIf { it.isNotEmpty() } ?: return
                    // 2. 取第一个DPDrama并设置DPDrama.index
                    val drama = list.first()?.apply { index = dramaIndex } ?: return
                    // 3. 进入播放页面
                    val intent = Intent(this@SearchActivity, DramaDetailActivity::class.java)
                    intent.putExtra("drama_gid", dramaIds[0])
                    // The drama and the entry source are passed through static fields rather than
                    // extras. They are set before startActivity, so they are in place when
                    // DramaDetailActivity starts.
                    DramaDetailActivity.outerDrama = drama
                    DramaDetailActivity.enterFrom =
                        DPWidgetDramaDetailParams.DPDramaEnterFrom.DEFAULT
                    intent.putExtra("key_drama_unlock_index", unlockIndex) // 当前解锁的集数
                    intent.putExtra("key_drama_mode", "specific") // 播放模式
                    intent.putExtra("key_drama_free_set", freeSet)
                    intent.putExtra("key_drama_lock_set", lockSet)
                    intent.putExtra("drama_current_duration", duration) // 进度条总时长
                    intent.putExtra("key_drama_infinite_scroll_enabled", true) // 是否开启无限流
                    intent.putExtra("key_drama_custom_report_enabled", false)
                    intent.putExtra("key_drama_hide_left_top_tips", false)  //隐藏播放页左上角提示
                    startActivity(intent)
                }

                override fun onError(code: Int, msg: String?) {
                    Logger.d("request failed, code = $code, msg = $msg")
                }
            })
        }

        // Same flow as the title grid, but here position is the tapped drama's own index in
        // dramaAdapter.
        dramaAdapter.setOnItemClickListener { adapter, view, position ->
            if (!DPSdk.isStartSuccess()) {
                return@setOnItemClickListener
            }
            // 1. 直接设置短剧id进行跳转
            val dramaIds = mutableListOf<Long>()
            var dramaIndex = 1
            var unlockIndex = 1 // 当前剧集第几集解锁
            var duration = 10 // 进度条总时长
            var freeSet = -1
            var lockSet = -1
            try {
                dramaIds.add(dramaAdapter.data[position].id)
                dramaIndex = 1 // 当前剧集第几集
                unlockIndex = getFreeEpisode()!!.toInt() // 当前剧集第几集解锁
                duration = 10 // 进度条总时长
                freeSet = getFreeEpisode()!!.toInt()
                lockSet = getFreeEpisode()!!.toInt()
            }catch (e: Exception){

            }

            // 1. 通过短剧id获取DPDrama
            DPSdk.factory().requestDrama(dramaIds, object : IDPWidgetFactory.DramaCallback {
                override fun onSuccess(dataList: List<DPDrama>?, info: MutableMap<String, Any>?) {
                    val list = dataList?.takeIf { it.isNotEmpty() } ?: return
                    // 2. 取第一个DPDrama并设置DPDrama.index
                    val drama = list.first()?.apply { index = dramaIndex } ?: return
                    // 3. 进入播放页面
                    val intent = Intent(this@SearchActivity, DramaDetailActivity::class.java)
                    intent.putExtra("drama_gid", dramaIds[0])
                    DramaDetailActivity.outerDrama = drama
                    DramaDetailActivity.enterFrom =
                        DPWidgetDramaDetailParams.DPDramaEnterFrom.DEFAULT
                    intent.putExtra("key_drama_unlock_index", unlockIndex) // 当前解锁的集数
                    intent.putExtra("key_drama_mode", "specific") // 播放模式
                    intent.putExtra("key_drama_free_set", freeSet)
                    intent.putExtra("key_drama_lock_set", lockSet)
                    intent.putExtra("drama_current_duration", duration) // 进度条总时长
                    intent.putExtra("key_drama_infinite_scroll_enabled", true) // 是否开启无限流
                    intent.putExtra("key_drama_custom_report_enabled", false)
                    intent.putExtra("key_drama_hide_left_top_tips", false)  //隐藏播放页左上角提示
                    startActivity(intent)
                }

                override fun onError(code: Int, msg: String?) {
                    Logger.d("request failed, code = $code, msg = $msg")
                }
            })
        }

        // Accepts the Done, Next and Send actions or a hardware Enter key press. Returning true
        // consumes the event after the search runs and the keyboard is hidden. Returning false
        // leaves any other action to default handling.
        etDramaName?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            ) {
                searchDrama("${etDramaName?.text}")
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(etDramaName?.windowToken, 0)
                return@setOnEditorActionListener true
            }
            false
        }

    }

    /**
     * 获取到推荐列表数据
     * @param currentPage 当前页数
     * @param refresh 刷新
     */
    private fun getDramaRecommendList(currentPage : Int, refresh : Boolean){
        // Requests page currentPage of recommended dramas, with emptyView.maxSize items per page.
        // Results are appended, so callers clear the adapters first when they want a fresh list.
        DPSdk.factory().requestAllDramaByRecommend(
            currentPage,
            emptyView.maxSize,
            object : IDPWidgetFactory.DramaCallback {
                override fun onSuccess(dataList: List<DPDrama>?, info: MutableMap<String, Any>?) {
                    Logger.d("request success, drama size = " + dataList?.size)
                    // Every call in this class passes refresh = false, so only the else branch
                    // below runs, and both adapters grow by one entry per drama.
                    if (dataList != null) {
                        for (drama in dataList) {
                            Logger.d("drama:=================" + drama.title)
                            // With refresh set, only titles are appended. Otherwise the drama and
                            // its title are appended together, one by one.
                            if (refresh){
                                recommendAdapter.addData(
                                    drama.title
                                )
                                recommendAdapter.notifyDataSetChanged()
                            }else{
                                dramaAdapter.addData(drama)
                                recommendAdapter.addData(drama.title)
                                // Both grids are notified once per drama, so a page of n items
                                // redraws them n times.
                                recommendAdapter.notifyDataSetChanged()
                                dramaAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }

                // A failed page is only logged, and both grids keep whatever they already held.
                override fun onError(code: Int, msg: String?) {
                    Logger.d("request failed, code = $code, msg = $msg")
                }
            }
        )
    }

    override fun initData() {
        /**
         * etsearch输入框监听搜索内容，清空时回到推荐列表
         */
        etDramaName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Only a fully cleared box triggers anything here. It shows the recommended grid and
            // search bar again, empties both adapters with setList(null) and reloads from the
            // reset page. Typing text starts no search until the button or keyboard action.
            override fun afterTextChanged(s: Editable?) {
                if ("" == s.toString()){
                    rvRecommendList?.visibility = View.VISIBLE
                    rlSearchView?.visibility = View.VISIBLE
                    dramaAdapter.setList(null)
                    recommendAdapter.setList(null)
                    getDramaRecommendList(emptyView.resetPage(), false)
                }
            }
        })
    }

    private fun searchDrama(query: String){
        if (DPSdk.isStartSuccess()){
            // Asks for the first page of up to 20 matches for the query.
            DPSdk.factory().searchDrama(query, true, 1, 20, object : IDPWidgetFactory.DramaCallback {
                override fun onSuccess(dataList: List<DPDrama>?, info: MutableMap<String, Any>?) {
                    Logger.d("=========>${dataList}")
                    // A null dataList fails this test and takes the else branch. That branch hides
                    // the same views and clears dramaAdapter, but it adds nothing and shows no
                    // toast.
                    if (dataList?.size == 0){
                        rvRecommendList?.visibility = View.GONE
                        rlSearchView?.visibility = View.GONE
                        // Both adapters are emptied here, so the title list must be refilled
                        // before its grid is shown again, as the text watcher does.
                        dramaAdapter.data.clear()
                        recommendAdapter.data.clear()
                        dramaAdapter.notifyDataSetChanged()
                        recommendAdapter.notifyDataSetChanged()
                        Toast.makeText(this@SearchActivity, "暂无数据", Toast.LENGTH_SHORT).show()
                    }else{
                        // Only dramaAdapter is cleared and refilled here. recommendAdapter keeps
                        // its titles while its grid is hidden.
                        dramaAdapter.data.clear()
                        dramaAdapter.notifyDataSetChanged()
                        rlSearchView?.visibility = View.GONE
                        rvRecommendList?.visibility = View.GONE
                        dataList?.forEach{
                            Logger.d("drama:${it}")
                            dramaAdapter.addData(it)
                            dramaAdapter.notifyDataSetChanged()
                        }
                    }
                }
                // Search errors are ignored, and the screen stays as it was.
                override fun onError(code: Int, msg: String?) {
                }
            })
        }else{
            // If the SDK has not started, the query is dropped after this log.
            Logger.d("sdk还未初始化")
        }
    }
}
