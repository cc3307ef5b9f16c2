/*
 * Builds an empty-state view for a RecyclerView and tracks a page counter for paged loading.
 * Create it with with, inflate the placeholder through getEmptyDataView, then advance the counter
 * with nextPage and restart it with resetPage. getPage and isPageGreaterOne tell a first load from
 * a later one.
 */
package com.evrotia.qimiao.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import cn.solrivel.binguo.R

class AdapterEmptyView private constructor(private val mContext: Context?, private var mRecyclerView: RecyclerView?) {

    private var mRefreshListener: ((View) -> Unit)? = null
    /**
     * Starts at 1. nextPage pre-increments, so its first call returns 2, and resetPage sets the
     * counter back to 1.
     */
    private var mNextRequestPage = 1
    private var mRequestMaxSize = 12



    companion object {
        fun with(context: Context?, recyclerView: RecyclerView?): AdapterEmptyView {
            return AdapterEmptyView(context, recyclerView)
        }
    }

    fun addRefreshListener(listener: (View) -> Unit) {
        mRefreshListener = listener
    }

    fun getEmptyDataView(
            str: String = "没有数据，点击重试",
            @DrawableRes icon: Int = R.drawable.ic_list_empty): View {
        // Inflating against the RecyclerView with attachToRoot false gives the view the list's
        // layout params without adding it, so the caller has to place it.
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, mRecyclerView, false)
        val textView: AppCompatTextView = rootView.findViewById(R.id.tv_text)
        textView.text = str
        rootView.findViewById<View>(R.id.tv_text)
        val imageView = rootView.findViewById<AppCompatImageView>(R.id.iv_empty)
            imageView.setImageResource(icon)
        return rootView
    }


    /**
     * The fixed page size is 12, which callers can compare against a page's item count.
     */
    val maxSize: Int
        get() = mRequestMaxSize

    fun nextPage(): Int {
        return ++mNextRequestPage
    }

    fun reducePage(): Int {
        return mNextRequestPage
    }

    fun resetPage(): Int {
        mNextRequestPage = 1
        return mNextRequestPage
    }

    fun getPage(): Int {
        return mNextRequestPage
    }

    fun isPageGreaterOne(): Boolean {
        if (mNextRequestPage > 1) {
            return true
        }
        return false
    }


}
