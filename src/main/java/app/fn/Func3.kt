/*
 * Three-argument function type, called like a lambda through its operator invoke.
 */
package app.fn

interface Func3<T1, T2, T3, R> : Function<R> {
    operator fun invoke(p1: T1, p2: T2, p3: T3): R
}
