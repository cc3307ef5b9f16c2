/*
 * Re-fetches user info after a pay click, saves it, and congratulates the user only if the saved
 * profile now marks them VIP.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.util.saveUserInfo
import com.evrotia.qimiao.viewmodel.getCode
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

suspend fun SkuActivity.skuOnClickSelected() {
    requestViewModel.apiUserInfo().onStart {

    }.onCompletion {

    }.catch {
        // Only failures whose code is 500 are reported; catch absorbs any other error without a
        // message.
        if (it.getCode() == 500) {
            sendFrontEndErrorMsg("错误码$${it.getCode()}错误原因 ${it.message}接口api/user/info")
        }
    }.collect {
        val data = it.data!!
        saveUserInfo(data)
        if (data.is_vip) {
            toast("恭喜你完成支付")
        }
    }
}
