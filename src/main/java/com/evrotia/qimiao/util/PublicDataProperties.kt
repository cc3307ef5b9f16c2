/*
 * Each top-level property has a getter that calls the matching stored-value function on every
 * read, so nothing is cached here and each read sees the latest saved value. The nullability of
 * each property follows its function's return type.
 */
package com.evrotia.qimiao.util

import com.evrotia.qimiao.entity.ConfigBen

/*
 * The property forms of the stored values in PublicDataHelper.kt, read through its functions.
 */

val userToken: String? get() = getUserToken()
val userChannel: String? get() = getUserChannel()
val oAId: String? get() = getOAId()
val userVIP: Boolean? get() = getUserVIP()
val userVipExpired: String? get() = getUserVipExpired()
val userAvatar: String? get() = getUserAvatar()
val userNickname: String? get() = getUserNickname()
val userSN: String? get() = getUserSN()
val userADFlag: Boolean? get() = getUserADFlag()
val userTeenagerFlag: Boolean? get() = getUserTeenagerFlag()
val showAdFlag: Boolean? get() = getShowAdFlag()
val freeEpisode: String? get() = getFreeEpisode()
val templateBen: ConfigBen? get() = getTemplateBen()
