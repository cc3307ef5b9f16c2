/*
 * Builds a home screen with a row of category tags above a three-column staggered grid of dramas
 * loaded through DPSdk, plus an optional promoted drama card. initView wires pull-to-refresh,
 * load-more and tag clicks. mCategory decides whether getAllDrama or getCateList fills the shared
 * dramaAdapter, and emptyView supplies the page numbers and maxSize. Tapping a grid item or the
 * card's pay area requests that drama by id and opens DramaDetailActivity with unlock counts taken
 * from freeEpisode. onResume retries a load that ran before the SDK had started and asks
 * requestViewModel.apiSeries whether to show the card; the card elements are kept in elementMap so
 * that onPause and onDestroy can pause or destroy them.
 */
package com.evrotia.qimiao.fragment.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.solrivel.binguo.R

import com.evrotia.qimiao.activity.DramaDetailActivity
import com.evrotia.qimiao.activity.MainActivity
import com.evrotia.qimiao.adapter.DramaAdapter
import com.evrotia.qimiao.adapter.TagAdapter
import com.evrotia.qimiao.app.AppApplication
import com.evrotia.qimiao.app.TitleBarFragment
import com.evrotia.qimiao.dialog.WaitDialog
import com.evrotia.qimiao.entity.DataXBen
import com.evrotia.qimiao.util.AdapterEmptyView
import com.evrotia.qimiao.util.freeEpisode
import com.evrotia.qimiao.util.oAId
import com.evrotia.qimiao.util.saveAdDramaId
import com.evrotia.qimiao.viewmodel.BaseData
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaCardParams
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.IDPElement
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.orhanobut.logger.Logger
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.youth.banner.util.BannerUtils

import java.util.Random

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * Fragment hosted by MainActivity. Its lists live in two adapters that are created in the init
 * block and refilled by the SDK callbacks.
 */
class RecommendFragment : TitleBarFragment<MainActivity>() {

    companion object {
        /**
         * Action string for the broadcasts sent by notifyActivity. A receiver must register for
         * exactly this value to get the "message" extra.
         */
        val ACTION_NOTIFY_ACTIVITY = "com.example.ACTION_NOTIFY_ACTIVITY"

        @JvmStatic
        fun newInstance(): RecommendFragment {
            // Takes no arguments. All state starts from the field initialisers and the init block.
            return RecommendFragment()
        }
    }

    /**
     * The lazy views are looked up on first access, which is in initView after the layout from
     * getLayoutId exists. The ?. calls elsewhere allow for a null lookup result.
     */
    private val rvTab by lazy { findViewById<RecyclerView>(R.id.rv_tab) }
    private val rvWorkList by lazy { findViewById<RecyclerView>(R.id.rv_work_list) }
    /**
     * Although declared lateinit, it is assigned in the init block, so it already exists when
     * initView registers listeners on it.
     */
    private lateinit var tagAdapter: TagAdapter
    /**
     * Shared by getAllDrama and getCateList. Each of them clears and refills this one adapter, so
     * whichever callback arrives last decides what the grid shows.
     */
    private var dramaAdapter: DramaAdapter
    /**
     * Created in initView. loadMore, refresh, the onResume retry and both list callbacks read its
     * page helpers and maxSize, so none of them may run before initView.
     */
    private lateinit var emptyView: AdapterEmptyView
    /**
     * Holds the category names from the SDK, without the "全部" entry that getCategoryList puts in
     * front of them in tagAdapter.
     */
    private var tabList = ArrayList<String>()
    /**
     * "全部" selects the unfiltered list. Any other value is a category name taken from
     * tagAdapter.data and passed to requestDramaByCategory.
     */
    private var mCategory = "全部"
    private val sfRefresh by lazy { findViewById<SmartRefreshLayout>(R.id.sf_refresh) }

