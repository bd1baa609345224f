/*
 * Zero-argument function type whose operator invoke lets instances be called like lambdas.
 */
package app.fn

interface Func0<R> : Function<R> {
    operator fun invoke(): R
}
