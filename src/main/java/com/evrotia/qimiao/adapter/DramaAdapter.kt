/*
 * Binds each DPDrama to an item_recommend_work row. The row shows a Glide cover with 10-pixel
 * rounded corners and placeholder and error images, plus the title, the type and the episode
 * count.
 */
package com.evrotia.qimiao.adapter

import android.widget.ImageView
import cn.solrivel.binguo.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.dp.DPDrama
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DramaAdapter(data: MutableList<DPDrama>?) :
	BaseQuickAdapter<DPDrama, BaseViewHolder>(R.layout.item_recommend_work, data) {

	override fun convert(holder: BaseViewHolder, item: DPDrama) {
		val imgView = holder.getView<ImageView>(R.id.iv_cover_image)
		Glide.with(context)
			.load(item.coverImage)
			.error(R.mipmap.bg_ic_launcher)
			.placeholder(R.mipmap.placeholder)
			.apply(
				RequestOptions().transform(
					RoundedCorners(10)
				)
			)
			.into(imgView)
		holder.setText(R.id.tv_title, item.title)
		holder.setText(R.id.tv_type, item.type)
		// Total gets the suffix 集, so a total of 24 shows "24集".
		holder.setText(R.id.tv_total, item.total.toString() + "集")
	}
}
