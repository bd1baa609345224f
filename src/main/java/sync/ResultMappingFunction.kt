/*
 * Marks a one-argument function; unlike MappingFunction, its result R may be nullable.
 */
package sync

interface ResultMappingFunction<P, R> : (P) -> R
