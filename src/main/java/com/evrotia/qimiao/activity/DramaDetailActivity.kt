/*
 * Hosts a short-drama player screen: it copies the drama from the companion's outerDrama, plus
 * intent extras, into fields, then builds a DPSdk drama-detail widget and puts its fragment in
 * fl_container. The widget's listener reports each episode index. isNeedBlock and showAdIfNeeded
 * compare that index with isLockSet to decide whether to stop playback and open PayDialog. A
 * rewarded video ad is preloaded on create and on every resume; when its video completes, a stored
 * flag is set, and the next onResume reads it, adds three episodes to isLockSet, reports the new
 * count and releases the SDK callback. Follow, unfollow, follow-status and unlock-count requests
 * run as flows on lifecycleScope and hand results to collector classes.
 */
package com.evrotia.qimiao.activity

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import cn.solrivel.binguo.R
import com.evrotia.qimiao.aop.SingleClick
import com.evrotia.qimiao.app.AppActivity
import com.evrotia.qimiao.base.BaseDialog
import com.evrotia.qimiao.dialog.ConfirmPaymentDialog
import com.evrotia.qimiao.dialog.PayDialog
import com.evrotia.qimiao.dialog.SelectDialog
import com.evrotia.qimiao.entity.DataXBen
import com.evrotia.qimiao.other.AppConfig
import com.evrotia.qimiao.util.BuriedPoint
import com.evrotia.qimiao.util.RewardBundleModel
import com.evrotia.qimiao.util.config.TTAdManagerHolder
import com.evrotia.qimiao.util.getSuccessAd
import com.evrotia.qimiao.util.getTemplateBen
import com.evrotia.qimiao.util.getUserSign
import com.evrotia.qimiao.util.getUserVIP
import com.evrotia.qimiao.util.saveSuccessAD
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.sdk.dp.IDPWidget
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.hjq.toast.ToastUtils
import com.orhanobut.logger.Logger
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 短剧详情
 */
class DramaDetailActivity : AppActivity() {

    /** 获取页面布局 */
    override fun getLayoutId(): Int {
        return R.layout.activity_drama_detail
    }

    /**
     * Playback position passed to the widget's currentDuration, read from
     * KEY_DRAMA_CURRENT_DURATION with 0 when the extra is absent.
     */
    private var currentDuration: Int = 0
    /**
     * These three flags are overwritten from intent extras in initDramaInfo; the initial values
     * equal the extras' defaults.
     */
    private var enableInfiniteScroll = true
    private var enableCustomReport = false
    private var hideLeftTopTips = false

    /**
     * Read once on first access, with -1 when the intent lacks FROM_GID; the widget receives it as
     * a string.
     */
    private val fromGid: Long? by lazy {
        intent?.getLongExtra(FROM_GID, -1)
    }
    /**
     * Set from the IS_COLLECTION extra; when true, every episode check in isNeedBlock also posts
     * the current index to the follow API.
     */
    private var isCollection = false
    private val llCollection: View? by lazy {
        findViewById(R.id.ll_collection)
    }
    private val llShare: View? by lazy {
        findViewById(R.id.ll_share)
    }
    /**
     * Guards init so the widget and its fragment are created once, although initDramaInfo, which
     * calls init, runs again after unlocks and unlock-count results.
     */
    private var isInited = false

    /**
     * Created by initWidget only when drama is non-null; destroyed in onDestroy.
     */
    internal var dpWidget: IDPWidget? = null


    /**
     * Copied from outerDrama on each initDramaInfo call; several requests dereference it with !!,
     * so it must be set before getFollowThird and getUnlockNumber run.
     */
    internal var drama: DPDrama? = null

