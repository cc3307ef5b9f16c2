/*
 * Shows the user's followed dramas as a three-column staggered list that pages through
 * requestViewModel.apiFollowLists, with pull-to-refresh and load-more both feeding getHistoryList.
 * AdapterEmptyView holds the page counter: refresh and onResume reset it, load-more advances it,
 * and the collector reads it back to decide between appending and replacing. Tapping an item asks
 * the short-drama SDK for that series and, on success, opens DramaDetailActivity with episode and
 * unlock settings. emptyView must be assigned in initView before any of these paths run, because
 * reading an unassigned lateinit property throws.
 */
package com.evrotia.qimiao.fragment

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.solrivel.binguo.R
import com.evrotia.qimiao.activity.DramaDetailActivity
import com.evrotia.qimiao.activity.MainActivity
import com.evrotia.qimiao.adapter.HistoryAdapter
import com.evrotia.qimiao.app.TitleBarFragment
import com.evrotia.qimiao.util.AdapterEmptyView
import com.evrotia.qimiao.util.EasyUtil
import com.evrotia.qimiao.util.getFreeEpisode
import com.evrotia.qimiao.viewmodel.getCode
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.orhanobut.logger.Logger
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class ChasingDramasFragment : TitleBarFragment<MainActivity>(){

    private val llHomeTop by lazy { findViewById<LinearLayout>(R.id.ll_home_top) }
    private val rvHistoryWork by lazy { findViewById<RecyclerView>(R.id.rv_history_work) }
    /**
     * Starts with null data. The item-click handler reads rows from it by position, and
     * getHistoryList fills or replaces its contents.
     */
    var dramaAdapter: HistoryAdapter = HistoryAdapter(null) // 剧数据列表
    private val sfRefresh by lazy { findViewById<SmartRefreshLayout>(R.id.sf_refresh) }
    /**
     * Shared by refresh, loadMore, onResume and getHistoryList for paging, page size and the
     * empty-state view.
     */
    private lateinit var emptyView: AdapterEmptyView

    companion object {
        const val TAG = "DrawFragment"
        @JvmStatic
        fun newInstance(): ChasingDramasFragment {
            val args = Bundle()
            val fragment = ChasingDramasFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chasing_dramas
    }

    override fun initView() {
       mLayoutParams = (LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ))
        // The top margin clears the status bar plus 20, so a status-bar height of 72 gives a top
        // margin of 92.
        mLayoutParams?.setMargins(0, EasyUtil.getStatusBarHeight(context) + 20, 0, 10)
        llHomeTop?.layoutParams = mLayoutParams
        sfRefresh?.setOnRefreshListener { refresh(it) }
        sfRefresh?.setOnLoadMoreListener { loadMore(it) }
        //空布局与分页辅助
        emptyView = AdapterEmptyView.with(requireContext(), rvHistoryWork)
        rvHistoryWork?.adapter = dramaAdapter
        // Three vertical spans, so items flow across three columns and each column can have its
        // own height.
        val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rvHistoryWork?.layoutManager = layoutManager

        dramaAdapter.setOnItemClickListener { adapter, view, position ->
            if (DPSdk.isStartSuccess()) {
                val seriesList = mutableListOf<Long>()
                // These defaults survive whenever the try block throws partway. For example, if
                // getFreeEpisode() returns null, the first !! throws after seriesList and index
                // are set, so unlockIndex, freeSet and lockSet all stay 5.
                var index = 1;
                var unlockIndex = 5
                var freeSet = 5
                var lockSet = 5
                var dramaCurrentDuration = 10

                try {
                    seriesList.add(dramaAdapter.data[position].series_id.toLong())
                    index = dramaAdapter.data[position].episode
                    // The same free-episode value is used for the unlock start, the free count and
                    // the locked count.
                    unlockIndex = getFreeEpisode()!!.toInt()
                    dramaCurrentDuration = 10
                    freeSet = getFreeEpisode()!!.toInt()
                    lockSet = getFreeEpisode()!!.toInt()
                } catch (e: Exception) {
                }

                // The result arrives in a callback, possibly after the user has left, which is why
                // onSuccess checks context first.
                DPSdk.factory().requestDrama(seriesList, object : IDPWidgetFactory.DramaCallback {
                    override fun onError(code: Int, msg: String?) {
                        // 请求短剧失败，code 错误码，msg 错误信息
                        Logger.d("request failed, code = $code, msg = $msg");
                    }

                    override fun onSuccess(dramaList: MutableList<out DPDrama>?, map: MutableMap<String, Any>?) {
                        //获取成功；页面已离开时不再打开
                        context ?: return
                        dramaList?.let {
                            if (dramaList.isNotEmpty()) {
                                // Only the first returned drama is used, since the request carries
                                // a single series id.
                                val drama: DPDrama? = dramaList.first()
                                if (drama != null) {
                                    // 将播放进度，同步到短剧 SDK 内
                                    drama.index = index
                                    // 通过 DramaDetailActivity 传递短剧数据
                                    val intent = Intent(requireContext(), DramaDetailActivity::class.java)
                                    // The detail page receives the series id taken from the tapped
                                    // row, not an id read from the SDK result.
                                    intent.putExtra("drama_gid", seriesList[0])
                                    // 设置外层剧集对象，这样详情页可以实时获取到追剧列表页操作的集数
                                    DramaDetailActivity.outerDrama = drama
                                    // 设置事件参数，方便详情页事件上报进行关联
                                    DramaDetailActivity.enterFrom = DPWidgetDramaDetailParams.DPDramaEnterFrom.DEFAULT
                                    // 设置锁剧起始集
                                    intent.putExtra("key_drama_unlock_index", unlockIndex)
                                    // 设置锁剧回调方式
                                    intent.putExtra("key_drama_mode", "specific")
                                    // 设置锁剧方式：免费集数与锁定集数
                                     intent.putExtra("key_drama_free_set", freeSet);
                                     intent.putExtra("key_drama_lock_set", lockSet);
                                    // 设置最后一集播放完毕后可以继续刷后续可能喜欢的短剧
                                    intent.putExtra("key_drama_infinite_scroll_enabled", true)
                                    // 设置默认当前集
                                    intent.putExtra("drama_current_duration", dramaCurrentDuration)
                                    // 设置详情页广播/上报关闭
                                    intent.putExtra("key_drama_custom_report_enabled", false)
                                    // 设置是否隐藏全局动态tips
                                    intent.putExtra("key_drama_hide_left_top_tips", false)
                                    intent.putExtra("is_collection", true)
                                    // Launched from the fragment's context. When the user returns,
                                    // onResume reloads page one so the updated episode shows.
                                    requireContext().startActivity(intent)

                                }
                            }
                        }
                    }
                });
            } else Logger.d("=============>11111111111111")
        }

    }

    override fun initData() {

    }

    private fun loadMore(refreshLayout: RefreshLayout) {
        // nextPage() moves the shared counter forward before the request starts. The collector
        // later reads that counter through isPageGreaterOne() to decide whether to append.
        getHistoryList(emptyView.nextPage())
    }

    private fun refresh(refreshLayout: RefreshLayout) {
        getHistoryList(emptyView.resetPage())
        // Ends the refresh animation right after launching the request, without waiting for it.
        // The first-page branch in the collector calls finishRefresh again once data arrives.
        sfRefresh?.finishRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Every return to this fragment, including coming back from the detail page, reloads from
        // the first page (resetPage()), so watch progress stays current.
        getHistoryList(emptyView.resetPage())
    }

    private fun getHistoryList(page: Int) {
        lifecycleScope.launch {
            // maxSize serves as the requested page size and, further down, as the threshold for
            // whether more pages exist.
            requestViewModel.apiFollowLists(page, emptyView.maxSize)
                .onStart { }
                .onCompletion { }
                .catch { e ->
                    sfRefresh?.finishLoadMore(false)
                    // Every failure ends load-more as failed, but only code 500 is also reported
                    // to the backend.
                    if (e.getCode() == 500) {
                        // The escaped \$ prints a literal dollar sign, so code 500 yields
                        // "错误码$500错误原因 …".
                        sendFrontEndErrorMsg("错误码\$${e.getCode()}错误原因 ${e.message}接口api/follow/lists")
                    }
                }
                .collect {
                    // Whether results are appended or replace the list depends on the page counter
                    // set by nextPage() or resetPage() before the request was launched.
                    if (emptyView.isPageGreaterOne()) {
                        //非第一页添加
                        dramaAdapter.addData(it.data?.data!!)
                        // The whole list is redrawn after appending, not just the new range.
                        dramaAdapter.notifyDataSetChanged()
                    } else {
                        //第一页替换
                        dramaAdapter.data.clear()
                        // Clearing and notifying before setList resets the list even if setList
                        // then throws on a null payload.
                        dramaAdapter.notifyDataSetChanged()
                        dramaAdapter.setList(it.data?.data!!)
                        sfRefresh?.finishRefresh()
                        //无数据时显示空布局
                        if (it.data!!.data.isEmpty()) {
                            // The empty view is set only when the first page comes back empty. An
                            // empty later page just leaves the existing rows in place.
                            val emptyDataView = emptyView.getEmptyDataView("暂无作品", R.drawable.ic_list_empty)
                            if (emptyDataView != null) {
                                dramaAdapter.setEmptyView(emptyDataView)
                            }
                        }
                    }
                    //判断是否还有更多数据
                    if (it.data!!.size < emptyView.maxSize) {
                        // The check uses the response's size field, not the list length. With
                        // maxSize 20 and size 12, load-more is closed with "no more data". With
                        // size 20, load-more stays open.
                        sfRefresh?.finishLoadMoreWithNoMoreData()
                    } else {
                        sfRefresh?.finishLoadMore()
                    }

                }
        }
    }
}
