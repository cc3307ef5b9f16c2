/*
 * Binds each string as a drama name in an item_recommend_drama row and shows or hides the row's
 * hot badge by a random draw on each bind.
 */
package com.evrotia.qimiao.adapter

import android.view.View

import cn.solrivel.binguo.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.Random

class RecommendAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_recommend_drama,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // Randomly hide the "hot" badge on some items
        val nextInt = Random().nextInt(2)
        val tvHotIc = holder.getView<View>(R.id.tv_hot_ic)
        if (nextInt==1){
            tvHotIc.visibility = View.GONE
        }else{
            tvHotIc.visibility = View.VISIBLE
        }
        holder.setText(R.id.tv_name,item)
        holder.getView<View>(R.id.tv_hot_ic)
    }

}
