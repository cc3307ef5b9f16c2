/*
 * Renders SkuBen entries as item_sku_dialog rows with a title, a price, a struck-through old
 * price, a tag line and an optional top badge. Once a row is filled, convert hands the holder and
 * its position to a callback the host can register, so per-row state such as selection is applied
 * outside the adapter.
 */
package com.evrotia.qimiao.adapter

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import cn.solrivel.binguo.R

import com.evrotia.qimiao.entity.SkuBen
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PaySkuAdapter(data : MutableList<SkuBen>?) :
    BaseQuickAdapter<SkuBen, BaseViewHolder>(R.layout.item_sku_dialog, data) {
    interface ItemSelectedCallBack {
        fun convert(holder: BaseViewHolder, position: Int)

    }

    /**
     * Stays null until setItemSelectedCallBack is called, and binding skips the hook while it is
     * null.
     */
    private var mCallBack: ItemSelectedCallBack? = null

    fun setItemSelectedCallBack(callBack: ItemSelectedCallBack) {
        mCallBack = callBack
    }


    override fun convert(holder: BaseViewHolder, item: SkuBen) {
        holder.setText(R.id.tv_sku_title, item.sku_name)
        holder.setText(R.id.tv_sku_price, item.price)
        holder.setText(R.id.rv_old_price, item.raw_price)
        holder.setText(R.id.tv_tag, item.desc1)

        // Assigning flags leaves only the strike-through flag set and clears any other paint
        // flags.
        holder.getView<TextView>(R.id.rv_old_price).paint.flags= Paint.STRIKE_THRU_TEXT_FLAG

        var llTopTag = holder.getView<View>(R.id.ll_top_tag)
        // An empty tag is handled like null: the badge is hidden and its text cleared, so a
        // recycled row shows no leftover badge.
        if (item.tag != null && item.tag != "") {
            holder.setText(R.id.tv_top_tag, item.tag)
            llTopTag.visibility = View.VISIBLE
        } else {
            llTopTag.visibility = View.GONE
            holder.setText(R.id.tv_top_tag, "")
        }



        mCallBack?.convert(holder, holder.layoutPosition)
    }


}
