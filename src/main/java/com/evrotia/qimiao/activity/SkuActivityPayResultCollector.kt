/*
 * Receives the order response from the flow, stores its order number on SkuActivity, then either
 * opens orderInfoUrl through a view intent or starts an Alipay payment on a new thread.
 */
package com.evrotia.qimiao.activity

import android.content.Intent
import android.net.Uri
import com.evrotia.qimiao.entity.ConfigBen
import com.evrotia.qimiao.util.BuriedPoint
import com.evrotia.qimiao.util.saveUserSign
import com.evrotia.qimiao.viewmodel.BaseData
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * 收集下单结果并拉起支付
 */
class SkuActivityPayResultCollector(val activity: SkuActivity):FlowCollector<BaseData<ConfigBen>> {

	override suspend fun emit(data: BaseData<ConfigBen>) {

		// A null payload throws a NullPointerException here, before mOrder is set.
		val params = data.data!!
		activity.mOrder = params.orderSn

		if (params.alipayUseIntend) {
			// 仅体验用
			BuriedPoint.point(activity, "experience", "sign", "仅体验会员触发")
			//体验人群做个标记
			saveUserSign(true)
			val uri = Uri.parse(data.data?.orderInfoUrl)
			val intent = Intent(Intent.ACTION_VIEW, uri)
			activity.startActivity(intent)
		} else {
			val aliPay = Ref.ObjectRef<String?>()
			aliPay.element = data.data?.orderInfo
			val payRunnable = SkuActivityAliPayRunnable(activity, aliPay)
			// 拉起支付宝支付
			val aliPayThread = Thread(payRunnable)
			// One new thread per emission, since SkuActivityAliPayRunnable blocks inside payV2.
			aliPayThread.start()
		}

	}
}
