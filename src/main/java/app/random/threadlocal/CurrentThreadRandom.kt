package app.random.threadlocal

import app.random.BaseRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class CurrentThreadRandom : BaseRandom() {

    /**
     * Bound is exclusive; ThreadLocalRandom throws IllegalArgumentException when origin is not
     * less than bound.
     */
    override fun nextLongInRange(origin: Long, bound: Long): Long {
        return ThreadLocalRandom.current().nextLong(origin, bound)
    }

    // Looked up on every access, so the generator always belongs to the calling thread.
    override val random: Random
        get() = ThreadLocalRandom.current()
}
