// Stand-in for the HTTP request library's request builder (rxhttp.wrapper.param.RxHttp): RxHttp.get / RxHttp.postJson,
// then add/addAll/addHeader, then rxhttp.toParser(...).await().
package rxhttp.wrapper.param

class RxHttp private constructor(val param: Param<*>) {

    fun add(key: String, value: Any?): RxHttp = apply { param.add(key, value) }

    /** Adds every member of a JSON object text. */
    fun addAll(jsonObject: String): RxHttp = apply { param.addAll(jsonObject) }

    fun addHeader(key: String, value: String?): RxHttp = apply { param.addHeader(key, value) }

    companion object {
        /** A GET; added fields become query parameters. */
        fun get(url: String): RxHttp = RxHttp(NoBodyParam(url))

        /** A POST with the added fields as a JSON object body. */
        fun postJson(url: String): RxHttp = RxHttp(JsonParam(url))
    }
}
