/*
 * Two-argument function type whose operator invoke takes p1, p2 and returns R.
 */
package app.fn

interface Func2<T1, T2, R> : Function<R> {
    operator fun invoke(p1: T1, p2: T2): R
}
