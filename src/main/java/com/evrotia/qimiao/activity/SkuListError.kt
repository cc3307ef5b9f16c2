/*
 * Sends an error report to the front end for a failed SKU list request, but only when the
 * throwable carries code 500.
 */
package com.evrotia.qimiao.activity

import com.evrotia.qimiao.entity.ConfigBen
import com.evrotia.qimiao.viewmodel.BaseData
import com.evrotia.qimiao.viewmodel.getCode
import kotlinx.coroutines.flow.FlowCollector

/**
 * desc   : 请求错误后做的操作
 */
class SkuListError constructor(private val activity: SkuActivity) : suspend (FlowCollector<BaseData<ConfigBen>>, Throwable?) -> Unit {
    override suspend operator fun invoke(
        data: FlowCollector<BaseData<ConfigBen>>,
        throwable: Throwable?,
    ) {
        // A null throwable or any other code is ignored.
        if (throwable != null && throwable.getCode() == 500) {
            // The message joins the code, the throwable's message and the endpoint path.
            activity.sendFrontEndErrorMsg("错误码\$" + throwable?.getCode() + "错误原因 " + throwable.message + "接口" + "api/vip/skus")
        }
    }
}
