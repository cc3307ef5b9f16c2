/*
 * Binds ConfigBen rows to item_work, taking the cover, title and total from extend_data and the
 * episode from the item itself.
 */
package com.evrotia.qimiao.adapter

import android.widget.ImageView
import cn.solrivel.binguo.R
import com.evrotia.qimiao.entity.ConfigBen
import com.evrotia.qimiao.other.setGlideFillet
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HistoryAdapter(data:MutableList<ConfigBen>?):BaseQuickAdapter<ConfigBen,BaseViewHolder>(R.layout.item_work,data) {
	override fun convert(holder: BaseViewHolder, item: ConfigBen) {
		val imgView = holder.getView<ImageView>(R.id.iv_cover_image)
		// Rows without extend_data, or without a cover, are cleared, so a reused holder keeps
		// nothing of the earlier row.
		if (item.extend_data!=null){
			if (item.extend_data!!.coverImage!=null){
				imgView.setGlideFillet(item.extend_data!!.coverImage,10)

			}else{
				Glide.with(imgView).clear(imgView)
			}
			if (item.extend_data!!.title!=null){
				holder.setText(R.id.tv_title, item.extend_data!!.title.toString())

			}else{
				// A null title is also blanked, for the same reuse reason.
				holder.setText(R.id.tv_title, "")

			}
			// Example: episode 3 with a total of 20 shows "3/20集".
			holder.setText(R.id.tv_total, item.episode.toString()+"/"+item.extend_data!!.total.toString()+"集")
		}else{
			Glide.with(imgView).clear(imgView)
			holder.setText(R.id.tv_title, "")
			// tv_type is never set in this adapter, so it keeps whatever the item_work layout
			// defines.
			holder.setText(R.id.tv_total, "")
		}

	}


}
