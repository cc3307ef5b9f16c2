// Stand-in for the app's server (HttpUrlConfig.baseUrl): a small working backend on the JDK's HTTP server,
// loopback only, on a free port. Data from stubs/backend-data.json (or the file the system property
// backend.data names); users, follows, unlocks and orders are kept per token in memory.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * The running server. Launcher and tests:
 * `val server = BackendStub.start(); HttpUrlConfig.baseUrl = server.baseUrl; ...; server.stop()`.
 */
class BackendStub private constructor(private val http: HttpServer, private val store: BackendStore) {

    /** Ends with "/", as the app appends "api/..." to it. */
    val baseUrl: String = "http://127.0.0.1:${http.address.port}/"

    fun stop() = http.stop(0)

    /** Makes the user holding [token] VIP or not (only tests call this); false for an unknown token. */
    fun setVip(token: String, vip: Boolean): Boolean = synchronized(store) { store.setVip(token, vip) }

    /** From now on [path] ("api/...") answers [code] and no data, 200 a success without data (only tests call this). */
    fun answerEmpty(path: String, code: Int = 200) = synchronized(store) { empty[path] = code }

    private val empty = HashMap<String, Int>()

    private class BadRequest(message: String) : Exception(message)

    private fun handle(ex: HttpExchange) {
        try {
            // Read from the raw text: java.net.URI takes "//api/..." for an authority and a path.
            val path = ex.requestURI.toString().substringBefore('?').replace(Regex("/+"), "/").trim('/')
            val reply = try {
                val params = params(ex)
                if (path == "api/protocol/html") return sendPage(ex, params.text("name").orEmpty())
                synchronized(store) { route(path, params, ex.requestHeaders.getFirst("Token")) }
            } catch (e: BadRequest) {
                fail(400, e.message.orEmpty())
            } catch (e: JsonParseException) {
                fail(400, "body is not JSON")
            } catch (e: Exception) {
                fail(500, e.toString())
            }
            send(ex, 200, "application/json", GSON.toJson(reply))
        } finally {
            ex.close()
        }
    }

    private fun route(path: String, p: JsonObject, token: String?): JsonObject {
        empty[path]?.let { return reply(it, if (it == 200) "success" else "server error", null) }
        when (path) {
            "api/login/silent" -> return ok(store.userJson(store.login(p.required("deviceId"))))
            "api/config/global" -> return ok(store.section("config"))
            "api/vip/skus" -> return ok(store.section("vip"))
            "api/vip/videos" -> return ok(store.videos())
            "api/getSupWxPayConfigBySp" -> return ok(store.section("pay_config"))
            "api/series/url" -> return ok(store.section("series_url"))
            "api/app/checkUpdate" -> return ok(store.section("update"))
        }
        if (path !in USER_PATHS) return fail(404, "no such path: /$path")
        val user = store.user(token) ?: return fail(401, "token missing or unknown, sign in again")
        return when (path) {
            "api/user/info" -> ok(store.userJson(user))
            "api/user/set" -> {
                val on = when (p.number("value")) {
                    0L -> false
                    1L -> true
                    else -> return fail(400, "value must be 0 or 1")
                }
                when (p.text("key")) {
                    "ad_flag" -> user.adFlag = on
                    "teenager_flag" -> user.teenagerFlag = on
                    else -> return fail(400, "unknown key: ${p.text("key")}")
                }
                ok(DONE)
            }
            "api/follow/follow" -> {
                val extend = p.get("extend_data")?.takeIf { it.isJsonObject }
                store.follow(user, p.number("series_type"), p.number("series_id"),
                    p.number("current_episode").toInt(), extend)
                ok(DONE)
            }
            "api/follow/unfollow" -> {
                store.unfollow(user, p.number("series_type"), p.number("series_id"))
                ok(DONE)
            }
            "api/follow/third" -> ok(JsonObject().apply {
                addProperty("followed", store.followed(user, THIRD_PARTY, p.number("id")))
            })
            "api/follow/lists" -> {
                val page = p.number("page").toInt()
                val size = p.number("size").toInt()
                if (page < 1 || size < 1) return fail(400, "page and size start at 1")
                ok(store.followPage(user, page, size))
            }
            "api/series/unlock" -> {
                val episodes = p.number("episodes").toInt()
                if (episodes < 0) return fail(400, "episodes must not be negative")
                store.unlock(user, p.required("series"), episodes)
                ok(DONE)
            }
            "api/series/queryUnlock" -> {
                val count = store.unlocked(user, p.required("series"))
                ok(JsonObject().apply {
                    addProperty("unlock", count > 0)
                    addProperty("episodes", count)
                })
            }
            "api/vip/order" -> {
                val sku = store.sku(p.required("skuId")) ?: return fail(400, "unknown sku: ${p.text("skuId")}")
                val payType = p.required("payType")
                if (!store.payTypeOn(payType)) return fail(400, "pay type not offered: $payType")
                ok(store.payAnswer(store.order(user, sku), payType))
            }
            "api/pay/prepay" -> {
                val order = store.order(user, p.required("sn")) ?: return fail(400, "unknown order: ${p.text("sn")}")
                val payType = p.required("payType")
                if (!store.payTypeOn(payType)) return fail(400, "pay type not offered: $payType")
                ok(store.payAnswer(order, payType))
            }
            else -> fail(404, "no such path: /$path")
        }
    }

