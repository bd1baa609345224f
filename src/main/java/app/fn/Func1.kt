/*
 * One-argument function type whose operator invoke takes p1 and returns R.
 */
package app.fn

interface Func1<T1, R> : Function<R> {
    operator fun invoke(p1: T1): R
}
