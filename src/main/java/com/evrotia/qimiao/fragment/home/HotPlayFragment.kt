/*
 * Shows a paged two-column grid of dramas fetched from DPSdk, with pull-to-refresh and load-more,
 * and opens a tapped drama in DramaDetailActivity. Both loading paths go through getAllDrama,
 * which reads its page number and page size from emptyView. Its callback either appends a page or
 * replaces the whole list, and then tells sfRefresh whether more pages remain. emptyView is
 * assigned in initView, so initView has to run before initData or any refresh or load-more. A tap
 * first fetches that drama's details with a second SDK request, and only the reply to it starts
 * the activity.
 */
package com.evrotia.qimiao.fragment.home

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.solrivel.binguo.R
import com.evrotia.qimiao.activity.DramaDetailActivity
import com.evrotia.qimiao.activity.MainActivity
import com.evrotia.qimiao.adapter.DramaHotAdapter
import com.evrotia.qimiao.app.TitleBarFragment
import com.evrotia.qimiao.util.AdapterEmptyView
import com.evrotia.qimiao.util.getFreeEpisode
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.orhanobut.logger.Logger
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 热播
 */
class HotPlayFragment : TitleBarFragment<MainActivity>() {

    /**
     * findViewById may return null, so every use of these views goes through a safe call and does
     * nothing when the view is missing.
     */
    private val rvTab: RecyclerView? by lazy { findViewById(R.id.rv_tab) }
    private val rvWorkList: RecyclerView? by lazy { findViewById(R.id.rv_work_list) }
    private val sfRefresh: SmartRefreshLayout? by lazy { findViewById(R.id.sf_refresh) }

    /**
     * Reading this before initView has set it throws UninitializedPropertyAccessException.
     */
    private lateinit var emptyView: AdapterEmptyView
    /**
     * One adapter instance lives for the fragment's lifetime, and refreshes replace its contents
     * instead of creating a new adapter.
     */
    private var dramaAdapter = DramaHotAdapter(null)

    override fun getLayoutId(): Int {
        return R.layout.fragment_hot_play
    }

