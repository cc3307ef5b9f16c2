// Stand-in for TalkingData's settings (com.tendcloud.tenddata.TalkingDataSDKConfig): accepted, not acted on.
package com.tendcloud.tenddata

class TalkingDataSDKConfig {
    fun setAppListEnabled(enabled: Boolean): TalkingDataSDKConfig = this
}
