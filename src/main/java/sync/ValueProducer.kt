/*
 * Marks a no-argument function producing an R; callers invoke it directly.
 */
package sync

interface ValueProducer<R> : () -> R
