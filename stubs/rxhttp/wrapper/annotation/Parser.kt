// Stand-in for the HTTP request library's parser annotation (rxhttp.wrapper.annotation.Parser): only names the parser.
package rxhttp.wrapper.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class Parser(val name: String)