    private val flContainer1 by lazy { findViewById<FrameLayout>(R.id.fl_container1) }
    private val tvDramaTitle by lazy { findViewById<TextView>(R.id.tv_drama_title) }
    private val tvDramaDesc by lazy { findViewById<TextView>(R.id.tv_drama_desc) }
    private val tvDramaType by lazy { findViewById<TextView>(R.id.tv_drama_type) }
    private val llPay by lazy { findViewById<View>(R.id.ll_pay) }
    private val llAdDrama by lazy { findViewById<View>(R.id.ll_ad_drama) }
    /**
     * Filled from thirdSeriesName in the apiSeries answer. It is parsed with toInt for the card
     * and with toLong for the drama request.
     */
    private var mDramaId = ""  // 短剧id

    /**
     * Starts true and is cleared only by getAllDrama when the SDK has not started. onResume's
     * delayed check reads it to decide whether to run the initial load again.
     */
    private var isInitFlag = true

    /**
     * 页面
     */
    override fun getLayoutId(): Int {
        // The lazy view lookups above must resolve to ids inside this layout.
        return R.layout.fragment_recommend
    }


    private fun loadMore(refreshLayout: RefreshLayout) {
        // Category paging uses emptyView.resetPage() and the "全部" list uses nextPage().
        // getAllDrama with isFresh = false appends to the list instead of replacing it.
        if (mCategory != "全部") {
            getCateList(mCategory, emptyView.resetPage())
        } else {
            getAllDrama(emptyView.nextPage(), false)
        }
        // This runs as soon as the request has been issued, before any answer. The success
        // callback later calls finishLoadMore or finishLoadMoreWithNoMoreData again, depending on
        // the size of the page.
        sfRefresh?.finishLoadMore()
    }

    /**
     * Starting offset from 0 to 19 for the first unfiltered load, picked once in initView.
     */
    private var random = 0

    /**
     * In category mode two requests go out; only the category's list is shown, as getAllDrama
     * shows a fresh unfiltered list only while "全部" is selected.
     */
    private fun refresh(refreshLayout: RefreshLayout) {
        if (mCategory != "全部") {
            // The category refresh reloads the category from its first page, like a tag click,
            // while the "全部" list gets a new offset from 0 to 19 on each refresh.
            getCateList(mCategory, emptyView.resetPage())
            // The callback of this call still broadcasts "1" through notifyActivity. It then
            // returns before touching the grid, because isFresh is true and a category is
            // selected.
            getAllDrama(Random().nextInt(20), true)
        } else {
            getAllDrama(Random().nextInt(20), true)
        }
    }

