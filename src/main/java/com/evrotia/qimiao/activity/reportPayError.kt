/*
 * Reports an error through SkuActivity's sendFrontEndErrorMsg only when getCode gives 500; all
 * other codes are dropped.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.entity.ConfigBen
import com.evrotia.qimiao.viewmodel.BaseData
import com.evrotia.qimiao.viewmodel.getCode
import kotlinx.coroutines.flow.FlowCollector

/**
 * 支付时上报支付错误
 */
suspend fun FlowCollector<BaseData<ConfigBen>>.reportPayError(activity: SkuActivity, e: Throwable) {
	//只上报后端返回500的错误
	if (e.getCode() == 500) {
		val code = e.getCode()
		val error = e.message
		// Joins code, message and the endpoint label into one string.
		activity.sendFrontEndErrorMsg("${"错误码$"}$code${"错误原因 "}$error${"接口api/vip/order"}")
	}
}
