// Stand-in for the second analytics SDK's settings (com.tendcloud.tenddata.TalkingDataSDKConfig): not acted on.
package com.tendcloud.tenddata

class TalkingDataSDKConfig {
    fun setAppListEnabled(enabled: Boolean): TalkingDataSDKConfig = this
}
