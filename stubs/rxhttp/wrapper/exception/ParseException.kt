// Stand-in for the HTTP request library's parse failure (rxhttp.wrapper.exception.ParseException): the server's (or the
// HTTP) error code and message.
package rxhttp.wrapper.exception

import java.io.IOException
import okhttp3.Response

class ParseException(
    /** The error code as text, e.g. "401". */
    val errorCode: String,
    message: String?,
    response: Response?
) : IOException(message) {
    /** The url of the failed request. */
    val requestUrl: String? = response?.request?.url?.toString()

    override fun toString(): String = "ParseException(code=$errorCode, message=$message, url=$requestUrl)"
}
