package app.random

import java.util.Random

class ThreadLocalRandomHolder : BaseRandom() {
    // Holds one Random instance per thread.
    val randomHolder = RandomThreadLocal()

    /**
     * The cast fails with ClassCastException if the holder yields anything other than a Random.
     */
    override val random: Random
        get(): Random {
            return randomHolder.get() as Random
        }
}
