/*
 * Runs the Alipay payV2 call with the held order string and posts the result map to SkuActivity's
 * handler.
 */
package com.evrotia.qimiao.activity

import android.os.Message
import com.alipay.sdk.app.PayTask
import kotlin.jvm.internal.Ref

/**
 * 拉起支付宝支付
 */
class SkuActivityAliPayRunnable(val activity: SkuActivity,val aliPay:Ref.ObjectRef<String?>):Runnable {
	override fun run() {
		val alipay: PayTask = PayTask(activity)
		// payV2 blocks until payment ends, so run belongs on a worker thread.
		val result: Map<String, String> = alipay.payV2(aliPay.element.toString(), true)

		val msg = Message()
		msg.what = activity.SDK_PAY_FLAG
		msg.obj = result
		activity.mHandler.sendMessage(msg)
	}
}
