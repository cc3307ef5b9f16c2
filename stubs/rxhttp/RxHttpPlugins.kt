// Stand-in for the HTTP request library's global settings (rxhttp.RxHttpPlugins): the OkHttp client every request uses
// and the hook applied to every request's Param before it is sent.
package rxhttp

import okhttp3.OkHttpClient
import rxhttp.wrapper.param.Param

object RxHttpPlugins {
    @Volatile
    private var client: OkHttpClient? = null

    @Volatile
    private var onParamAssembly: ((Param<*>?) -> Param<*>?)? = null

    /** Sets the client for every request; returns this to chain setOnParamAssembly. */
    fun init(client: OkHttpClient): RxHttpPlugins {
        this.client = client
        return this
    }

    /** Sets the hook applied to every request's Param just before it is sent (null: none). */
    fun setOnParamAssembly(onParamAssembly: ((Param<*>?) -> Param<*>?)?): RxHttpPlugins {
        this.onParamAssembly = onParamAssembly
        return this
    }

    /** The client from init, else a default one. */
    fun getOkHttpClient(): OkHttpClient = client ?: synchronized(this) {
        client ?: OkHttpClient().also { client = it }
    }

    /** The param after the hook; a hook answering null leaves it as it was. */
    internal fun onParamAssembly(param: Param<*>): Param<*> = onParamAssembly?.invoke(param) ?: param
}
