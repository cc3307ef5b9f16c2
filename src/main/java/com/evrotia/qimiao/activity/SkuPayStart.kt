package com.evrotia.qimiao.activity

import com.evrotia.qimiao.viewmodel.getCode
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

suspend fun SkuActivity.skuPayStart() {
    requestViewModel.apiGetSupWxPayConfigBySp().onStart {

    }.onCompletion {
        // Runs after success, error or cancellation, so the loading view always closes.
        closingIosLoading()
    }.catch {
        if (it.getCode() == 500) {
            sendFrontEndErrorMsg("错误码$${it.getCode()}错误原因 ${it.message}接口api/getSupWxPayConfigBySp")
        }
    }.collect {
        val data = it.data!!
        // Text equal to "支付配置" shows no reminder.
        if (data.text != "支付配置") {
            toastDoubleReminder(data.text)
        }
    }
}

/**
 * Closes the loading dialog, on the main thread since the pay request runs off it.
 */
private fun SkuActivity.closingIosLoading() {
    runOnUiThread { hideDialog() }
}

/**
 * Shows the pay-config reminder as a toast.
 */
private fun SkuActivity.toastDoubleReminder(text: String) {
    runOnUiThread { toast(text) }
}
