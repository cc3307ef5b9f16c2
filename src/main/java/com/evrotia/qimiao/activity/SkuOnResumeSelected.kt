/*
 * Re-checks payment on resume by fetching user info. It saves the profile, then reports success
 * and reloads the SKU list if VIP, or reports failure otherwise.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.util.saveUserInfo
import com.evrotia.qimiao.viewmodel.getCode
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

suspend fun SkuActivity.skuOnResumeSelected() {
    requestViewModel.apiUserInfo().onStart {

    }.onCompletion {

    }.catch {
        // Other error codes are dropped, and neither toast appears.
        if (it.getCode() == 500) {
            sendFrontEndErrorMsg("错误码$${it.getCode()}错误原因 ${it.message}接口api/user/info")
        }
    }.collect {
        val data = it.data!!
        saveUserInfo(data)
        if (data.is_vip) {
            toast("支付成功")
            getSkuList()
        } else {
            toast("支付失败")
        }
    }
}
