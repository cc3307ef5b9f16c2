/*
 * Fills item_work rows from DPDrama items with a rounded Glide cover and the title, and puts the
 * description in the type field.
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

class DramaHotAdapter(data: MutableList<DPDrama>?) :
	BaseQuickAdapter<DPDrama, BaseViewHolder>(R.layout.item_work, data) {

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
		// tv_type shows desc here, where DramaAdapter shows type.
		holder.setText(R.id.tv_type, item.desc)
		// tv_total is set empty; HistoryAdapter fills the same item_work view with episode
		// progress.
		holder.setText(R.id.tv_total, "")
	}
}
