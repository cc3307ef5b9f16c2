/*
 * Renders SkuBen rows on item_sku_dialog the same way PaySkuAdapter does, except that the price
 * text drops ".00". Each row shows a title, a struck-through original price, a tag line and an
 * optional top badge. A registered callback then receives the holder and its layout position to
 * apply per-row state such as selection.
 */
package com.evrotia.qimiao.adapter

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import cn.solrivel.binguo.R

import com.evrotia.qimiao.entity.SkuBen
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SkuAdapter(data : MutableList<SkuBen>?) :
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
        holder.setText(R.id.rv_old_price, item.raw_price)
        holder.setText(R.id.tv_tag, item.desc1)
        // replace removes every ".00", so "30.00" is shown as "30" while "29.90" is left
        // unchanged.
        if (item.price.contains(".00")){
            holder.setText(R.id.tv_sku_price, item.price.replace(".00",""))
        }else{
            holder.setText(R.id.tv_sku_price, item.price)
        }

        // Assigning flags leaves only the strike-through flag set and clears any other paint
        // flags.
        holder.getView<TextView>(R.id.rv_old_price).paint.flags= Paint.STRIKE_THRU_TEXT_FLAG

        var llTopTag = holder.getView<View>(R.id.ll_top_tag)
        // An empty tag counts as absent, and the text is cleared so a recycled row keeps no stale
        // badge.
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
