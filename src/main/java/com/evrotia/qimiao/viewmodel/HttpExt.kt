/*
 * Endpoint path constants for the HTTP layer, written as relative paths without a host so they
 * share whichever base address requests use.
 */
package com.evrotia.qimiao.viewmodel

const val apiUserInfoUrl = "api/user/info"
const val apiUserSetUrl = "/api/user/set"
const val apiFollowThirdUrl = "api/follow/third"
const val apiVipSkusUrl = "api/vip/skus"
const val apiVipVideosSkusUrl = "api/vip/videos"
const val apiPayPrepayUrl = "api/pay/prepay"
const val apiLoginSilentUrl = "api/login/silent"
const val apiVersionCheckUrl = "api/app/checkUpdate"
const val apiSeriesUrl = "api/series/url"
const val apiSeriesUnlockUrl = "api/series/unlock"
const val apiSeriesQueryUnlockUrl = "api/series/queryUnlock"
const val apiVipOrderUrl = "api/vip/order"
const val apiConfigGlobalUrl = "api/config/global"
const val apiProtocolUrl = "api/protocol/html"
const val apiFollowFollowUrl = "api/follow/follow"
const val apiFollowUnfollowUrl = "api/follow/unfollow"
const val apiFollowListsUrl = "api/follow/lists"
/**
 * Absolute address, unlike the relative endpoint paths above.
 */
const val frontEndError = "https://open.feishu.cn/open-apis/bot/v2/hook/YOUR_WEBHOOK_TOKEN"