    companion object {
        private const val TAG = "DramaApiDetailActivity"
        const val KEY_DRAMA_INFINITE_SCROLL_ENABLED = "key_drama_infinite_scroll_enabled"
        const val KEY_DRAMA_CUSTOM_REPORT_ENABLED = "key_drama_custom_report_enabled"
        const val KEY_DRAMA_MODE = "key_drama_mode"
        const val KEY_DRAMA_HIDE_LEFT_TOP_TIPS = "key_drama_hide_left_top_tips"
        const val KEY_DRAMA_CURRENT_DURATION = "drama_current_duration"
        const val KEY_DRAMA_UNLOCK_INDEX = "key_drama_unlock_index"
        const val KEY_DRAMA_FREE_SET = "key_drama_free_set"
        const val KEY_DRAMA_LOCK_SET = "key_drama_lock_set"
        const val IS_COLLECTION = "is_collection"
        const val DRAMA_ID = "drama_gid"
        const val FROM_GID = "from_gid"
        /**
         * Must be set by the caller before this activity starts, because initDramaInfo takes the
         * drama only from here, not from the intent.
         */
        var outerDrama: DPDrama? = null
        var tipsTopMargin = -1 // 剧情Tips顶部坐标，-1为使用默认值
        var enterFrom: DPWidgetDramaDetailParams.DPDramaEnterFrom =
            DPWidgetDramaDetailParams.DPDramaEnterFrom.DEFAULT // 入口场景
    }

    /** 剧id */
    private var dramaId = 0

    /** 播放到第几集 */
    internal var currentPosition = 0
    /**
     * Number of unlocked episodes; an episode index greater than this is blocked. Seeded by
     * initDramaInfo from KEY_DRAMA_LOCK_SET and raised by 3 after each completed reward video.
     */
    internal var isLockSet = 0


    private val tvSelection: TextView by lazy {
        findViewById(R.id.tv_selection)
    }
    private val tvDramaTitle: TextView by lazy {
        findViewById(R.id.tv_drama_title)
    }
    private val tvDramaDesc: TextView by lazy {
        findViewById(R.id.tv_drama_desc)
    }
    internal val ivCollectionIcon: ImageView by lazy {
        findViewById(R.id.iv_collection_icon)
    }

    override val isStatusBarDarkFont: Boolean get() {
        // 状态栏字体使用亮色
        return false
    }

    override fun initView() {
        // The three views share onClick, which tells them apart by identity.
        setOnClickListener(llCollection, tvSelection, llShare)
        //设置全屏

        getWindow()?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // initDramaInfo must run first: it assigns drama, which getFollowThird and getUnlockNumber
        // dereference with !!.
        initDramaInfo()
        getFollowThird()
        getUnlockNumber()

    }

    @SingleClick(500L)
    override fun onClick(view: View) {
        super.onClick(view)
        // The collection view toggles on mFollowedFlag: when followed it sends an unfollow with
        // type "1" and the drama id, otherwise postFollow sends a follow with lastIndex.
        if (view == llCollection) {
            if (mFollowedFlag) {
                lifecycleScope.launch {
                    requestViewModel.apiFollowUnfollow(
                        "1", (drama?.id).toString()
                    )
                        .onStart { }
                        .onCompletion { }
                        .catch { it.printStackTrace() }
                        .collect(UnfollowCollector(this@DramaDetailActivity))
                }
            } else postFollow()
        } else if (view == tvSelection) {
            // Seeds the dialog with the current unlocked count, so it reflects the +3 from rewards
            // rather than the intent value; it also receives the total and lastIndex.
            mInitUnlockIndex = isLockSet
            SelectDialog.Builder(this).setTitle(mFollowedFlag, drama!!).setList(
                drama!!.total, lastIndex, mInitUnlockIndex
            )
                .setListener(object : SelectDialog.OnListener {
                    override fun onCancel(dialog: BaseDialog?) {
                        super.onCancel(dialog)
                    }

                    override fun onSelected(dialog: BaseDialog?, flag: Boolean, data: Int) {
                        // The dialog's value is offset by one before reaching the widget: a
                        // selection of 4 jumps to index 5.
                        dpWidget?.setCurrentDramaIndex(data + 1)
                    }
                })
                .show()
        } else if (view == llShare) {
            // Logs a share event, then passes the template's share url, title, description and
            // image to sendWxMsg; the url is dereferenced with !!, while the others pass through
            // toString, so a missing one arrives as the text "null".
            BuriedPoint.point(this@DramaDetailActivity, "share", "details", "详情页分享")
            sendWxMsg(
                getTemplateBen()?.share!!.url,
                getTemplateBen()?.share?.title.toString(),
                getTemplateBen()?.share?.desc.toString(),
                getTemplateBen()?.share?.image.toString()
            )

        }
    }

