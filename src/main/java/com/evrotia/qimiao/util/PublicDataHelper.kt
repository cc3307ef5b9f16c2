/*
 * Top-level functions that store app-wide values and read them back through the FcfrtMmkvHelper
 * singleton, each under a fixed string key. Every save function has a getter that reads the same
 * key. Strings go through putString and getString, while booleans and the ConfigBen template go
 * through putObject and getObject with the class to rebuild. saveUserInfo writes several profile
 * keys in one pass, and clearAll writes null to the token and those same profile keys. clearAll
 * leaves the agreement, channel, OAID, sign, ad and template entries as they are.
 */
package com.evrotia.qimiao.util

import com.evrotia.qimiao.entity.ConfigBen
import com.evrotia.qimiao.entity.UserInfoBen

/**
 * 用户是否同意过"用户协议"
 */
fun saveUserAgreement(isAgree: Boolean) {
    FcfrtMmkvHelper.getInstance().putObject("USER_AGREEMENT", isAgree)
}



fun getUserAgreement(): Boolean? {
    // Reads the key with the Boolean class, which matches the putObject write in
    // saveUserAgreement; the Boolean? return type means callers must handle null as well as false.
    return FcfrtMmkvHelper.getInstance().getObject("USER_AGREEMENT", Boolean::class.java)
}

fun saveChannel(  channel:String) {
    FcfrtMmkvHelper.getInstance().putString("CHANNEL", channel)
}
fun saveAndroidOAID(  oaid:String) {
    FcfrtMmkvHelper.getInstance().putString("ANDROID_OA_ID", oaid)
}
fun getOAId(): String?{
    return FcfrtMmkvHelper.getInstance().getString("ANDROID_OA_ID")
}

fun getUserChannel(): String?{
    return FcfrtMmkvHelper.getInstance().getString("CHANNEL")
}

fun getUserToken(): String?{
    return FcfrtMmkvHelper.getInstance().getString("USER_TOKEN")
}

/**
 * Pairs with saveAdDramaId below, which writes the same AD_DRAMA key.
 */
fun getAdDramaId() = FcfrtMmkvHelper.getInstance().getString("AD_DRAMA")

fun saveAdDramaId(id: String) {
    FcfrtMmkvHelper.getInstance().putString("AD_DRAMA",id)
}

fun saveUserToken(token: String) {
    FcfrtMmkvHelper.getInstance().putString("USER_TOKEN", token)
}

fun saveShowAd(isShow: Boolean) {
    FcfrtMmkvHelper.getInstance().putObject("AD_DRAMA_SHOW", isShow)
}

fun getShowAdFlag(): Boolean? {
    return FcfrtMmkvHelper.getInstance().getObject("AD_DRAMA_SHOW", Boolean::class.java)
}


/**
 * The episode number is kept as a String, so getFreeEpisode hands back text and callers parse it
 * themselves.
 */
fun saveFreeEpisode(number: String) {
    FcfrtMmkvHelper.getInstance().putString("FREE_EPISODE", number)
}
fun saveTemplateBen(template: ConfigBen) {
    // The whole ConfigBen goes in as one object under TEMPLATE; getTemplateBen rebuilds it by
    // passing ConfigBen::class.java.
    FcfrtMmkvHelper.getInstance().putObject("TEMPLATE", template)
}

fun saveSuccessAD(isShow: Boolean) {
    FcfrtMmkvHelper.getInstance().putObject("SUCCESS_AD", isShow)
}

/**
 * USER_VIP is also written by saveUserInfo, so whichever of the two ran last decides what
 * getUserVIP returns.
 */
fun saveUserVip(isShow: Boolean) {
    FcfrtMmkvHelper.getInstance().putObject("USER_VIP", isShow)
}

fun saveUserSign(isShow: Boolean) {
    FcfrtMmkvHelper.getInstance().putObject("USER_SIGN", isShow)
}

fun getUserSign(): Boolean? {
    return FcfrtMmkvHelper.getInstance().getObject("USER_SIGN", Boolean::class.java)
}

fun getSuccessAd(): Boolean? {
    return FcfrtMmkvHelper.getInstance().getObject("SUCCESS_AD", Boolean::class.java)
}


fun getTemplateBen(): ConfigBen? {
    return FcfrtMmkvHelper.getInstance().getObject("TEMPLATE", ConfigBen::class.java)
}


fun getFreeEpisode() = FcfrtMmkvHelper.getInstance().getString("FREE_EPISODE")


fun getUserVIP() = FcfrtMmkvHelper.getInstance().getObject("USER_VIP", Boolean::class.java)

/**
 * In this file, USER_VIP_EXPIRED and USER_VIP_DISPLAY_NAME are written only by saveUserInfo and
 * emptied by clearAll.
 */
fun getUserVipExpired() = FcfrtMmkvHelper.getInstance().getString("USER_VIP_EXPIRED")
fun getUserVipDisplayName() = FcfrtMmkvHelper.getInstance().getString("USER_VIP_DISPLAY_NAME")

/**
 * Copies each profile field of the UserInfoBen into its own key, so each getter below can read one
 * field without rebuilding the user.
 */
fun saveUserInfo(user: UserInfoBen) {
    FcfrtMmkvHelper.getInstance().putObject("USER_VIP", user.is_vip)
    FcfrtMmkvHelper.getInstance().putString("USER_AVATAR", user.avatar)
    FcfrtMmkvHelper.getInstance().putString("USER_NICKNAME", user.nickname)
    FcfrtMmkvHelper.getInstance().putString("USER_VIP_EXPIRED", user.vip_expired)
    FcfrtMmkvHelper.getInstance().putString("USER_VIP_DISPLAY_NAME", user.vip_display_name)
    FcfrtMmkvHelper.getInstance().putObject("USER_SN", user.sn)
    FcfrtMmkvHelper.getInstance().putObject("USER_AD_FLAG", user.ad_flag)
    FcfrtMmkvHelper.getInstance().putObject("USER_TEENAGER_FLAG", user.teenager_flag)
}

fun getUserAvatar() = FcfrtMmkvHelper.getInstance().getString("USER_AVATAR")


fun getUserNickname() = FcfrtMmkvHelper.getInstance().getString("USER_NICKNAME")

fun getUserSN() = FcfrtMmkvHelper.getInstance().getString("USER_SN")

fun getUserADFlag() = FcfrtMmkvHelper.getInstance().getObject("USER_AD_FLAG", Boolean::class.java)
fun getUserTeenagerFlag() = FcfrtMmkvHelper.getInstance().getObject("USER_TEENAGER_FLAG", Boolean::class.java)

/**
 * Covers USER_TOKEN plus every key saveUserInfo writes except none; the keys written by
 * saveUserSign, saveSuccessAD, saveShowAd and the agreement or channel savers stay stored.
 */
fun clearAll() {
    FcfrtMmkvHelper.getInstance().putString("USER_TOKEN", null)
    FcfrtMmkvHelper.getInstance().putObject("USER_VIP", null)
    FcfrtMmkvHelper.getInstance().putString("USER_AVATAR", null)
    FcfrtMmkvHelper.getInstance().putString("USER_NICKNAME", null)
    FcfrtMmkvHelper.getInstance().putString("USER_VIP_EXPIRED", null)
    FcfrtMmkvHelper.getInstance().putString("USER_VIP_DISPLAY_NAME", null)
    FcfrtMmkvHelper.getInstance().putObject("USER_SN", null)
    FcfrtMmkvHelper.getInstance().putObject("USER_AD_FLAG", null)
    FcfrtMmkvHelper.getInstance().putObject("USER_TEENAGER_FLAG", null)

}
