// Stand-in for the HTTP request library's body converter (rxhttp.wrapper.utils.Converter): reads a response body
// with Gson.
package rxhttp.wrapper.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Response

object Converter {
    internal val gson = Gson()

    /** Parses the body as rawType, or as rawType<types...> when type arguments are given. */
    @Throws(IOException::class)
    fun <R> convertTo(response: Response, rawType: Type, vararg types: Type): R {
        val type = if (types.isEmpty()) rawType else TypeToken.getParameterized(rawType, *types).type
        val body = response.body?.string() ?: throw IOException("Response has no body")
        return gson.fromJson<R>(body, type) ?: throw IOException("Response body is empty")
    }
}
