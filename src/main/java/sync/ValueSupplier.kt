/*
 * Marks a no-argument function returning a T, shaped like ValueProducer.
 */
package sync

interface ValueSupplier<T> : () -> T
