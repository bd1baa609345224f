/*
 * Marks a one-argument function whose result type R cannot be nullable.
 */
package sync

interface MappingFunction<P, R: Any> : (P) -> R
