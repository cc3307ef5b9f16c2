/*
 * Hosts a full-screen drama feed from the DPSdk draw widget, shows the playing drama's title and
 * description over it, and offers follow, episode-selection and share actions. initView registers
 * a bus listener and builds the widget once the SDK has started, either at once or when a
 * successful DPStartEvent arrives. After that, drawListener.onDPVideoPlay fills mId and entity and
 * resets the follow state for each new video. onClick reads that state to send follow or unfollow
 * requests through requestViewModel, to request the drama and open DramaDetailActivity, or to
 * share. The lifecycle and visibility overrides pass their calls on to the widget's own fragment.
 */
package com.evrotia.qimiao.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import cn.solrivel.binguo.R
import com.evrotia.qimiao.activity.DramaDetailActivity
import com.evrotia.qimiao.activity.MainActivity
import com.evrotia.qimiao.app.TitleBarFragment
import com.evrotia.qimiao.bus.Bus
import com.evrotia.qimiao.bus.BusEvent
import com.evrotia.qimiao.bus.event.DPStartEvent
import com.evrotia.qimiao.util.BuriedPoint
import com.evrotia.qimiao.util.getFreeEpisode
import com.evrotia.qimiao.util.getTemplateBen
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class PremiereDramaFragment : TitleBarFragment<MainActivity>() {

    /**
     * Each view is looked up lazily on first use, so it must not be read before the layout from
     * getLayoutId is inflated.
     */
    private val tvSelection by lazy { findViewById<TextView>(R.id.tv_selection) }
    private val tvDramaTitle by lazy { findViewById<TextView>(R.id.tv_drama_title) }
    private val tvDramaDesc by lazy { findViewById<TextView>(R.id.tv_drama_desc) }
    /**
     * Internal, so code outside this class in the module can also change the icon; it should stay
     * in step with mFollowedFlag.
     */
    internal val ivCollectionIcon by lazy { findViewById<ImageView>(R.id.iv_collection_icon) }
    private val llShare by lazy { findViewById<View>(R.id.ll_share) }
    private val llCollection by lazy { findViewById<View>(R.id.ll_collection) }

    /**
     * Stays null until initDrawWidget runs, so every call that passes work to it uses a safe call
     * and does nothing before then.
     */
    private var dpWidget: IDPWidget? = null

    /**
     * Set to false on every new video in onDPVideoPlay and changed otherwise only when a follow or
     * unfollow flow emits a value in onClick.
     */
    internal var mFollowedFlag = false

    /**
     * Stays 0 until an onDPVideoPlay map carries a drama_id, so a follow tap before that sends "0"
     * as the id.
     */
    private var mId = 0L

    /**
     * One object reused for the whole feed and changed in place. A video whose map lacks a key
     * keeps the previous video's value for that field.
     */
    private var entity = DPDrama()

    /**
     * Never reassigned in this class, so every follow request sends "1" for it.
     */
    private var lastIndex = 1

    companion object {
        /**
         * Both values go only to the feed's own detail config; the selection path in onClick works
         * out its own free and lock counts.
         */
        private const val FREE_SET = -1
        private const val LOCK_SET = -1

        private const val TAG = "DramaTabFragment"

        @JvmStatic
        fun newInstance() = PremiereDramaFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * Set by init() so the draw widget is built only once, even if initView and a later
     * DPStartEvent both try.
     */
    private var isInited = false

    private fun initDrawWidget() {
        val drawContentType = 4;
        // 只能看指定短剧
        val dramaDetailConfig = DPDramaDetailConfig.obtain("specific")
            .freeSet(FREE_SET)
            .lockSet(LOCK_SET)
            .hideMore(false)
            .hideLeftTopTips(false, null)
            .listener(dramaListener)
            .adListener(dramaAdListener);
        // The detail config built above is passed in through dramaDetailConfig, so dramaListener
        // and dramaAdListener get the events of drama detail pages opened from this feed, while
        // drawListener and drawAdListener get the feed's own events.
        dpWidget = DPSdk.factory().createDraw(
            DPWidgetDrawParams.obtain()
                .adOffset(0)
                .drawContentType(drawContentType)
                .drawChannelType(1)
                .hideDramaEnter(true)
                .hideDramaInfo(true) //设置是否隐藏短剧信息
                .hideClose(true, null) //设置是否隐藏返回按钮
                .hideChannelName(true)
                .dramaDetailConfig(dramaDetailConfig)
                .listener(drawListener)
                .adListener(drawAdListener)
        )
        // Copies the current visibility hint before the widget's fragment is attached, so the
        // embedded fragment starts with the same visibility as this one.
        dpWidget?.fragment?.userVisibleHint = userVisibleHint

        // 将Fragment添加到界面中
        dpWidget?.let {
            // If this fragment is no longer attached, using childFragmentManager would fail, so
            // the widget is kept in dpWidget but not placed in the layout.
            if (!isAdded) {
                return
            }
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.fl_container, it.fragment)
            // Commits at once instead of queueing, so the widget's fragment is in the container
            // when this method returns, and it does not throw if state was already saved.
            transaction.commitNowAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Lifecycle calls are passed on to the widget's fragment by hand. Before init they do
        // nothing because dpWidget is null.
        dpWidget?.fragment?.onResume()
    }

    override fun onPause() {
        super.onPause()
        dpWidget?.fragment?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the addListener in initView, so the bus holds no reference to this fragment
        // after it is destroyed.
        Bus.getInstance().removeListener(listener)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the tab with show/hide does not reach the child on its own, so the change is
        // passed on to let the widget react to the new visibility.
        dpWidget?.fragment?.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        dpWidget?.fragment?.userVisibleHint = isVisibleToUser
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_premiere_drama
    }

    private fun init() {
        // Guard against a second build. Both initView and the bus listener can reach this point.
        if (isInited) {
            return
        }
        initDrawWidget()
        isInited = true
    }

    /**
     * Registers for DPStartEvent before checking the SDK, so a start that finishes after this
     * check is still caught by listener.
     */
    override fun initView() {
        Bus.getInstance().addListener(listener)
        if (DPSdk.isStartSuccess()) {
            init()
        }
        setOnClickListener(llCollection, tvSelection, llShare)
    }

    /**
     * Only a successful DPStartEvent is acted on. Other events and failed starts are ignored, so
     * the widget is never built if the SDK does not start.
     */
    private val listener: (BusEvent) -> Unit = {
        when (it) {
            is DPStartEvent -> {
                if (it.isSuccess) {
                    init()
                }
            }
        }
    }

    /**
     * Only logs each event and calls the base method; it is attached to the detail config used by
     * drama pages opened from the feed.
     */
    private var dramaListener: IDPDramaListener = object : IDPDramaListener() {
        override fun onDPSeekTo(duration: Int, seekTo: Long) {
            super.onDPSeekTo(duration, seekTo)
            Log.d(TAG, "onDPSeekTo:")
        }

        override fun onDPPageChange(episodeIndex: Int, extraInfo: MutableMap<String, Any>?) {
            super.onDPPageChange(episodeIndex, extraInfo)
            Log.d(TAG, "onDPPageChange:" + extraInfo.toString())
        }

        override fun onDPVideoPlay(map: MutableMap<String, Any>?) {
            super.onDPVideoPlay(map)
        }

        override fun onDPVideoPause(extraInfo: MutableMap<String, Any>?) {
            super.onDPVideoPause(extraInfo)
            Log.d(TAG, "onDPVideoPause:" + extraInfo.toString())
        }

        override fun onDPVideoContinue(extraInfo: MutableMap<String, Any>?) {
            super.onDPVideoContinue(extraInfo)
            Log.d(TAG, "onDPVideoContinue:" + extraInfo.toString())
        }

        override fun onDPVideoCompletion(map: MutableMap<String, Any>?) {
            super.onDPVideoCompletion(map)
            Log.d(TAG, "onDPVideoCompletion:" + map.toString())
        }

        override fun onDPVideoOver(map: MutableMap<String, Any>?) {
            super.onDPVideoOver(map)
            Log.d(TAG, "onDPVideoOver:" + map.toString())
        }

        override fun onDPClose() {
            super.onDPClose()
            Log.d(TAG, "onDPClose")
        }

        override fun onDPRequestStart(map: MutableMap<String, Any>?) {
            super.onDPRequestStart(map)
            Log.d(TAG, "onDPRequestStart:" + map.toString())
        }

        override fun onDPRequestFail(code: Int, msg: String?, map: MutableMap<String, Any>?) {
            super.onDPRequestFail(code, msg, map)
            Log.d(TAG, "onDPRequestFail:" + map.toString())
        }

        override fun onDPRequestSuccess(mutableList: MutableList<MutableMap<String, Any>>?) {
            super.onDPRequestSuccess(mutableList)
            // A null list logs nothing.
            mutableList?.forEach {
                Log.d(TAG, "onDPRequestSuccess:" + it)
            }
        }

        override fun onDramaSwitch(mutableMap: MutableMap<String, Any>?) {
            super.onDramaSwitch(mutableMap)
            Log.d(TAG, "onDramaSwitch:" + mutableMap.toString())
        }
    }

    /**
     * The only listener here that changes state; the other callbacks just log.
     */
    private val drawListener: IDPDrawListener = object : IDPDrawListener() {

        override fun onDPRefreshFinish() {
            Log.d(TAG, "onDPRefreshFinish")
        }

        override fun onDPPageChange(position: Int) {
            Log.d(TAG, "onDPPageChange: ${position}")
        }

        // Runs for each video that starts playing in the feed, and this is where the fragment
        // learns which drama is on screen.
        override fun onDPVideoPlay(map: Map<String, Any>) {
            Log.d(TAG, "onDPVideoPlay: ${map}")
            // Every new video resets the collect icon to off, and the followed flag with it.
            ivCollectionIcon?.setImageResource(R.drawable.collection_off_ic)
            // Done before the map is read, so even a map with no drama_id leaves the follow state
            // off for the new video.
            mFollowedFlag = false
            val dramaId = map["drama_id"] as Long?
            dramaId?.let {
                // mId and entity.id are set together, so the id sent in follow requests matches
                // the entity sent with it.
                mId = it
                entity.id = it
            }
            val desc = map["desc"] as String?
            desc?.let {
                entity.desc = it
                // Title and description are shown only when the map has them; otherwise the
                // previous drama's text stays on screen.
                tvDramaDesc?.text = it
            }
            val title = map["title"] as String?
            title?.let {
                entity.title = it
                tvDramaTitle?.text = it
            }
            val type = map["type"] as String?
            type?.let {
                entity.type = it
            }
            val total = map["total"] as Int?
            total?.let {
                entity.total = it
            }
            val coverImage = map["cover_image"] as String?
            coverImage?.let {
                entity.coverImage = it
            }
        }

        override fun onDPVideoCompletion(map: Map<String, Any>) {
            Log.d(TAG, "onDPVideoCompletion: ${map}")
        }

        override fun onDPVideoOver(map: Map<String, Any>) {
            Log.d(TAG, "onDPVideoOver: ${map}")
        }

        override fun onDPClose() {
            Log.d(TAG, "onDPClose")
        }

        override fun onDPRequestStart(map: Map<String, Any>?) {
            Log.d(TAG, "onDPRequestStart: ${map}")
        }

        override fun onDPRequestSuccess(mapList: List<Map<String, Any>>) {
            Log.d(TAG, "onDPRequestSuccess: ${mapList}")
        }

        override fun onDPRequestFail(code: Int, msg: String, map: Map<String, Any>?) {
            Log.d(TAG, "onDPRequestFail: code = $code, msg = $msg, map = $map")
        }

        override fun onDPClickAuthorName(map: Map<String, Any>) {
            Log.d(TAG, "onDPClickAuthorName: ${map}")
        }

        override fun onDPClickAvatar(map: Map<String, Any>) {
            Log.d(TAG, "onDPClickAvatar: ${map}")
        }

        override fun onDPClickComment(map: Map<String, Any>) {
            Log.d(TAG, "onDPClickComment: ${map}")
        }

        override fun onDPClickLike(isLike: Boolean, map: Map<String, Any>) {
            Log.d(TAG, "onDPClickLike: isLike = $isLike, map = $map")
        }

        override fun onDPVideoPause(map: Map<String, Any>) {
            Log.d(TAG, "onDPVideoPause: ${map}")
        }

        override fun onDPVideoContinue(map: Map<String, Any>) {
            Log.d(TAG, "onDPVideoContinue: ${map}")
        }

        override fun onDPClickShare(map: Map<String, Any>?) {
            Log.d(TAG, "onDPClickShare ${map}")
        }
    }


    /**
     * Logs ad events for drama pages opened from the feed; it adds reward and skip callbacks that
     * drawAdListener does not have.
     */
    private val dramaAdListener: IDPAdListener = object : IDPAdListener() {
        override fun onDPAdRequest(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdRequest map =  $map")
        }

        override fun onDPAdRequestSuccess(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdRequestSuccess map = $map")
        }

        override fun onDPAdRequestFail(code: Int, msg: String?, map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdRequestFail map = $map")
        }

        override fun onDPAdFillFail(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdFillFail map = $map")
        }

        override fun onDPAdShow(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdShow map = $map")
        }

        override fun onDPAdPlayStart(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdPlayStart: map = $map")
        }

        override fun onDPAdPlayPause(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdPlayPause map = $map")
        }

        override fun onRewardVerify(map: MutableMap<String, Any>?) {
            Log.d(TAG, "onRewardVerify map = $map")
        }

        override fun onSkippedVideo(map: MutableMap<String, Any>?) {
            Log.d(TAG, "onSkippedVideo map = $map")
        }

        override fun onDPAdPlayContinue(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdPlayContinue map = $map")
        }

        override fun onDPAdPlayComplete(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdPlayComplete map = $map")
        }

        override fun onDPAdClicked(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdClicked map = $map")
        }
    }

    /**
     * Logs ad events from the feed itself and changes no state.
     */
    private val drawAdListener: IDPAdListener = object : IDPAdListener() {
        override fun onDPAdRequest(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdRequest map =  $map")
        }

        override fun onDPAdRequestSuccess(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdRequestSuccess map = $map")
        }

        override fun onDPAdRequestFail(code: Int, msg: String?, map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdRequestFail map = $map")
        }

        override fun onDPAdFillFail(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdFillFail map = $map")
        }

        override fun onDPAdShow(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdShow map = $map")
        }

        override fun onDPAdPlayStart(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdPlayStart: map = $map")
        }

        override fun onDPAdPlayPause(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdPlayPause map = $map")
        }

        override fun onDPAdPlayContinue(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdPlayContinue map = $map")
        }

        override fun onDPAdPlayComplete(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdPlayComplete map = $map")
        }

        override fun onDPAdClicked(map: Map<String?, Any?>) {
            Log.d(TAG, "onDPAdClicked map = $map")
        }
    }

    /**
     * Nothing to load; data arrives through the widget's callbacks.
     */
    override fun initData() {}

    override fun onClick(view: View) {
        super.onClick(view)
        if (view == llCollection) {
            // The flag, not the icon, chooses the request. Icon and flag change only after the
            // flow emits, so a failed request that reaches the empty catch leaves both as they
            // were.
            if (mFollowedFlag) {
                lifecycleScope.launch {
                    requestViewModel.apiFollowUnfollow("1", "$mId")
                        .onStart { }
                        .onCompletion { }
                        .catch { }
                        .collect {
                            // Runs once per value the flow emits; only then is the drama treated
                            // as unfollowed.
                            ivCollectionIcon?.setImageResource(R.drawable.collection_off_ic)
                            mFollowedFlag = false
                        }
                }
            } else {
                lifecycleScope.launch {
                    requestViewModel.apiFollowFollow("1", "$mId", "$lastIndex", entity)
                        .onStart { }
                        .onCompletion { }
                        .catch { }
                        .collect {
                            // Only after a successful follow response does the icon turn on and
                            // the flag flip to true, so a later tap sends an unfollow.
                            ivCollectionIcon?.setImageResource(R.drawable.collection_on_ic)
                            mFollowedFlag = true
                        }
                }
            }
        } else if (view == tvSelection) {
            // Nothing happens if the SDK has not started, because requestDrama would need it.
            if (DPSdk.isStartSuccess()) {
                val dramaList: MutableList<Long> = ArrayList()
                // Defaults used if the try block stops early. If getFreeEpisode() yields null or
                // its toInt() throws, dramaList already holds mId and position is already 2, but
                // unlockIndex, freeSet and lockSet stay 5 and duration stays 10. When it yields a
                // value whose toInt() is 3, all three become 3.
                var position = 1;
                var unlockIndex = 5;
                var duration = 10;
                var freeSet = 5;
                var lockSet = 5;
                try {
                    dramaList.add(mId)
                    position = 2;
                    // getFreeEpisode() is called three times, and each result is converted on its
                    // own.
                    unlockIndex = getFreeEpisode()!!.toInt();
                    duration = 10;
                    freeSet = getFreeEpisode()!!.toInt();
                    lockSet = getFreeEpisode()!!.toInt();
                } catch (_: Exception) {
                }
                // 加载短剧
                DPSdk.factory().requestDrama(dramaList, object : IDPWidgetFactory.DramaCallback {
                    // On failure it only logs, so no detail page opens and the user sees nothing.
                    override fun onError(code: Int, msg: String) {
                        Logger.d("request failed, code = $code, msg = $msg")
                    }

                    override fun onSuccess(
                        list: List<DPDrama>?,
                        map: Map<String, Any>?
                    ) {
                        // 这里可以处理获取到的短剧数据信息；页面已离开时不再打开
                        context ?: return
                        // An empty or null list becomes null through ifEmpty, so nothing opens.
                        // Otherwise only the first returned drama is used, even though dramaList
                        // asked for a single id.
                        list?.run{ ifEmpty { null } }?.first()?.let {
                            // Sets the episode the detail page starts from: 2 when the try block
                            // got past its first step, else 1.
                            it.index = position
                            val intent =
                                Intent(
                                    requireContext(),
                                    DramaDetailActivity::class.java
                                )
                            // Sends the requested id, not the id on the returned drama; with one
                            // requested id the two should match.
                            intent.putExtra("drama_gid", dramaList[0])

                            // The drama object and entry source are given to DramaDetailActivity
                            // through its companion fields before it starts, together with the
                            // intent extras below.
                            DramaDetailActivity.outerDrama = it
                            DramaDetailActivity.enterFrom = DPWidgetDramaDetailParams.DPDramaEnterFrom.DEFAULT
                            intent.putExtra(
                                "key_drama_unlock_index",
                                unlockIndex
                            )
                            // Uses the same "specific" mode as the feed's own detail config in
                            // initDrawWidget.
                            intent.putExtra("key_drama_mode", "specific")
                            intent.putExtra(
                                "key_drama_free_set",
                                freeSet
                            )
                            intent.putExtra(
                                "key_drama_lock_set",
                                lockSet
                            )
                            intent.putExtra(
                                "drama_current_duration",
                                duration
                            )
                            intent.putExtra(
                                "key_drama_infinite_scroll_enabled",
                                true
                            )
                            intent.putExtra(
                                "key_drama_custom_report_enabled",
                                false
                            )
                            intent.putExtra(
                                "key_drama_hide_left_top_tips",
                                false
                            )
                            // Starts from requireContext(), which is safe here because of the
                            // context check at the top of onSuccess.
                            requireContext().startActivity(intent)
                        }
                    }
                })
            }
        } else if (view == llShare) {
            // Records a share event before the share call, so the event is logged even if the
            // share fails.
            BuriedPoint.point(requireContext(), "share", "slide", "滑动页分享")
            regToWx()
            // getTemplateBen() is read once for each argument. If the template or its share part
            // is null, toString() turns each missing value into the text "null".
            sendWxMsg(getTemplateBen()?.share?.url.toString(), getTemplateBen()?.share?.title.toString(),
                getTemplateBen()?.share?.desc.toString(), getTemplateBen()?.share?.image.toString())
        }
    }
}
