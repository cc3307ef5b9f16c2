// Stand-in for the HTTP request library's response parser (rxhttp.wrapper.parse.Parser).
package rxhttp.wrapper.parse

import java.io.IOException
import okhttp3.Response

fun interface Parser<T> {
    /** Turns the response into a result; a thrown exception reaches the awaiting caller. */
    @Throws(IOException::class)
    fun onParse(response: Response): T
}
