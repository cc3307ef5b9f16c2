/*
 * Exposes fixed build, service and ad settings as constant getters, so every read returns the
 * value written here, with debug and logging switched off.
 */
package com.evrotia.qimiao.other

object AppConfig {
    val isDebug: Boolean get() = false
    fun isLogEnable(): Boolean = false
    fun getBuildType(): String = "release"
    val versionCode: Int get() = 1
    /**
     * HttpUrlConfig copies this value once, when that object is first loaded.
     */
    val hostUrl: String get() = "https://api.example/"
    fun getVersionName(): String = "1.0.0"
    val buglyId: String get() = ""
    fun getSiteID(): String = "YOUR_SITE_ID"
    val secretKey: String get() = ""
    fun getAD1Id(): String = "YOUR_AD1_ID"
    val AD2Id: String get() = "YOUR_AD2_ID"
    val AD3Id: String get() = "YOUR_AD3_ID"
    val buildTimestamp: String get() = "1710835274075"
    val packageName: String get() = "cn.solrivel.binguo"
}
