package com.evrotia.qimiao.util

import android.os.Bundle
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * desc   : 激励视频奖励回调里 extraInfo 的读取
 */
class RewardBundleModel(private val bundle: Bundle?) {

    /** 奖励名称 */
    fun getRewardName(): String? = bundle?.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_NAME)

    /** 奖励数量 */
    fun getRewardAmount(): Int = bundle?.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_AMOUNT) ?: 0

    /** 建议奖励百分比 */
    fun getRewardPropose(): Float = bundle?.getFloat(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_PROPOSE) ?: 0f

    /** 服务端错误码 */
    fun getServerErrorCode(): Int = bundle?.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_CODE) ?: 0

    /** 服务端错误信息 */
    fun getServerErrorMsg(): String? = bundle?.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_MSG)
}
