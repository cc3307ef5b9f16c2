/*
 * Binds each feature to one item_equity_dialog row. The image goes into the icon through
 * setGlideFillet with the argument 10, the name into the name text, and the description into
 * tv_desc.
 */
package com.evrotia.qimiao.adapter

import android.widget.ImageView
import cn.solrivel.binguo.R
import com.evrotia.qimiao.entity.FeatureBen
import com.evrotia.qimiao.other.setGlideFillet
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * VIP equities in the equity dialog: icon, name and description of each feature.
 */
class VipEquityDialogAdapter(data: MutableList<FeatureBen>?) :
    BaseQuickAdapter<FeatureBen, BaseViewHolder>(R.layout.item_equity_dialog, data) {

    override fun convert(holder: BaseViewHolder, item: FeatureBen) {
        holder.getView<ImageView>(R.id.iv_vip_icon).setGlideFillet(item.image, 10)
        holder.setText(R.id.rv_equity_name, item.name)
        holder.setText(R.id.tv_desc, item.desc)
    }
}
