// Stand-in for the HTTP request library's request parameters (rxhttp.wrapper.param.Param): url, headers and fields,
// turned into an OkHttp request (query parameters, or a JSON body).
package rxhttp.wrapper.param

import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.wrapper.utils.Converter

abstract class Param<P : Param<P>>(val url: String) {
    private val headers = Headers.Builder()

    /** Added fields in order; values are sent as Gson writes them. */
    protected val fields = LinkedHashMap<String, Any?>()

    /** Sets a header (replacing one of the same name); a null value adds nothing. */
    fun addHeader(key: String, value: String?): P {
        if (value != null) headers.removeAll(key).addUnsafeNonAscii(key, value)
        return self()
    }

    fun add(key: String, value: Any?): P {
        fields[key] = value
        return self()
    }

    /** Adds every member of a JSON object text as a field. */
    fun addAll(jsonObject: String): P {
        for ((key, value) in JsonParser.parseString(jsonObject).asJsonObject.entrySet()) {
            fields[key] = value
        }
        return self()
    }

    /** The OkHttp request for the url, headers and fields as they are now. */
    fun buildRequest(): Request = newRequest().headers(headers.build()).build()

    protected abstract fun newRequest(): Request.Builder

    @Suppress("UNCHECKED_CAST")
    private fun self(): P = this as P
}

/** A GET: fields go in the query string. */
class NoBodyParam(url: String) : Param<NoBodyParam>(url) {
    override fun newRequest(): Request.Builder {
        val httpUrl = url.toHttpUrl().newBuilder()
        for ((key, value) in fields) {
            if (value == null) continue
            httpUrl.addQueryParameter(key, if (value is JsonPrimitive) value.asString else value.toString())
        }
        return Request.Builder().url(httpUrl.build()).get()
    }
}

/** A POST whose fields form a JSON object body (null values left out). */
class JsonParam(url: String) : Param<JsonParam>(url) {
    override fun newRequest(): Request.Builder {
        val body = Converter.gson.toJson(fields).toRequestBody("application/json; charset=utf-8".toMediaType())
        return Request.Builder().url(url).post(body)
    }
}