    override fun initView() {
        // Refresh starts again from emptyView.resetPage(); load-more takes emptyView.nextPage().
        sfRefresh?.setOnRefreshListener(::refresh)
        sfRefresh?.setOnLoadMoreListener(::loadMore)

        // From here on, emptyView supplies the page counter and the page size (maxSize) that
        // getAllDrama uses.
        emptyView = AdapterEmptyView.with(requireContext(), rvWorkList)

        rvWorkList?.adapter = dramaAdapter

        // Two vertical columns, each item taking its own height.
        val mLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        rvWorkList?.layoutManager = mLayoutManager

        dramaAdapter.setOnItemClickListener { _, view, position ->
            if (DPSdk.isStartSuccess()) {
                val dramaIds: MutableList<Long> = ArrayList()
                // These defaults survive any failure inside the try below.
                var drama_open_index = 1 //默认第一集
                var drama_auto_unlock_count = 1
                var drama_current_duration = 10
                var drama_preload_offset = -1
                var drama_auto_lock_pos = -1
                //把drama_id转化为Long
                try {
                    // A failed lookup also jumps to the catch, and then dramaIds stays empty.
                    dramaIds.add(dramaAdapter.data[position].id)
                    //drama_open_index:进入点播详情页面的时候要播放的视频集数；大于0的整数
                    drama_open_index = 1
                    drama_auto_unlock_count = getFreeEpisode()!!.toInt()
                    drama_current_duration = 10
                    drama_preload_offset = getFreeEpisode()!!.toInt()
                    drama_auto_lock_pos = getFreeEpisode()!!.toInt()
                } catch (e: Exception) {
                    //解析失败时沿用已有的值
                }

                // These are fixed copies of the values settled above, and the asynchronous
                // callback reads them.
                val currOpenIndex = drama_open_index
                val currUnlockCount = drama_auto_unlock_count
                val currLockPos = drama_auto_lock_pos
                val currPreloadCount = drama_preload_offset
                val duration = drama_current_duration
                val callback = object : IDPWidgetFactory.DramaCallback {
                    override fun onError(code: Int, msg: String?) {
                        Logger.d("request failed, code = $code, msg = $msg")
                    }

                    override fun onSuccess(dataList: List<DPDrama>?, info: Map<String, Any>?) {
                        // A fragment no longer attached opens nothing. A null or empty result makes
                        // drama null, so nothing opens either.
                        context ?: return
                        // Takes the first drama, or null when the list is null or empty.
                        val drama = dataList?.run { if (isNotEmpty()) this else null }?.first()
                        drama?.let {
                            it.index = currOpenIndex

                            val intent = Intent(requireContext(), DramaDetailActivity::class.java)
                            intent.putExtra("drama_gid", dramaIds[0])

                            // The drama object and its entry source go into DramaDetailActivity's
                            // companion properties, not into the intent.
                            DramaDetailActivity.outerDrama = it
                            DramaDetailActivity.enterFrom = DPWidgetDramaDetailParams.DPDramaEnterFrom.DEFAULT

                            // 最大免费看集数
                            intent.putExtra("key_drama_unlock_index", currUnlockCount)
                            // 解锁类型
                            intent.putExtra("key_drama_mode", "specific")
                            // 免费开始的集数
                            intent.putExtra("key_drama_free_set", currPreloadCount)
                            // 看到第几集的时候显示解锁弹窗
                            intent.putExtra(
                                "key_drama_lock_set",
                                currLockPos
                            )
                            // Always 10, because the default and the try block both set it to 10.
                            intent.putExtra("drama_current_duration", duration)
                            intent.putExtra("key_drama_infinite_scroll_enabled", true)
                            intent.putExtra("key_drama_custom_report_enabled", false)
                            intent.putExtra("key_drama_hide_left_top_tips", false)
                            requireContext().startActivity(intent)
                        }
                    }
                }
                // The reply comes back asynchronously, which is why onSuccess checks that the
                // fragment still has a context.
                DPSdk.factory().requestDrama(dramaIds, callback)
            } else {
                // When the SDK has not started, a tap only shows this toast and sends no request.
                Toast.makeText(requireContext(), "sdk还未初始化", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun initData() {
        // The first load takes its page number from emptyView's counter, the same way load-more
        // does.
        getAllDrama(emptyView.nextPage())
    }

    private fun getAllDrama(page: Int) {
        //需要判断字抖SDK是否已经就绪
        if (DPSdk.isStartSuccess()) {
            DPSdk.factory().requestAllDrama(
                page,
                emptyView.maxSize,
                false,
                object : IDPWidgetFactory.DramaCallback {
                    // Marks the load-more as failed. refresh() has already closed the refresh
                    // indicator before the request was sent.
                    override fun onError(code: Int, msg: String?) {
                        hideDialog()
                        sfRefresh?.finishLoadMore(false)
                        Logger.d("request failed, code = $code, msg = $msg")
                    }

                    override fun onSuccess(dataList: List<DPDrama>?, info: Map<String, Any>?) {
                        Logger.d("request success, drama size = ${dataList?.size}")
                        hideDialog()


                        // For pages after the first, items are appended, with a full notify after
                        // each one. The first page instead clears the list and replaces it.
                        if (emptyView.isPageGreaterOne()) {
                            dataList?.let {
                                for (item in it) {
                                    dramaAdapter.addData(item)
                                    dramaAdapter.notifyDataSetChanged()
                                }
                            }
                        } else {
                            dramaAdapter.data.clear()
                            dramaAdapter.notifyDataSetChanged()
                            dramaAdapter.setList(dataList)
                            sfRefresh?.finishRefresh()
                            if (dataList!!.isEmpty()) {
                                emptyView.getEmptyDataView("暂无作品", R.drawable.ic_list_empty)?.let {
                                    dramaAdapter.setEmptyView(it)
                                }
                            }
                        }

                        // A short page means the end of the data. With maxSize 20, a reply of 12
                        // items disables load-more, and a reply of exactly 20 leaves it on.
                        if (dataList!!.size < emptyView.maxSize) sfRefresh?.finishLoadMoreWithNoMoreData() else sfRefresh?.finishLoadMore()
                    }
                })
        } else {
            // If the SDK is not ready, the pending load-more is marked failed and no request is
            // made.
            sfRefresh?.finishLoadMore(false)
        }
    }

    private fun refresh(refreshLayout: RefreshLayout) {
        // The refresh indicator closes right away, before the data arrives.
        sfRefresh?.finishRefresh()
        getAllDrama(emptyView.resetPage())
    }

    private fun loadMore(refreshLayout: RefreshLayout) {
        getAllDrama(emptyView.nextPage())
    }

    companion object {
        @JvmStatic
        fun newInstance() = HotPlayFragment().apply {
            arguments = Bundle()
        }
    }
}
