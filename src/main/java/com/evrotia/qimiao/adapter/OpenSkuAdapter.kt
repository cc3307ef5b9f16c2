/*
 * Binds each string item into an item_open_sku row as the name, paired with a membership label
 * picked at random.
 */
package com.evrotia.qimiao.adapter

import cn.solrivel.binguo.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.Random

class OpenSkuAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_open_sku,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.ll_open_name, item)
        val types = listOf("体验会员","包月会员","包周会员","包年会员")
        // A fresh Random is drawn on every bind, so a row's label can change whenever it is
        // rebound, for example after scrolling back to it.
        val index = Random().nextInt(types.size)
        holder.setText(R.id.tv_vip_type, types[index])
    }

}
