package com.evrotia.qimiao.adapter

import android.widget.ImageView
import cn.solrivel.binguo.R
import com.evrotia.qimiao.entity.ConfigBen
import com.evrotia.qimiao.other.setGlideFillet
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HistoryAdapter(data:MutableList<ConfigBen>?):BaseQuickAdapter<ConfigBen,BaseViewHolder>(R.layout.item_work,data) {
	override fun convert(holder: BaseViewHolder, item: ConfigBen) {
		val imgView = holder.getView<ImageView>(R.id.iv_cover_image)
		// Rows without extend_data set nothing, so a reused holder keeps the earlier row's
		// content.
		if (item.extend_data!=null){
			if (item.extend_data!!.coverImage!=null){
				imgView.setGlideFillet(item.extend_data!!.coverImage,10)

			}
			if (item.extend_data!!.title!=null){
				holder.setText(R.id.tv_title, item.extend_data!!.title.toString())

			}else{
				holder.setText(R.id.tv_title, "")

			}
			// Shows progress as episode/total, e.g. 3/20集.
			holder.setText(R.id.tv_total, item.episode.toString()+"/"+item.extend_data!!.total.toString()+"集")
		}

	}


}
