// Stand-in for the HTTP request library's coroutine API (rxhttp.toParser and its awaitable result): the request runs on
// Dispatchers.IO through OkHttp and its response goes to the parser.
package rxhttp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.Parser

/** A request with its parser; nothing is sent until await. */
interface Await<T> {
    /** Sends the request and answers the parsed result; a network or parse failure is thrown. */
    suspend fun await(): T
}

fun <T> RxHttp.toParser(parser: Parser<T>): Await<T> = object : Await<T> {
    override suspend fun await(): T = withContext(Dispatchers.IO) {
        val request = RxHttpPlugins.onParamAssembly(param).buildRequest()
        RxHttpPlugins.getOkHttpClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                // The parser may read the server's own error from the body; else the HTTP status
                // is the error.
                try {
                    parser.onParse(response)
                } catch (e: ParseException) {
                    throw e
                } catch (e: Exception) {
                    // not the server's error format: fall through to the HTTP status
                }
                throw ParseException(response.code.toString(), response.message, response)
            }
            parser.onParse(response)
        }
    }
}
