/*
 * Shows dramas from the DPSdk in a two-column staggered grid, loaded page by page with
 * pull-to-refresh and load-more, and opens a detail screen when an item is tapped. emptyView holds
 * the paging state: refresh resets the page, load-more advances it, and getAllDrama's callback
 * asks it whether to append or replace the list. emptyView is only assigned in initView, so
 * initView must run before initData or either listener. A tap requests that one drama by id, puts
 * it in DramaDetailActivity's static fields and starts the activity with extras.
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

class NewDramaFragment : TitleBarFragment<MainActivity>() {
    companion object {
        @JvmStatic
        fun newInstance(): NewDramaFragment {
            return NewDramaFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Assigned only in initView and read by loadMore, refresh and getAllDrama; touching it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var emptyView: AdapterEmptyView
    /**
     * Looked up lazily on first use, so every use goes through a null-safe call.
     */
    private val rvWorkList: RecyclerView? by lazy { findViewById(R.id.rv_work_list) }
    /**
     * Starts with no data; getAllDrama fills it through setList or addData.
     */
    private var dramaAdapter = DramaHotAdapter(null)
    private val sfRefresh: SmartRefreshLayout? by lazy { findViewById(R.id.sf_refresh) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_drama
    }

    override fun initView() {
        //加载空白页
        emptyView = AdapterEmptyView.with(requireContext(), rvWorkList)
        rvWorkList?.adapter = dramaAdapter
        val layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        rvWorkList?.layoutManager = layoutManager

        // The RefreshLayout argument these callbacks receive is not used.
        sfRefresh?.setOnRefreshListener(::refresh)
        sfRefresh?.setOnLoadMoreListener(::loadMore)
    }

    private fun loadMore(refreshLayout: RefreshLayout) {
        // The page from nextPage() reaches getAllDrama, whose callback then appends instead of
        // replacing while emptyView reports isPageGreaterOne.
        getAllDrama(emptyView.nextPage())
    }

    private fun refresh(refreshLayout: RefreshLayout) {
        // The spinner is closed before the request is sent, so a slow or failing refresh shows no
        // progress.
        sfRefresh?.finishRefresh()
        getAllDrama(emptyView.resetPage())
    }

    override fun initData() {
        // The first load passes page 0 directly rather than going through resetPage().
        getAllDrama(0)
        dramaAdapter.setOnItemClickListener { _, _, position ->
            if (DPSdk.isStartSuccess()) {
                val gidList: MutableList<Long> = ArrayList()
                // These defaults survive if the try block fails. duration is never reassigned, so
                // the detail screen always gets 10.
                var unlockIndex = 1
                var duration = 10
                var freeSet = -1
                var lockSet = -1
                // Any exception is swallowed, and assignments made before the failing line keep
                // their values. For example, if getFreeEpisode() returns null, gidList already
                // holds the id while the other three keep their defaults. On success, all three
                // take the same number from getFreeEpisode().
                try {
                    gidList.add(dramaAdapter.data[position]!!.id)
                    unlockIndex =  getFreeEpisode()!!.toInt()
                    freeSet = getFreeEpisode()!!.toInt()
                    lockSet =  getFreeEpisode()!!.toInt()
                } catch (e: java.lang.Exception) {
                }

                DPSdk.factory().requestDrama(gidList, object : IDPWidgetFactory.DramaCallback {
                    override fun onError(code: Int, msg: String?) {
                        Logger.d("request failed, code = $code, msg = $msg")
                    }

                    override fun onSuccess(dramaList: MutableList<DPDrama>?, extraInfo: MutableMap<String, Any>?) {
                        // Only the first drama returned is opened; a null or empty result, or a
                        // fragment no longer attached, starts no screen.
                        context ?: return
                        dramaList?.takeIf { it.isNotEmpty() }?.first()?.apply {
                            // The returned drama's index is set to 1 before it is handed to the
                            // detail screen.
                            index = 1
                            var intent = Intent(requireContext(),DramaDetailActivity::class.java)
                            intent.putExtra("drama_gid", gidList[0])
                            // The drama object goes to the activity through static fields, not the
                            // intent, so these must be set before startActivity.
                            DramaDetailActivity.outerDrama = this
                            DramaDetailActivity.enterFrom = DPWidgetDramaDetailParams.DPDramaEnterFrom.DEFAULT
                            intent.putExtra("key_drama_unlock_index", unlockIndex)
                            intent.putExtra("key_drama_mode", "specific")
                            intent.putExtra("key_drama_free_set", freeSet)
                            intent.putExtra("key_drama_lock_set", lockSet)
                            intent.putExtra("drama_current_duration", duration)
                            intent.putExtra("key_drama_infinite_scroll_enabled", true)
                            intent.putExtra("key_drama_custom_report_enabled", false)
                            intent.putExtra("key_drama_hide_left_top_tips", false)
                            requireContext().startActivity(intent)
                        }
                    }

                })
            } else {
                Toast.makeText(requireContext(), "sdk还未初始化", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun getAllDrama(page: Int) {
        // When the SDK has not started, no request is made and load-more is closed at once.
        if (DPSdk.isStartSuccess()) {
            // emptyView.maxSize is the page size that is requested, and it is also the threshold
            // used below to detect the last page.
            DPSdk.factory().requestAllDrama(
                page, emptyView.maxSize,
                false,
                object : IDPWidgetFactory.DramaCallback {
                    override fun onError(code: Int, msg: String?) {
                        Logger.d("request failed, code = $code, msg = $msg")
                        // The refresh layout's load-more state is finished as failed.
                        hideDialog()
                        sfRefresh?.finishLoadMore(false)
                    }

                    override fun onSuccess(
                        dramaList: MutableList<DPDrama>?,
                        extraInfo: MutableMap<String, Any>?
                    ) {
                        Logger.d("request success, drama size = ${dramaList?.size}")
                        // Later pages append each item to what is already shown.
                        if (emptyView.isPageGreaterOne()) {
                            dramaList?.forEach {
                                dramaAdapter.addData(it)
                                dramaAdapter.notifyDataSetChanged()
                            }
                        } else {
                            // The first page replaces the whole list, so a refresh drops earlier
                            // pages.
                            dramaAdapter.data.clear()
                            dramaAdapter.notifyDataSetChanged()
                            dramaAdapter.setList(dramaList)
                            sfRefresh?.finishRefresh()
                            // An empty first page shows the "暂无作品" empty view, when emptyView can
                            // build one.
                            if (dramaList!!.isEmpty()) {
                                val emptyDataView =
                                    emptyView.getEmptyDataView(
                                        "暂无作品", R.drawable.ic_list_empty
                                    )
                                if (emptyDataView != null) {
                                    dramaAdapter.setEmptyView(emptyDataView)
                                }
                            }
                        }

                        // A short page ends paging. For example, with maxSize 20, a reply of 12
                        // items disables load-more, while 20 items leaves it enabled.
                        if (dramaList!!.size < emptyView.maxSize) {
                            sfRefresh?.finishLoadMoreWithNoMoreData()
                        }else{
                            sfRefresh?.finishLoadMore()
                        }
                    }
                })
        } else {
            // The false argument finishes load-more as failed, so the spinner does not keep
            // running.
            sfRefresh?.finishLoadMore(false)
        }
    }
}
