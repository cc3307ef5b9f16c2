/*
 * Builds banner pages that each host a drama card, loaded through DPSdk into a rounded
 * FrameLayout. onCreateHolder makes the empty frame; onBindView requests a card, with autoplay
 * only at position 0, and passes the element list to the callback; the asynchronous onSuccess then
 * swaps the card and a mute toggle into the frame. startCardAt matches the page's item id against
 * each element's drama id to start one card and stop the rest, so setData must be called first.
 * destroyCards releases every element still held.
 */
package com.evrotia.qimiao.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.solrivel.binguo.R
import com.evrotia.qimiao.app.AppApplication
import com.evrotia.qimiao.entity.BannerItemBen
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaCardParams
import com.bytedance.sdk.dp.IDPElement
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.youth.banner.util.BannerUtils
import com.youth.banner.adapter.BannerAdapter as BaseBannerAdapter

/**
 * Each banner page hosts a drama card; every loaded card element is kept in mIDPElement, until a
 * reused page replaces it, so it can be started, stopped and destroyed.
 */
class BannerAdapter(data: List<BannerItemBen>?) : BaseBannerAdapter<BannerItemBen, BannerAdapter.FrameHolder?>(
	data
) {
	/**
	 * Last position passed to startCardAt; it is only read there.
	 */
	private var mPosition: Int? = 0
	private var mData: ArrayList<BannerItemBen>? = null
	private val mIDPElement = ArrayList<IDPElement>()
	/**
	 * Tracks the mute icon state and starts false, matching muteDefault(false) in initDramaCard.
	 */
	private var mMuted: Boolean? = false

	private var mCallBack: ItemSelectedCallBack? = null

	/**
	 * convert receives mIDPElement itself, not a copy, on each bind.
	 */
	interface ItemSelectedCallBack {
		fun convert(elements: ArrayList<IDPElement>)
	}

	/**
	 * Destroys each held element; the list itself is not cleared.
	 */
	fun destroyCards() {
		for (i in 0 until mIDPElement.size) {
			mIDPElement[i].destroy()
		}
	}

	/**
	 * Must be set before startCardAt, which reads mData with !!; it is kept apart from the list
	 * given to the base constructor.
	 */
	fun setData(data: ArrayList<BannerItemBen>) {
		mData = data
	}

	/**
	 * Example: with mData ids [7, 9] and elements for dramas 7 and 9, startCardAt(1) starts the
	 * drama-9 card and stops the drama-7 one. Ids are compared after toInt(), and a position
	 * outside mData throws.
	 */
	fun startCardAt(position: Int) {
		mPosition = position

		when (mPosition) {

			// At position 0 the matching card starts and every other card stops.
			0 -> {
				for (i in 0 until mIDPElement.size) {
					if (mData!![position].id.toInt() == mIDPElement[i].drama.id.toInt()) {
						mIDPElement[i].start()
					} else {
						mIDPElement[i].stop()
					}
				}
			}
			else -> {
				if (mIDPElement.size != 0) {
					for (i in 0 until mIDPElement.size) {
						if (mData!![mPosition!!].id.toInt() == mIDPElement[i].drama.id.toInt()) {
							mIDPElement[i].start()
						} else {
							mIDPElement[i].stop()
						}
					}
				}
			}
		}
	}

	/**
	 * Each holder is a bare FrameLayout that fills the parent and has a 30f corner radius;
	 * FrameHolder casts its view back to FrameLayout.
	 */
	override fun onCreateHolder(parent: ViewGroup, viewType: Int): FrameHolder {
		val frameLayout = FrameLayout(parent.context)
		frameLayout.layoutParams = ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT
		)
		BannerUtils.setBannerRound(frameLayout, 30f)

		return FrameHolder(frameLayout)
	}


	/**
	 * 加载短剧卡片组件
	 */
	private fun createCard(params: DPWidgetDramaCardParams, id: Int, layout: ViewGroup) {
		// The element is added to mIDPElement even when it has no view and nothing is shown.
		DPSdk.factory().loadDramaCard(params, id, object : IDPWidgetFactory.Callback {
			override fun onSuccess(data: IDPElement) {
				mIDPElement.add(data)
				val view = data.view ?: return
				val mute = ImageView(AppApplication.instance)
				mute.setImageResource(R.drawable.voice_ic) //设置图片资源
				// Mute icon is 50x50 pixels in the bottom-end corner.
				val muteParams = FrameLayout.LayoutParams(50, 50)
				muteParams.gravity = Gravity.END or Gravity.BOTTOM
				muteParams.setMargins(20, 20, 30, 20) //这里控制右下偏移
				mute.layoutParams = muteParams
				// Clearing first keeps one card per reused holder; the card it held is destroyed and dropped.
				mIDPElement.filter { it.view?.parent == layout }.forEach { it.destroy(); mIDPElement.remove(it) }
				layout.removeAllViews()
				layout.addView(view)
				layout.addView(mute)
				mute.setOnClickListener {
					layout.removeView(mute)
					// mMuted is shared by all cards, so one card's toggle sets what the next
					// tap on any card does.
					if (mMuted == true) {
						data.setMute(false) //取消静音
						mute.setImageResource(R.drawable.voice_ic)
						mMuted = false
					} else {
						data.setMute(true) //设置静音
						mute.setImageResource(R.drawable.mute_ic)
						mMuted = true
					}
					layout.addView(mute)
				}
			}

			// Load failures are ignored: no element is recorded and the frame is left as it was.
			override fun onError(code: Int, msg: String) {
			}
		})
	}

	override fun onBindView(holder: FrameHolder?, data: BannerItemBen, position: Int, size: Int) {
		// When DPSdk has not started, nothing is loaded, but the callback still receives the list.
		if (DPSdk.isStartSuccess()) {
			// Only the first page autoplays; the others wait for startCardAt to start
			// them.
			if (position == 0) {
				initDramaCard(data.id.toInt(), holder, true)
			} else {
				initDramaCard(data.id.toInt(), holder, false)
			}
		}
		if (mCallBack != null) {
			mCallBack!!.convert(mIDPElement)
		}
	}


	/**
	 * Adds a rounded, center-cropped cover image on top of any children the frame already has;
	 * holder must not be null.
	 */
	fun initImageView(data: String?, holder: FrameHolder?) {
		val imageView = ImageView(AppApplication.instance)
		Glide.with(AppApplication.instance)
			.load(data)
			.error(R.mipmap.bg_ic_launcher)
			.placeholder(R.mipmap.placeholder)
			.apply(
				RequestOptions().transform(
					RoundedCorners(10)
				)
			)
			.into(imageView)
		val layoutParams = FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT
		)
		imageView.scaleType = ImageView.ScaleType.CENTER_CROP
		imageView.layoutParams = layoutParams
		holder!!.frameLayout.addView(imageView)
	}

	/**
	 * 初始化短剧总组件
	 */
	private fun initDramaCard(dramaId: Int, holder: FrameHolder?, autoPlay: Boolean) {
		//加载样式
		val params = DPWidgetDramaCardParams.obtain()
		params.width(220) // 宽度
		params.hideSoundButton(false) // 是否隐藏静音按钮
		params.hideReplayButton(false) // 是否隐藏底部重播按钮
		params.muteDefault(false) // 是否默认静音
		params.looping(false)
		//自动播放
		params.autoPlay(autoPlay)
		createCard(params, dramaId, holder!!.frameLayout)
	}

	/**
	 * The cast requires the item view to be a FrameLayout, which onCreateHolder supplies.
	 */
	class FrameHolder(view: View) : RecyclerView.ViewHolder(view) {
		var frameLayout: FrameLayout = view as FrameLayout
	}

}
