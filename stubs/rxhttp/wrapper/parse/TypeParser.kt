// Stand-in for the HTTP request library's generic parser base (rxhttp.wrapper.parse.TypeParser): knows the type
// arguments to parse with.
package rxhttp.wrapper.parse

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class TypeParser<T> : Parser<T> {
    /** The type arguments, e.g. [String] for `object : SomeParser<String>() {}`. */
    protected val types: Array<Type>

    /** Reads the type arguments that the (anonymous) subclass gives its generic superclass. */
    protected constructor() {
        val superclass = javaClass.genericSuperclass
        require(superclass is ParameterizedType) { "${javaClass.name} gives no type arguments" }
        types = superclass.actualTypeArguments
    }

    constructor(type: Type) {
        types = arrayOf(type)
    }
}
