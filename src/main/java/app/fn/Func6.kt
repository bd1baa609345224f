/*
 * Six-argument function type, called like a lambda through its operator invoke.
 */
package app.fn

interface Func6<T1, T2, T3, T4, T5, T6, R> : Function<R> {
    operator fun invoke(p1: T1, p2: T2, p3: T3, p4: T4, p5: T5, p6: T6): R
}
