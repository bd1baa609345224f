/*
 * Function taking any number of nullable arguments; FunctionBase adds an arity property.
 */
package app.fn

import kotlin.jvm.internal.FunctionBase

interface VarargFunc<R> : Function<R>, FunctionBase<R> {
    operator fun invoke(vararg params: Any?): R
}
