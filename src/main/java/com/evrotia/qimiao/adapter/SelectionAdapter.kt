/*
 * Shows episode numbers in episodes_item rows and shows a VIP icon on each number above the
 * unlocked count given to setUnlock. An optional callback receives each bound holder and its
 * position after the row is filled.
 */
package com.evrotia.qimiao.adapter

import android.view.View
import android.widget.ImageView

import cn.solrivel.binguo.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SelectionAdapter(data : MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.episodes_item, data) {
    interface ItemSelectedCallBack {
        fun convert(holder: BaseViewHolder, position: Int)

    }

    private var mCallBack: ItemSelectedCallBack? = null

    fun setItemSelectedCallBack(callBack: ItemSelectedCallBack) {
        mCallBack = callBack
    }

    /**
     * Starts at 0, so before setUnlock every positive episode number shows the icon; only rows
     * bound after a change see the new value.
     */
    private var unLock = 0

    fun setUnlock(unLockNumber: Int) {
        unLock = unLockNumber
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_selection_number, item)
        var imageView = holder.getView<ImageView>(R.id.iv_vip_icon)

        // item must parse as an integer, otherwise toInt throws. With unLock 5, item "5" hides the
        // icon and "6" shows it.
        if (unLock < item.toInt()) {
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }

        mCallBack?.convert(holder, holder.layoutPosition)
    }


}