    /**
     * Follows the drama at lastIndex, the last index reported by onDPVideoPlay; FollowCollector
     * handles the result.
     */
    private fun postFollow() {
        lifecycleScope.launch {
            requestViewModel.apiFollowFollow(
                "1", (drama?.id).toString(), lastIndex.toString(), drama!!
            )
                .onStart { }
                .onCompletion { }
                .catch { it.printStackTrace() }
                .collect(FollowCollector(this@DramaDetailActivity))
        }
    }

    /**
     * Same follow request as postFollow but with an explicit index; isNeedBlock uses it to record
     * progress for collected dramas, and RecordFollowCollector gets the result.
     */
    private fun postRecordFollow(index: String) {
        lifecycleScope.launch {
            requestViewModel.apiFollowFollow(
                "1", (drama?.id).toString(), index, drama!!
            )
                .onStart { }
                .onCompletion { }
                .catch { it.printStackTrace() }
                .collect(RecordFollowCollector(this@DramaDetailActivity))
        }
    }

    /**
     * Receives widget playback events; most handlers only log, while onDPVideoPlay, isNeedBlock
     * and showAdIfNeeded update the fields that drive locking.
     */
    private var dramaListener: IDPDramaListener = object : IDPDramaListener() {
        override fun onDPSeekTo(position: Int, time: Long) {
            super.onDPSeekTo(position, time)
            Logger.d("onDPSeekTo:")
        }

        override fun onDPPageChange(position: Int, map: Map<String?, Any?>?) {
            super.onDPPageChange(position, map)
            Logger.d(TAG, "onDPPageChange:" + map?.toString())
        }

        override fun onDPVideoPlay(map: Map<String?, Any?>?) {
            super.onDPVideoPlay(map)
            Logger.d(TAG, "onDPVideoPlay:" + map?.toString())
            // Only an Int index is kept; another type or a missing key leaves lastIndex unchanged.
            var i = map?.get("index")
            if (i is Int) {
                lastIndex = i
            }
        }

        override fun onDPVideoPause(map: Map<String?, Any?>?) {
            super.onDPVideoPause(map)
            Logger.d(TAG, "onDPVideoPause:" + map?.toString())
        }

        override fun onDPVideoContinue(map: Map<String?, Any?>?) {
            super.onDPVideoContinue(map)
            Logger.d(TAG, "onDPVideoContinue:" + map?.toString())
        }

        override fun onDPVideoCompletion(map: Map<String?, Any?>?) {
            super.onDPVideoCompletion(map)
            Logger.d(TAG, "onDPVideoCompletion:" + map?.toString())
        }

        override fun onDPVideoOver(map: Map<String?, Any?>?) {
            super.onDPVideoOver(map)
            Logger.d(TAG, "onDPVideoOver:" + map?.toString())
        }

        override fun onDPClose() {
            super.onDPClose()
            Logger.d(TAG, "onDPClose")
        }

        override fun onDPRequestStart(map: Map<String?, Any?>?) {
            super.onDPRequestStart(map)
            Logger.d(TAG, "onDPRequestStart:" + map?.toString())
        }

        override fun onDPRequestFail(code: Int, msg: String?, map: Map<String?, Any?>?) {
            super.onDPRequestFail(code, msg, map)
            Logger.d(TAG, "onDPRequestFail:" + map?.toString())
        }

        override fun onDPRequestSuccess(list: List<Map<String?, Any?>?>?) {
            super.onDPRequestSuccess(list)
        }

        override fun isNeedBlock(
            drama: DPDrama?,
            index: Int,
            map: Map<String?, Any?>?
        ): Boolean {
            // Without a drama nothing is blocked.
            if (drama == null) {
                return false
            }
            Logger.d("isNeedBlock: index = ${index}")

            // Stored so showAdIfNeeded and onResume know which episode the user reached.
            currentPosition = index

            //追剧需要上报
            if (isCollection) {
                postRecordFollow(currentPosition.toString())
            }
            // Blocks when the index exceeds the unlocked count: with isLockSet 3, index 4 is
            // blocked and index 3 plays.
            if (isLockSet < currentPosition) {
                dpWidget?.setCurrentDramaIndex(index)
                return true
            }
            return false
        }

        override fun showAdIfNeeded(
            drama: DPDrama?,
            callback: IDPDramaListener.Callback?,
            map: Map<String?, Any?>?
        ) {
            super.showAdIfNeeded(drama, callback, map)

            // The callback is kept before the null check so onResume can call onDramaRewardArrived
            // once a reward video completes.
            mCallback = callback

            if (drama == null) {
                return
            }

            // With isLockSet 3, a currentPosition of 3 or more opens PayDialog, while a
            // currentPosition of 2 re-selects episode 2 in the widget.
            if (isLockSet <= currentPosition) {
                PayDialog.Builder(this@DramaDetailActivity).setListener(
                        AdIfNeededPayListener(this@DramaDetailActivity)
                    ).show()
                return
            } else {
                dpWidget?.setCurrentDramaIndex(currentPosition)
            }

        }

        override fun onDramaSwitch(map: Map<String?, Any?>?) {
            super.onDramaSwitch(map)
        }


        override fun onDramaGalleryClick(map: Map<String?, Any?>?) {
            super.onDramaGalleryClick(map)
            map?.let { e -> Logger.d(TAG, "onDramaGalleryClick: $e") }
        }

        override fun onDramaGalleryShow(map: Map<String?, Any?>?) {
            super.onDramaGalleryShow(map)
            map?.let { e -> Logger.d(TAG, "onDramaGalleryShow: $e") }
        }

        override fun onRewardDialogShow(map: Map<String?, Any?>?) {
            super.onRewardDialogShow(map)
            map?.let { e -> Logger.d(TAG, "onRewardDialogShow: $e") }
        }

        override fun onUnlockDialogAction(action: String?, map: Map<String?, Any?>?) {
            super.onUnlockDialogAction(action, map)
            map?.let { e -> Logger.d(TAG, "onUnlockDialogAction: action=$action map=$e") }
        }

        override fun onDurationChange(current: Long) {
            super.onDurationChange(current)
        }

        override fun createCustomView(
            container: ViewGroup,
            map: Map<String?, Any?>?
        ): View {
            // Builds a text view centred horizontally, 300 px below the top of a full-size
            // FrameLayout; no text is set here.
            val view = TextView(container.context)
            view.setTextColor(Color.parseColor("#FFFF00FF"))
            view.textSize = 20f
            val textParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            textParams.topMargin = 300
            textParams.gravity = Gravity.CENTER_HORIZONTAL
            view.layoutParams = textParams

            val customView = FrameLayout(container.context)
            customView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            customView.addView(view)
            return customView
        }
    }