    /** The named protocol page as HTML, for BrowserActivity's WebView. */
    private fun sendPage(ex: HttpExchange, name: String) {
        val page = synchronized(store) { store.protocol(name) }
        val title = (page?.first ?: "404").replace("&", "&amp;").replace("<", "&lt;")
        val body = page?.second ?: "<p>No page named ${name.replace("&", "&amp;").replace("<", "&lt;")}</p>"
        send(ex, if (page == null) 404 else 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width\"><title>$title</title></head>" +
            "<body><h2>$title</h2>$body</body></html>")
    }

    private fun send(ex: HttpExchange, status: Int, type: String, text: String) {
        val bytes = text.replace("{baseUrl}", baseUrl).toByteArray()
        ex.responseHeaders.set("Content-Type", "$type; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    /** Query parameters and the JSON body's fields, together. */
    private fun params(ex: HttpExchange): JsonObject {
        val p = JsonObject()
        ex.requestURI.toString().substringAfter('?', "").split('&').filter { it.isNotEmpty() }.forEach {
            val pair = it.split('=', limit = 2)
            p.addProperty(decode(pair[0]), decode(pair.getOrElse(1) { "" }))
        }
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        if (body.isNotBlank()) {
            val json = JsonParser.parseString(body)
            if (!json.isJsonObject) throw BadRequest("body is not a JSON object")
            json.asJsonObject.entrySet().forEach { (k, v) -> p.add(k, v) }
        }
        return p
    }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    private fun JsonObject.text(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    private fun JsonObject.required(name: String): String =
        text(name)?.takeIf { it.isNotBlank() } ?: throw BadRequest("$name is required")

    private fun JsonObject.number(name: String): Long =
        required(name).trim().toLongOrNull() ?: throw BadRequest("$name must be a number")

    private fun ok(data: JsonElement) = reply(200, "success", data)

    private fun fail(code: Int, message: String) = reply(code, message, null)

    private fun reply(code: Int, message: String, data: JsonElement?) = JsonObject().apply {
        addProperty("code", code)
        addProperty("show", if (code == 200) 0 else 1)
        addProperty("message", message)
        addProperty("msg", message)
        add("data", data)
    }

    companion object {
        private val GSON = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
        /** The answer of calls whose data the app reads as a String. */
        private val DONE = JsonPrimitive("ok")
        /** series_type of the drama SDK's dramas, the only type the app follows. */
        private const val THIRD_PARTY = 1L
        private val USER_PATHS = setOf(
            "api/user/info", "api/user/set", "api/follow/follow", "api/follow/unfollow", "api/follow/third",
            "api/follow/lists", "api/series/unlock", "api/series/queryUnlock", "api/vip/order", "api/pay/prepay"
        )

        /** Starts a server on 127.0.0.1 on a free port, serving [dataFile] or the sample data file. */
        fun start(dataFile: String? = System.getProperty("backend.data")): BackendStub {
            val text = if (dataFile != null) File(dataFile).readText() else
                BackendStub::class.java.getResourceAsStream("/backend-data.json")!!.reader().use { it.readText() }
            val store = BackendStore(JsonParser.parseString(text).asJsonObject)
            val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
            val server = BackendStub(http, store)
            http.createContext("/") { server.handle(it) }
            http.start()
            return server
        }
    }
}
