/*
 * Fetches and saves user info. A VIP result marks the current position as unlocked for the drama,
 * hides the block view, notifies the reward callback and reloads drama info. Any other result
 * shows a failure toast.
 */
package com.evrotia.qimiao.activity

import android.view.View
import com.evrotia.qimiao.util.saveUserInfo
import com.evrotia.qimiao.viewmodel.code
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * 加载用户信息并处理VIP状态
 */
internal class UserInfoLoader(private val activity: DramaDetailActivity) {
    suspend fun load() {
        activity.requestViewModel.apiUserInfo()
            .onStart { }
            .onCompletion { }
            .catch { error ->
                // 仅上报服务端 500 错误
                if (error.code == 500) {
                    activity.sendFrontEndErrorMsg("错误码\$${error.code}错误原因 ${error.message}接口api/user/info")
                }
            }
            .collect { data ->
                saveUserInfo(data.data!!)
                // The unlock bookkeeping needs dpWidget, but initDramaInfo runs for every VIP
                // user.
                if (data.data!!.is_vip) {
                    if (activity.dpWidget != null) {
                        // With no entry for the drama id, a new list starts; for example, [2] plus
                        // currentPosition 5 gives [2, 5], and duplicates are kept.
                        val indexList = activity.mHasUnlockIndexMap[activity.drama?.id] ?: mutableListOf()
                        indexList.add(activity.currentPosition)
                        activity.mHasUnlockIndexMap[activity.drama!!.id] = indexList
                        activity.blockView?.visibility = View.GONE
                        activity.mCallback?.onDramaRewardArrived()
                    }
                    activity.initDramaInfo()
                } else {
                    activity.toast("支付失败")
                }
            }
    }
}
