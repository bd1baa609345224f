/*
 * Sends every random call to ThreadLocalRandom.current(), which is fetched again on each call, so
 * no generator instance is stored or shared between threads.
 */
package util.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.JdkBackedRandom

/**
 * A source for pseudo-random numbers, which uses the current thread's random number source.
 */
public class ThreadLocalRandomSource : JdkBackedRandom() {
    override val impl: Random
        get() = ThreadLocalRandom.current()

    /**
     * Bounds follow ThreadLocalRandom: from is inclusive and until exclusive, and from not less
     * than until throws IllegalArgumentException.
     */
    override fun nextInt(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(until: Long): Long =
        ThreadLocalRandom.current().nextLong(until)

    override fun nextLong(from: Long, until: Long): Long =
        ThreadLocalRandom.current().nextLong(from, until)

    override fun nextDouble(until: Double): Double =
        ThreadLocalRandom.current().nextDouble(until)

}