    override fun initData() {
        // Clears the reward flag so that only a completion after this point unlocks episodes in
        // onResume, then preloads one reward ad.
        saveSuccessAD(false)
        ttAdNative = TTAdManagerHolder.get().createAdNative(this)
        loadAd(AppConfig.AD3Id)
    }


    /**
     * Receives load results for one reward ad request and holds the first cached ad until showAd
     * plays it.
     */
    private class AdLoadListener(
        private val mActivity: Activity
    ) : TTAdNative.RewardVideoAdListener {
        private var mAd: TTRewardVideoAd? = null

        override fun onError(code: Int, message: String) {
            Logger.d("广告加载过程中出错======>+$message")
            Logger.d("code=====>+$code")
        }


        override fun onRewardVideoCached() {

        }

        /**
         * Only the cached callback hands the ad over; onRewardVideoAdLoad just logs, so showAd
         * finds no ad until caching finishes.
         */
        override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
            if (ad != null) {
                handleAd(ad);
            }
        }

        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
            Logger.d("广告基础信息加载完成======>+");
        }


        fun handleAd(ad: TTRewardVideoAd) {
            // Keeps the first ad; later caches on the same listener are ignored.
            if (mAd != null) return
            mAd = ad;
            //设置激励广告的交互监听器
            ad.setRewardAdInteractionListener(AdLifeListener(mActivity))
        }

        //显示激励广告
        fun showAd() {
            // With no cached ad, the user gets a toast instead of playback.
            if (mAd == null) {
                ToastUtils.show("今日广告加载太多，请稍后再试！")
                return
            }
            mAd!!.showRewardVideoAd(mActivity)
        }


    }

    /**
     * Reacts to the playing reward ad: it logs events through BuriedPoint and, on video
     * completion, sets the stored success flag that onResume turns into three unlocked episodes.
     */
    private class AdLifeListener(context: Context) :
        TTRewardVideoAd.RewardAdInteractionListener {
        private val mContextRef: WeakReference<Context>
        private val mContext: Context

        init {
            mContextRef = WeakReference(context)
            mContext = context
        }


        /**
         * 激励视频广告组件内容展示
         */
        override fun onAdShow() {
            Logger.d("Callback --> rewardVideoAd show")
            BuriedPoint.point(mContext, "csjAd", "1", "展示广告")
        }

        /**
         * 激励视频广告点击下载处的 Bar 被点击的回调
         */
        override fun onAdVideoBarClick() {
            Logger.d(" --> onAdVideoBarClick")
        }

        /**
         * 激励视频广告组件关闭
         */
        override fun onAdClose() {
            Logger.d("onAdClose -->")

            BuriedPoint.point(mContext, "csjAd", "2", "发放奖励")
        }

        /**
         * 激励视频广告的播放完成回调
         */
        override fun onVideoComplete() {
            Logger.d("Callback --> rewardVideoAd complete")

            ToastUtils.show("成功解锁三集！")

            BuriedPoint.point(mContext, "csjAd", "3", "发放奖励")

            // Only this callback sets the flag; onAdClose, onSkippedVideo and onRewardArrived do
            // not, so a skipped or failed video unlocks nothing.
            saveSuccessAD(true)
        }

        /**
         * 激励视频的错误回调
         */
        override fun onVideoError() {
            Logger.d("Callback --> rewardVideoAd error")
        }

        override fun onRewardArrived(
            isRewardValid: Boolean,
            rewardType: Int,
            extraInfo: Bundle
        ) {

            val model = RewardBundleModel(extraInfo)
            Logger.d(
                """
                    Callback --> rewardVideoAd has onRewardArrived 
                    奖励是否有效：$isRewardValid
                    奖励类型：$rewardType
                    奖励名称：${model.getRewardName()}
                    奖励数量：${model.getRewardAmount()}
                    建议奖励百分比：${model.getRewardPropose()}
                    """.trimIndent()
            )
            // An invalid reward is logged with the server's error code and message and goes no
            // further; a valid one is only logged, with rewardType 0 noted as the normal reward.
            if (!isRewardValid) {
                Logger.d("发送奖励失败 code："+model.getServerErrorCode()+"msg："+model.getServerErrorMsg())
                return
            }
            // 普通奖励
            if (rewardType == 0) {
                Logger.d(
                    """
                    普通奖励发放，name:${model.getRewardName()}
                    amount:${model.getRewardAmount()}
                    """.trimIndent()
                )
            }

        }

        override fun onSkippedVideo() {
            Logger.d("Callback --> rewardVideoAd has onSkippedVideo")
        }

        override fun onRewardVerify(
            rewardVerify: Boolean,
            rewardAmount: Int,
            rewardName: String,
            errorCode: Int,
            errorMsg: String
        ) {

        }

    }

    private var ttAdNative: TTAdNative? = null
    private var mAdLoadListener: AdLoadListener? = null


    /**
     * Each call replaces mAdLoadListener, so showAd always uses the latest request; ttAdNative is
     * dereferenced with !!, so initData must create it before any call, including the one in
     * onResume.
     */
    private fun loadAd(codeId: String) {
        val adslot = AdSlot.Builder().setCodeId(codeId)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setUserData(getUserData())
            .build()

        mAdLoadListener = AdLoadListener(this)
        ttAdNative!!.loadRewardVideoAd(adslot, mAdLoadListener)
    }


    /**
     * Produces a one-element JSON array, [{"name":"auth_reward_gold","value":"3000"}], attached to
     * the ad slot as user data; a JSONException is rethrown unchecked.
     */
    private fun getUserData(): String {
        val jsonArray = JSONArray()
        val jsonObject = JSONObject()
        try {
            jsonObject.put("name", "auth_reward_gold")
            jsonObject.put("value", "3000")
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
        jsonArray.put(jsonObject)
        return jsonArray.toString()
    }

    // 展示广告
    internal fun showAd() {
        // With no ad requested yet there is no listener, so nothing happens.
        mAdLoadListener ?: return
        mAdLoadListener?.showAd()
    }

    override fun onResume() {
        super.onResume()
        // Everything up to the sign check runs only when a success flag has been stored at all; a
        // stored true means a reward video completed since the flag was last cleared.
        getSuccessAd()?.let {
            if (getSuccessAd() == true) {
                // Each completed ad unlocks three more episodes: isLockSet 5 becomes 8, the flag
                // is cleared so the ad counts once, and the new count is sent to the server with
                // the reply ignored.
                isLockSet += 3
                saveSuccessAD(false)

                lifecycleScope.launch {
                    requestViewModel.apiSeriesUnlock(
                        (drama?.id).toString(), isLockSet.toString()
                    )
                        .onStart { }
                        .onCompletion { }
                        .catch { it.printStackTrace() }
                        .collect { }
                }


                // Records currentPosition as unlocked for this drama, hides blockView and tells
                // the widget the reward arrived through the callback saved in showAdIfNeeded.
                if (dpWidget != null) {
                    val list = mHasUnlockIndexMap[drama?.id] ?: arrayListOf()
                    list.add(currentPosition)
                    mHasUnlockIndexMap[drama!!.id] = list

                    blockView?.setVisibility(View.GONE)
                    mCallback?.onDramaRewardArrived()
                }

                // Recomputes freeSet and lockSet from the raised isLockSet, so 8 gives both the
                // value 8; init returns early once isInited is set, so the existing widget is not
                // rebuilt.
                initDramaInfo()
            }
            // When getUserSign is true a confirmation dialog opens; confirming fetches the unlock
            // count from the server again.
            if (getUserSign() != null) {
                if (getUserSign()!!) {
                    ConfirmPaymentDialog.Builder(this).setListener(object :
                            ConfirmPaymentDialog.OnListener {
                            override fun onCancel(dialog: BaseDialog?) {
                                super.onCancel(dialog)
                            }

                            override fun onSelected(dialog: BaseDialog?, data: Boolean) {
                                dialog?.dismiss()
                                if (data) {
                                    lifecycleScope.launch {
                                        getUnlockNumber()
                                    }
                                }
                            }
                        })
                        .show()
                }
            }
        }
        // A fresh ad is requested on every resume, replacing the listener from initData or from
        // the previous resume.
        loadAd(AppConfig.AD3Id)
    }

/**
 * VIP users skip the request. For other users, each result goes to UnlockNumberResultData4 and
 * then initDramaInfo runs again.
 */
private fun getUnlockNumber() {
    if (getUserVIP() != true) lifecycleScope.launch {
        requestViewModel.apiSeriesEueryUnlock(drama!!.id.toString())
            .onStart(UnlockNumberResultData1())
            .onCompletion(UnlockNumberResultData2())
            .catch(UnlockNumberResultData3())
            .collect { UnlockNumberResultData4<DataXBen>(this@DramaDetailActivity).emit(it); initDramaInfo() }
    }

}

    /**
     * Rebuilds all settings from outerDrama and the intent. For VIP users every limit is
     * Int.MAX_VALUE; otherwise a nonzero isLockSet wins over the extras, so the first call
     * (isLockSet 0) takes KEY_DRAMA_LOCK_SET, default 1, and later calls keep the raised count.
     */
    internal fun initDramaInfo() {
        drama = outerDrama

        this.drama?.let {
            mInitUnlockIndex = if (getUserVIP() == true){
                Int.MAX_VALUE
            }else{
                intent.getIntExtra(KEY_DRAMA_UNLOCK_INDEX, 1)
            }
            // The initial unlock index is stored per drama id, replacing any earlier entry.
            this.mUnlockIndexMap[it.id] = mInitUnlockIndex

        }
        tvDramaTitle?.let {
            it.text = drama?.title
        }
        tvDramaDesc?.let {
            it.text = drama?.desc
        }
        currentDuration = intent.getIntExtra(KEY_DRAMA_CURRENT_DURATION, 0)
        enableInfiniteScroll = intent.getBooleanExtra(KEY_DRAMA_INFINITE_SCROLL_ENABLED, true)
        enableCustomReport = intent.getBooleanExtra(KEY_DRAMA_CUSTOM_REPORT_ENABLED, false)
        mode = intent.getStringExtra(KEY_DRAMA_MODE) ?: "specific"
        hideLeftTopTips = intent.getBooleanExtra(KEY_DRAMA_HIDE_LEFT_TOP_TIPS, false)
        isCollection = intent.getBooleanExtra(IS_COLLECTION, false)

        freeSet = if (getUserVIP() == true){
            Int.MAX_VALUE
        }else{
            if (isLockSet != 0){isLockSet}else{intent.getIntExtra(KEY_DRAMA_FREE_SET, 1)}
        }
        lockSet = if (getUserVIP() == true){
            Int.MAX_VALUE
        }else{
            if (isLockSet != 0){isLockSet}else{intent.getIntExtra(KEY_DRAMA_LOCK_SET, 1)}
        }

        // isLockSet mirrors lockSet after every call, so the two hold the same value from here on.
        isLockSet = lockSet

        dramaId = intent.getIntExtra(DRAMA_ID, -1)

        // The widget is built only after the SDK has started; otherwise nothing is created here,
        // and a later call of this method can still do it.
        if (DPSdk.isStartSuccess()) {
            init()
        }
    }

    /**
     * Fetches follow status for the drama; start, completion and error hooks and
     * FollowThirdResultCollector handle each stage.
     */
    private fun getFollowThird() {
        lifecycleScope.launch {
            requestViewModel.apiFollowThird(
                drama!!.id.toString()
            )
                .onStart { onFollowThirdStart() }
                .onCompletion { onFollowThirdCompletion(it) }
                .catch { onFollowThirdCatch(it) }
                .collect(FollowThirdResultCollector(this@DramaDetailActivity))
        }
    }



    /**
     * Creates the widget once and places its fragment in fl_container; isInited is set even when
     * initWidget produced no widget, so no later call retries.
     */
    private fun init() {
        if (isInited) {
            return
        }
        initWidget()

        dpWidget?.let { widget ->
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, widget.fragment)
                .commit()

            leaveBtn?.setOnClickListener {
                this@DramaDetailActivity.finish()
            }
        }


        isInited = true
    }

    /**
     * Reads the fields set by initDramaInfo, so that method must run first; the widget gets the
     * computed freeSet and lockSet, and its starting episode comes from the drama's own index.
     */
    private fun initWidget() {
        drama?.let {
            dpWidget = DPSdk.factory().createDramaDetail(
                DPWidgetDramaDetailParams.obtain()
                    .detailConfig(
                        DPDramaDetailConfig.obtain(mode)
                            .bottomOffset(20)
                            .infiniteScrollEnabled(enableInfiniteScroll)
                            .scriptTipsTopMargin(tipsTopMargin)
                            .hideLeftTopTips(
                                hideLeftTopTips,
                                null
                            )
                            .showCellularToast(true)
                            .hideMore(hideMore)
                            .freeSet(freeSet)
                            .lockSet(lockSet)
                            .listener(dramaListener)
                            .setCustomReport(enableCustomReport) { _, _ -> }
                    )
                    .id(it.id)
                    .index(it.index)
                    .currentDuration(currentDuration)
                    .fromGid(fromGid.toString())
                    .from(enterFrom)
            )
        }
    }


    /**
     * Releases the widget after the base class finishes its own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        //释放剧场内存
        dpWidget?.let {
            it.destroy()
        }
    }

    override fun onPause() {
        super.onPause()
        if (drama == null) return
        val jsonObject = JSONObject()
            .put("id", drama?.id)
            .put("status", drama?.status)
            .put("total", drama?.total)
            .put("title", drama?.title)
            .put("cover_image", drama?.coverImage)
            .put("index", lastIndex)
            .put("class", drama?.type)
            .put("desc", drama?.desc);
    }

    /**
     * Follow state, read by the collection click and by SelectDialog's title.
     */
    internal var mFollowedFlag = false
    /**
     * These defaults are replaced by initDramaInfo before the widget is built.
     */
    private var freeSet = 2
    private var lockSet = 2
    private var mInitUnlockIndex = 0
    private var mode: String = "specific"
    /**
     * Last played index from onDPVideoPlay; used by follow requests and SelectDialog.
     */
    private var lastIndex = 1


    internal var mCallback: IDPDramaListener.Callback? = null
    /**
     * For each drama id, the episode positions unlocked through reward videos in onResume.
     */
    internal var mHasUnlockIndexMap = mutableMapOf<Long, MutableList<Int>>()
    /**
     * For each drama id, the initial unlock index set by initDramaInfo.
     */
    private var mUnlockIndexMap = mutableMapOf<Long, Int>()

    /**
     * Hidden when a reward unlock completes in onResume.
     */
    internal var blockView: View? = null
    private var leaveBtn: Button? = null
    private var hideMore = false

}
