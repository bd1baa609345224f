/*
 * Twelve-parameter type that declares no invoke, carrying only R through Function.
 */
package app.fn

interface Func12<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, R> : Function<R>
