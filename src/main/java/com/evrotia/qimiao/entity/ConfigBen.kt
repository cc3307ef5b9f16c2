/*
 * Immutable holder for one configuration result, combining episode and series fields with nested
 * popup, feature, SKU, payment, share and VIP objects. All properties are non-null, and names mix
 * snake_case and camelCase.
 */
package com.evrotia.qimiao.entity

data class ConfigBen(
    val free_episode: Int,
    val followed: Boolean,
    val popups: MutableList<PopupBen>,
    val id: Int,
    val series_id: Int,
    val series_type: Int,
    val episode: Int,
    val extend_data: DPDramaBen,
    val orderSn: String,
    val defer: Boolean,
    val features: MutableList<FeatureBen>,
    val skus: MutableList<SkuBen>,
    val info: MutableList<KeyValueBen>,
    val ossDomain: String,
    val orderInfo: String,
    val response: String,
    val orderInfoUrl: String,
    val alipayUseIntend: Boolean,
    val pay: PayBen,
    val share: ShareBen,
    val image: String,
    val vip: VipBen,
    val force_pay: Int
)