    /**
     * Index of the selected tag, read by ItemSelectedCallBack while rows are bound. The default 0
     * matches "全部", which getCategoryList always puts first.
     */
    internal var mPosition = 0
    override fun initView() {
        random = Random().nextInt(20)
        // Can run before emptyView is assigned, because getCategoryList never reads emptyView.
        getCategoryList()
        sfRefresh?.setOnRefreshListener {
            refresh(it)
        }
        sfRefresh?.setOnLoadMoreListener {
            loadMore(it)
        }
        // Must come before the getAllDrama call below, which reads emptyView.maxSize when it
        // builds its request.
        emptyView = AdapterEmptyView.with(requireContext(), rvWorkList)
        //初始化就请求几条短剧
        getAllDrama(random, true)
        rvWorkList?.adapter = dramaAdapter
        // Three columns laid out vertically. Items keep their own heights, so the columns may end
        // at different lengths.
        var manager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rvWorkList?.layoutManager = manager
        tagAdapter.setOnItemClickListener { adapter, view, position ->
            mPosition = position
            // Rebinding the rows makes ItemSelectedCallBack compare each row with the new
            // mPosition, which moves the highlight to the tapped tag.
            tagAdapter.notifyDataSetChanged()
            mCategory = tagAdapter.data[position]
            if(mCategory=="全部"){
                // The grid's backing list is emptied at once. The fresh load then clears it again,
                // calls notifyDataSetChanged and refills it with setList.
                dramaAdapter.data.clear()
                getAllDrama(Random().nextInt(20), true)
            }else{
                // Switching to a category always starts from the page given by resetPage. That
                // list replaces what the grid showed, whatever its page number.
                getCateList(mCategory, emptyView.resetPage())
            }

            tagAdapter.setItemSelectedCallBack(object : TagAdapter.ItemSelectedCallBack {
                override fun convert(holder: BaseViewHolder, position: Int) {
                    var viewLl = holder.getView<View>(R.id.ll_tag_view)
                    var viewTvTag = holder.getView<TextView>(R.id.tv_tag_name)
                    if (position == mPosition) {
                        viewLl.setBackgroundResource(R.drawable.view_tag_on_bg)
                        viewTvTag.setTextColor(resources.getColor(R.color.main_text_color))

                    } else {
                        viewLl.setBackgroundResource(R.drawable.view_tag_off_bg)
                        viewTvTag.setTextColor(resources.getColor(R.color.black))
                    }
                }
            })

        }
        // Initial styling: the row equal to mPosition gets view_tag_on_bg and main_text_color, and
        // every other row gets view_tag_off_bg and black text.
        tagAdapter.setItemSelectedCallBack(object : TagAdapter.ItemSelectedCallBack {
            override fun convert(holder: BaseViewHolder, position: Int) {
                var viewLl = holder.getView<View>(R.id.ll_tag_view)
                var viewTvTag = holder.getView<TextView>(R.id.tv_tag_name)
                if (position == mPosition) {
                    viewLl.setBackgroundResource(R.drawable.view_tag_on_bg)
                    viewTvTag.setTextColor(resources.getColor(R.color.main_text_color))

                } else {
                    viewLl.setBackgroundResource(R.drawable.view_tag_off_bg)
                    viewTvTag.setTextColor(resources.getColor(R.color.black))
                }
            }
        })

        // Each play setting starts from a default of 5 or 1. The try block then overrides them,
        // and the chosen drama's id is sent to requestDrama.
        dramaAdapter.setOnItemClickListener { adapter, view, i -> //点击进入播放页
            if (DPSdk.isStartSuccess()) {
                var list: MutableList<Long> = mutableListOf()
                var currentIndex = 1 //当前播放的集数，从 1 开始
                var mode = "specific" // 指定解锁集数模式
                var unlockIndex = 5 // 解锁集数
                var progress = 10 // 视频播放起始位置
                var tips = 5 // 免费集数
                var drawerUnlockIndex = 5 // 锁定集数
                // The id is added first, so it survives a failure further down. If freeEpisode is
                // "3", unlockIndex, tips and drawerUnlockIndex all become 3. If freeEpisode is
                // null, !! throws, the exception is swallowed, and all three stay 5.
                try {
                    list.add(dramaAdapter.data[i].id) // 短剧 id
                    currentIndex = 1 // 表示默认播放第一集
                    unlockIndex = freeEpisode!!.toInt()
                    progress = 10 // 视频播放起始位置
                    tips = freeEpisode!!.toInt() // 免费集数
                    drawerUnlockIndex = freeEpisode!!.toInt() // 锁定集数
                } catch (e: Exception) {

                }


                DPSdk.factory().requestDrama(list, object : IDPWidgetFactory.DramaCallback {
                    override fun onError(code: Int, message: String?) {
                        Logger.d("request failed, code = $code, msg = $message")
                    }

                    override fun onSuccess(dramaList: List<DPDrama?>?, extraData: Map<String, Any?>?) {

                        if (dramaList == null || dramaList.isEmpty()) {
                            return
                        }
                        // Only the first entry is used. A null first entry ends the callback
                        // without opening anything.
                        val dpDrama = dramaList.first() ?: return

                        dpDrama.index = currentIndex
                        // The answer can arrive after the fragment has been detached. Returning
                        // here avoids requireContext throwing when there is no context.
                        context ?: return

                        val intent = Intent(requireContext(), DramaDetailActivity::class.java)
                        intent.putExtra("drama_gid", list[0])
                        // The DPDrama object and the entry source are passed through static fields
                        // of DramaDetailActivity. Everything else travels as intent extras, and
                        // all of it is set before startActivity.
                        DramaDetailActivity.outerDrama = dpDrama
                        DramaDetailActivity.enterFrom =
                            DPWidgetDramaDetailParams.DPDramaEnterFrom.DEFAULT
                        // The unlock index, free set and lock set carry the same freeEpisode value
                        // whenever it parses, and 5 otherwise.
                        intent.putExtra("key_drama_unlock_index", unlockIndex)
                        intent.putExtra("key_drama_mode", mode)
                        intent.putExtra("key_drama_free_set", tips)
                        intent.putExtra("key_drama_lock_set", drawerUnlockIndex)

                        intent.putExtra("drama_current_duration", progress)
                        intent.putExtra(
                            "key_drama_infinite_scroll_enabled",
                            true
                        )
                        intent.putExtra("key_drama_custom_report_enabled", false)
                        intent.putExtra("key_drama_hide_left_top_tips", false)
                        requireContext().startActivity(intent)
                    }
                })
            } else {
                Toast.makeText(requireContext(), "sdk还未初始化", Toast.LENGTH_SHORT).show()
            }
        }
        // Same launch flow as a grid tap, except that the drama id comes from mDramaId, which the
        // apiSeries answer in onResume sets.
        llPay?.setOnClickListener { //点击进入播放页
            if (DPSdk.isStartSuccess()) {
                var list: MutableList<Long> = mutableListOf()
                var currentIndex = 1 //当前播放的集数，从 1 开始
                var mode = "specific" // 指定解锁集数模式
                var unlockIndex = 5 // 解锁集数
                var progress = 10 // 视频播放起始位置
                // Copies unlockIndex while it still holds its default, so tips also starts at 5.
                var tips = unlockIndex // 免费集数
                var drawerUnlockIndex = 5 // 锁定集数
                try {
                    list.add(mDramaId.toLong()) // 短剧 id
                    currentIndex = 1 // 表示默认播放第一集
                    unlockIndex = freeEpisode!!.toInt()
                    progress = 10 // 视频播放起始位置
                    tips = freeEpisode!!.toInt() // 免费集数
                    drawerUnlockIndex = freeEpisode!!.toInt() // 锁定集数
                } catch (e: Exception) {

                }


                DPSdk.factory().requestDrama(list, object : IDPWidgetFactory.DramaCallback {
                    override fun onError(code: Int, message: String?) {
                        Logger.d("request failed, code = $code, msg = $message")
                    }

                    override fun onSuccess(dramaList: List<DPDrama?>?, extraData: Map<String, Any?>?) {

                        if (dramaList == null || dramaList.isEmpty()) {
                            return
                        }
                        val dpDrama = dramaList.first() ?: return

                        dpDrama.index = currentIndex
                        context ?: return

                        val intent = Intent(requireContext(), DramaDetailActivity::class.java)
                        intent.putExtra("drama_gid", list[0])
                        DramaDetailActivity.outerDrama = dpDrama
                        DramaDetailActivity.enterFrom = DPWidgetDramaDetailParams.DPDramaEnterFrom.DEFAULT
                        intent.putExtra("key_drama_unlock_index", unlockIndex)
                        intent.putExtra("key_drama_mode", mode)
                        intent.putExtra("key_drama_free_set", tips)
                        intent.putExtra("key_drama_lock_set", drawerUnlockIndex)

                        intent.putExtra("drama_current_duration", progress)
                        intent.putExtra(
                            "key_drama_infinite_scroll_enabled",
                            true
                        )
                        intent.putExtra("key_drama_custom_report_enabled", false)
                        intent.putExtra("key_drama_hide_left_top_tips", false)
                        requireContext().startActivity(intent)
                    }
                })
            } else {
                Toast.makeText(requireContext(), "sdk还未初始化", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Does nothing when the SDK has not started, since there is no else branch. The page size
     * passed is Int.MAX_VALUE, while the no-more-data check below compares against
     * emptyView.maxSize.
     */
    private fun getCateList(category: String, page: Int) {
        if (DPSdk.isStartSuccess()) {
            DPSdk.factory().requestDramaByCategory(category, page, Int.MAX_VALUE, object : IDPWidgetFactory.DramaCallback {
                    override fun onSuccess(dataList: List<DPDrama>?, extra: Map<String, Any>?) {
                        Logger.d("request success, drama size = " + dataList?.size)

                        // Both branches clear the adapter first, so category results always
                        // replace the grid and are never appended. Only the else branch ends the
                        // refresh animation and sets the empty view.
                        if (emptyView.isPageGreaterOne()) {
                            dramaAdapter.data.clear()
                            dramaAdapter.notifyDataSetChanged()
                            if (dataList != null) {
                                for (drama in dataList) {
                                    Logger.d("drama:$drama")
                                    dramaAdapter
                                        .addData(drama)

                                    dramaAdapter.notifyDataSetChanged()
                                }
                            }
                        } else {
                            dramaAdapter.data.clear()
                            dramaAdapter.notifyDataSetChanged()
                            dramaAdapter!!.setList(dataList)
                            sfRefresh?.finishRefresh()
                            if (dataList!!.isEmpty()) {
                                emptyView.getEmptyDataView("暂无作品", R.drawable.ic_list_empty)?.let {
                                    dramaAdapter.setEmptyView(it)
                                }
                            }
                        }

                        // A page shorter than maxSize marks the end. For example, 7 items with a
                        // larger maxSize switch load-more to the no-more-data state.
                        if (dataList!!.size < emptyView.maxSize) {
                            sfRefresh?.finishLoadMoreWithNoMoreData()
                        } else {
                            sfRefresh?.finishLoadMore()
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        context ?: return
                        Toast.makeText(requireContext(), "按分类查询短剧失败", Toast.LENGTH_SHORT).show()
                        // Closes any dialog the base class shows. The error is reported to the
                        // user only while a context exists.
                        hideDialog()
                    }
                })
        }
    }

    override fun onResume() {
        super.onResume()
        // The retry happens only after isInitFlag has been cleared, which is done only when
        // getAllDrama found the SDK not started. The retry sets it back to true, and getAllDrama
        // clears it again while the SDK is still not started.
        Handler().postDelayed({
            if (!isInitFlag) {
                isInitFlag = true
                getCategoryList()
                // A full reload from the page given by resetPage. The category list is fetched
                // again too, because getCategoryList also does nothing while the SDK is not
                // started.
                getAllDrama(emptyView.resetPage(), true)
            }
        }, 300)
        // catch covers only the upstream flow, not an exception thrown inside collect. An answer
        // without data hides the card like display false.
        lifecycleScope.launch {
            requestViewModel.apiSeries(oAId.toString())
                .onStart { }
                .onCompletion { }
                .catch { }
                .collect { data: BaseData<DataXBen> ->
                    if (data.data?.display == true) {
                        // Only type 1 builds a card. With display true and any other type, neither
                        // the card's visibility nor the saved id is changed.
                        if (data.data!!.type == 1) {
                            llAdDrama?.visibility = View.VISIBLE
                            val params = DPWidgetDramaCardParams.obtain()
                            params.width(220)
                            params.hideSoundButton(false)
                            params.hideReplayButton(false)
                            params.muteDefault(false)
                            params.looping(true)
                            params.autoPlay(true)
                            mDramaId = data.data!!.thirdSeriesName
                            // Stores the id of the promoted drama. The else branch below stores ""
                            // when the server hides the card.
                            saveAdDramaId(mDramaId)
                            if (DPSdk.isStartSuccess()) {
                                BannerUtils.setBannerRound(flContainer1, 10f)
                                // The card is built only when the SDK has started. The same id, as
                                // a Long, fetches the drama's details for the text views.
                                createCard(params!!, mDramaId.toInt(), flContainer1!!)
                                val list: MutableList<Long> = ArrayList()
                                list.add(mDramaId.toLong())
                                DPSdk.factory().requestDrama(list, object : IDPWidgetFactory.DramaCallback {
                                    override fun onError(code: Int, message: String?) {
                                        Logger.d("request failed, code = $code, msg = $message")
                                    }

                                    override fun onSuccess(dataList: List<DPDrama>?, extra: Map<String, Any>?) {
                                        if (dataList != null) {
                                            for (drama in dataList) {
                                                // Every returned drama writes to the same three
                                                // views, so the last entry in the list is the one
                                                // shown.
                                                tvDramaTitle?.text = drama.title
                                                tvDramaDesc?.text = drama.desc
                                                tvDramaType?.text = drama.type
                                            }
                                        }
                                    }
                                })
                            }
                        }
                    } else {
                        // Hides the whole promoted block and clears the stored id whenever display
                        // is not true or data is missing.
                        llAdDrama?.visibility = View.GONE
                        saveAdDramaId("")
                    }
                }
        }
    }

    /**
     * Left empty; all loading starts from initView and onResume.
     */
    override fun initData() {

    }

    @SuppressLint("NotifyDataSetChanged")
    private fun getAllDrama(page: Int, isFresh: Boolean) {
        if (DPSdk.isStartSuccess()) {
            // Uses page as the offset and emptyView.maxSize as the page size. The same maxSize
            // later decides whether more data may exist.
            DPSdk.factory().requestAllDrama(
                page,
                emptyView.maxSize,
                true,
                object : IDPWidgetFactory.DramaCallback {
                    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
                    override fun onSuccess(dataList: List<DPDrama>?, extra: Map<String, Any>?) {
                        Logger.d("request success, drama size = " + dataList?.size)

                        // Every successful load broadcasts "1" to the host activity, unless the
                        // fragment is no longer attached. A fresh unfiltered list is dropped
                        // once a category tag is selected.
                        activity ?: return
                        notifyActivity("1")
                        if (isFresh && mCategory != "全部") return

                        // Appends rows one at a time and calls notifyDataSetChanged after each
                        // one.
                        if (!isFresh) {
                            Logger.d("加载更多=======")
                            //没有刷新状态，就加
                            if (dataList != null) {
                                for (drama in dataList) {
                                    dramaAdapter.addData(drama)
                                    dramaAdapter.notifyDataSetChanged()
                                }
                            }

                            sfRefresh?.finishLoadMore()
                        } else {
                            Logger.d("下拉刷新=======")
                            //刷新状态
                            dramaAdapter.data.clear()
                            dramaAdapter.notifyDataSetChanged()
                            dramaAdapter.setList(dataList)
                            sfRefresh?.finishRefresh()

                            if (dataList!!.isEmpty()) {
                                emptyView.getEmptyDataView(
                                    "暂无作品",
                                    R.drawable.ic_list_empty
                                )?.let {
                                    dramaAdapter!!.setEmptyView(it)
                                }
                            }
                        }

                        // The same end-of-data rule as in getCateList. A full page keeps load-more
                        // enabled, and a short page turns it off.
                        if (dataList!!.size < emptyView.maxSize) {
                            sfRefresh?.finishLoadMoreWithNoMoreData()
                        } else {
                            sfRefresh?.finishLoadMore()
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        Logger.d("request failed, code = $code, msg = $message")
                    }
                })
        } else {
            // Clearing isInitFlag arms the retry in onResume. The wait dialog appears only when
            // the grid has nothing to show yet.
            isInitFlag = false
            if (dramaAdapter.data.size == 0) {
                WaitDialog.Builder(requireContext()).show()
            }
            Logger.d("初始化失败---------------")
        }
    }

    //侧边栏数据获取
    @SuppressLint("NotifyDataSetChanged")
    private fun getCategoryList() {

        // When the SDK has not started this only logs, and the onResume retry calls it again
        // later.
        if (DPSdk.isStartSuccess()) {
            DPSdk.factory().requestDramaCategoryList(object : IDPWidgetFactory.DramaCategoryCallback {
                override fun onError(code: Int, message: String?) {
                    Logger.d("失败=======>$tabList")
                    Logger.d("request failed, code = $code, msg = $message")
                }

                override fun onSuccess(categoryList: List<String>?) {
                    if (categoryList == null) {
                        return
                    }
                    val iterator: ListIterator<String> = categoryList.listIterator()


                    // tabList is rebuilt from scratch, so repeated calls never duplicate
                    // categories.
                    tabList.clear()

                    // 迭代遍历列表
                    while (iterator.hasNext()) {
                        tabList.add(iterator.next())
                    }


                    // An empty answer leaves the existing tags unchanged. Otherwise "全部" goes in
                    // at index 0, followed by the SDK categories, and the adapter is attached to
                    // rvTab only at this point.
                    if (tabList.size != 0) {
                        tagAdapter.data.clear()
                        tagAdapter.addData("全部")
                        tagAdapter.addData(tabList)
                        rvTab?.adapter = tagAdapter
                        tagAdapter.notifyDataSetChanged()

                    }
                }
            })
        } else {
            Logger.d("1111111111111")
        }
    }

    override fun onPause() {
        super.onPause()
        // 暂停视频
        for (entry in elementMap.entries) {
            // Pauses every card element stored by createCard.
            entry.value.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 销毁视频播放器，释放资源
        for (entry in elementMap.entries) {
            // Destroys every stored card element when the fragment is destroyed.
            entry.value.destroy()
        }
    }


    /**
     * Card elements are keyed by drama id so that onPause and onDestroy can pause and destroy
     * every loaded card. A repeat id destroys and replaces the earlier entry.
     */
    private val elementMap: MutableMap<Int, IDPElement> = LinkedHashMap()

    /**
     * 加载短剧模板卡片
     */
    internal fun createCard(params: DPWidgetDramaCardParams, id: Int, layout: ViewGroup) {
        // Loads the card for the given id. On success its view replaces the container's content,
        // and a mute toggle icon is added on top of it.
        DPSdk.factory().loadDramaCard(params, id, object : IDPWidgetFactory.Callback {
            override fun onSuccess(element : IDPElement?) {

                if (element != null) {
                    val view = element.view
                    if (view != null) {
                        // The icon is built with the application context rather than the
                        // fragment's context.
                        var imageView = ImageView(AppApplication.instance)

                        imageView.setImageResource(R.drawable.voice_ic)


                        // FrameLayout sizes and margins are in pixels, so the icon is 40 by 40 px
                        // in the bottom end corner, with 20 px margins.
                        val layoutParams = FrameLayout.LayoutParams(40, 40)
                        layoutParams.gravity = Gravity.BOTTOM or Gravity.END

                        layoutParams.setMargins(20,20,20,20);


                        imageView.layoutParams = layoutParams




                        // Clearing the container first leaves only the newest card and its icon in
                        // it.
                        layout.removeAllViews()
                        layout.addView(view)
                        layout.addView(imageView)
                        mMuted = false

                        // 切换静音状态
                        imageView.setOnClickListener {
                            // The icon is removed and added again after its image changes. It ends
                            // as the last child, so it is drawn above the card's view.
                            layout.removeView(imageView)
                            // mMuted true means the card is muted. It is set false for each new
                            // card, which matches muteDefault(false) and the voice_ic icon.
                            if (mMuted == true) {
                                element.setMute(false)
                                imageView.setImageResource(R.drawable.voice_ic)
                                mMuted = false
                            } else {
                                element.setMute(true)
                                imageView.setImageResource(R.drawable.mute_ic)
                                mMuted = true
                            }
                            layout.addView(imageView)
                        }


                    }
                    // The element is stored even when it has no view. put returns the element
                    // stored before under this id, and that one is destroyed.
                    elementMap.put(id, element)?.destroy()
                }
            }

            // Errors are ignored, and the container keeps whatever it showed before.
            override fun onError(code: Int, msg: String?) {

            }
        })
    }

    /**
     * A single flag shared by all cards. Because it is nullable, the toggle tests it with == true.
     */
    private var mMuted: Boolean? = false;

    /**
     * Broadcasts a boolean under the "data" extra with its own action, separate from
     * ACTION_NOTIFY_ACTIVITY.
     */
    private fun sendBroadcastToActivity(data: Boolean) {
        val intent = Intent("com.example.MY_ACTION")
        intent.putExtra("data", data)
        requireActivity().sendBroadcast(intent)
    }

    /**
     * requireActivity throws when the fragment is detached, which is why getAllDrama checks
     * activity before calling this.
     */
    fun notifyActivity(message: String) {
        // 发送广播
        val intent = Intent(ACTION_NOTIFY_ACTIVITY)
        intent.putExtra("message", message)
        requireActivity().sendBroadcast(intent)
    }



    /**
     * Runs at construction, before initView, so both adapters exist when listeners are registered
     * and when they are attached to the lists.
     */
    init {
        tagAdapter = TagAdapter(null)
        dramaAdapter = DramaAdapter(null)
    }
}
