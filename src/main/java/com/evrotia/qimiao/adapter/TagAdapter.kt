package com.evrotia.qimiao.adapter

import cn.solrivel.binguo.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Category tags of the recommend page; the caller's callback colours the selected tag.
 */
class TagAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.tag_item, data) {

    interface ItemSelectedCallBack {
        fun convert(holder: BaseViewHolder, position: Int)
    }

    private var mCallBack: ItemSelectedCallBack? = null

    fun setItemSelectedCallBack(callBack: ItemSelectedCallBack) {
        mCallBack = callBack
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_tag_name, item)
        // Runs after the text is set, so the callback decides the tag's colours.
        mCallBack?.convert(holder, holder.layoutPosition)
    }
}
