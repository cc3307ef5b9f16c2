// Stand-in for the ad SDK's reward video (com.bytedance.sdk.openadsdk.TTRewardVideoAd).
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.os.Bundle

interface TTRewardVideoAd {
    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener?)

    /** Plays the video; the listener hears show, video complete, the reward and close. */
    fun showRewardVideoAd(activity: Activity)

    interface RewardAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onVideoError()

        /** extraInfo holds the REWARD_EXTRA_KEY_* values. */
        fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle)
        fun onSkippedVideo()
        fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String, errorCode: Int, errorMsg: String)
    }

    companion object {
        /** Reward name, a String. */
        const val REWARD_EXTRA_KEY_REWARD_NAME = "reward_name"
        /** Reward amount, an Int. */
        const val REWARD_EXTRA_KEY_REWARD_AMOUNT = "reward_amount"
        /** Suggested share of the reward, a Float. */
        const val REWARD_EXTRA_KEY_REWARD_PROPOSE = "reward_propose"
        /** Server error code, an Int (0 when none). */
        const val REWARD_EXTRA_KEY_ERROR_CODE = "error_code"
        /** Server error message, a String. */
        const val REWARD_EXTRA_KEY_ERROR_MSG = "error_msg"
    }
}
