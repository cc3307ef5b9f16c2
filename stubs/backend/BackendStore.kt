// Stand-in for the app's server (HttpUrlConfig.baseUrl): what it serves from its data file and what it keeps
// per token in memory (users, follows, unlocks, orders). Sign-in and billing are plain stand-ins.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

/**
 * The server's state; every call runs under the server's lock.
 */
internal class BackendStore(private val data: JsonObject) {

    class User(val id: Int, val sn: Int, val token: String) {
        var nickname = "用户$sn"
        var avatar = ""
        var vip = false
        var expireTime = 0L
        var adFlag = false
        var teenagerFlag = false
    }

    class Follow(val id: Int, val seriesType: Long, val seriesId: Long, var episode: Int, var extendData: JsonElement?)

    class Order(val sn: String, val token: String, val sku: JsonObject)

    private val usersByDevice = HashMap<String, User>()
    private val usersByToken = HashMap<String, User>()
    /** Per token, the most recently followed first. */
    private val follows = HashMap<String, MutableList<Follow>>()
    /** Per token, series id to unlocked episode count. */
    private val unlocks = HashMap<String, MutableMap<String, Int>>()
    private val orders = HashMap<String, Order>()
    private var lastId = 0

    /** A top-level section of the data file, or an empty object. */
    fun section(name: String): JsonObject = data.getAsJsonObject(name) ?: JsonObject()

    fun videos(): JsonObject {
        val list = data.getAsJsonArray("videos") ?: JsonArray()
        return JsonObject().apply {
            add("data", list)
            addProperty("page", 1)
            addProperty("size", list.size())
            addProperty("total", list.size())
        }
    }

    fun sku(id: String): JsonObject? =
        section("vip").getAsJsonArray("skus")?.map { it.asJsonObject }?.firstOrNull { it.get("id").asString == id }

    fun payTypeOn(payType: String): Boolean =
        section("config").getAsJsonObject("pay")?.get(payType)?.asBoolean == true

    /** The protocol page [name] as (title, body HTML), or null. */
    fun protocol(name: String): Pair<String, String>? {
        val page = section("protocols").getAsJsonObject(name) ?: return null
        return page.get("title").asString to page.get("body").asString
    }

    /** Silent sign-in: one user and token per device, made on first sight, not VIP. */
    fun login(deviceId: String): User = usersByDevice.getOrPut(deviceId) {
        val id = ++lastId
        User(id, 100000 + id, UUID.randomUUID().toString().replace("-", "")).also { usersByToken[it.token] = it }
    }

    fun user(token: String?): User? = token?.let { usersByToken[it] }

    fun setVip(token: String, vip: Boolean): Boolean {
        val user = usersByToken[token] ?: return false
        user.vip = vip
        user.expireTime = if (vip) System.currentTimeMillis() / 1000 + 30L * 24 * 3600 else 0
        return true
    }

    fun userJson(u: User): JsonObject = JsonObject().apply {
        val expired = if (u.vip) SimpleDateFormat("yyyy-MM-dd").format(Date(u.expireTime * 1000)) else ""
        addProperty("user_id", u.id)
        addProperty("sn", u.sn)
        addProperty("token", u.token)
        addProperty("nickname", u.nickname)
        addProperty("avatar", u.avatar)
        addProperty("mobile", "")
        addProperty("terminal", 1)
        addProperty("tickets", 0)
        addProperty("is_vip", u.vip)
        addProperty("expire_time", u.expireTime)
        addProperty("vip_expired", expired)
        addProperty("vip_expired_text", if (u.vip) "会员有效期至$expired" else "")
        addProperty("vip_display_name", if (u.vip) "VIP会员" else "普通用户")
        addProperty("ad_flag", u.adFlag)
        addProperty("teenager_flag", u.teenagerFlag)
    }

    /** Adds the follow, or moves it to the front with the new episode and extend_data. */
    fun follow(u: User, type: Long, seriesId: Long, episode: Int, extendData: JsonElement?) {
        val list = follows.getOrPut(u.token) { mutableListOf() }
        val old = list.firstOrNull { it.seriesType == type && it.seriesId == seriesId }
        old?.let { list.remove(it) }
        list.add(0, old?.also { it.episode = episode; it.extendData = extendData }
            ?: Follow(++lastId, type, seriesId, episode, extendData))
    }

    fun unfollow(u: User, type: Long, seriesId: Long) {
        follows[u.token]?.removeAll { it.seriesType == type && it.seriesId == seriesId }
    }

    fun followed(u: User, type: Long, seriesId: Long): Boolean =
        follows[u.token]?.any { it.seriesType == type && it.seriesId == seriesId } == true

    /** Page [page] (from 1) of the user's follows, rows shaped as the app's ConfigBen. */
    fun followPage(u: User, page: Int, size: Int): JsonObject {
        val list = follows[u.token].orEmpty()
        val rows = JsonArray()
        list.drop((page - 1) * size).take(size).forEach {
            rows.add(JsonObject().apply {
                addProperty("id", it.id)
                addProperty("series_type", it.seriesType)
                addProperty("series_id", it.seriesId)
                addProperty("episode", it.episode)
                addProperty("followed", true)
                add("extend_data", it.extendData)
            })
        }
        return JsonObject().apply {
            add("data", rows)
            addProperty("page", page)
            addProperty("size", size)
            addProperty("total", list.size)
        }
    }

    fun unlock(u: User, series: String, episodes: Int) {
        unlocks.getOrPut(u.token) { HashMap() }[series] = episodes
    }

    fun unlocked(u: User, series: String): Int = unlocks[u.token]?.get(series) ?: 0

    /** A new unpaid order for [sku]; nothing ever marks it paid. */
    fun order(u: User, sku: JsonObject): Order {
        val sn = "VO%08d".format(++lastId)
        return Order(sn, u.token, sku).also { orders[sn] = it }
    }

    fun order(u: User, sn: String): Order? = orders[sn]?.takeIf { it.token == u.token }

    /**
     * What the pay SDK is handed: the order's sn, amount and subject as a query string; a sku marked
     * sign_up in the data file sends the app to a sign-up page (the auto-pay rules) instead.
     */
    fun payAnswer(order: Order, payType: String): JsonObject = JsonObject().apply {
        val subject = URLEncoder.encode(order.sku.get("sku_name").asString, "UTF-8")
        val signUp = order.sku.get("sign_up")?.asBoolean == true
        addProperty("orderSn", order.sn)
        addProperty("orderInfo", "out_trade_no=${order.sn}&total_amount=${order.sku.get("price").asString}" +
            "&subject=$subject&pay_type=$payType")
        addProperty("orderInfoUrl", if (signUp) "{baseUrl}api/protocol/html?name=auto_pay" else "")
        addProperty("alipayUseIntend", signUp)
        addProperty("defer", order.sku.get("defer")?.asBoolean == true)
    }
}
