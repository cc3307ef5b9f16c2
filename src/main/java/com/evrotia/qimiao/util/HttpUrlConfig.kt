/*
 * Holds the mutable request base URL, seeded once from AppConfig.hostUrl.
 */
package com.evrotia.qimiao.util

import com.evrotia.qimiao.other.AppConfig

object HttpUrlConfig {
    private var base_url: String = AppConfig.hostUrl
    @JvmField
    var baseUrl: String = base_url
}
