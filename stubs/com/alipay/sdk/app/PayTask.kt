// Stand-in for the payment SDK's call (com.alipay.sdk.app.PayTask): the payment app is absent, so every
// payment ends unpaid (user cancelled) unless a test has said otherwise.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity?) {

    /**
     * Answers the result map (keys resultStatus, result, memo): "6001" (cancelled), or "9000"
     * (paid) only while [paidForTest] is set.
     */
    fun payV2(orderInfo: String?, showPayLoading: Boolean): Map<String, String> {
        return if (paidForTest) {
            mapOf("resultStatus" to "9000", "result" to "", "memo" to "")
        } else {
            mapOf("resultStatus" to "6001", "result" to "", "memo" to "用户取消")
        }
    }

    companion object {
        /** Set only by tests, to make payV2 answer paid; false by default. */
        @JvmStatic
        @Volatile
        var paidForTest: Boolean = false
    }
}
