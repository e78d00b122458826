/*
 * Holds the first count elements of source when mode is nonzero, or all but the first count when
 * mode is 0. It folds further take and drop calls into a single wrapper.
 */
package app.resources

import app.collections.TakeDropIterator

class TakeDropSequence<T>(
        val source: Sequence<T>,
        val count: Int,
        val mode: Int)
            : Sequence<T>, DropTakeSequence<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun take(n: Int): Sequence<T> {
        return when (mode) {
            0 -> {
                val newCount = count + n
                // Dropping count and then taking n is the window from count to count+n. A negative
                // sum means Int overflow, so it wraps this instead.
                if (newCount < 0) TakeDropSequence(this, n, 1) else SubSequence(source, count, newCount)
            }
            else -> {
                // Taking n from a take of count keeps min(n, count), for example take 3 of take 5
                // becomes take 3 on source.
                if (n >= count) this else TakeDropSequence(source, n, 1)
            }
        }
    }

    override fun drop(n: Int): Sequence<T> {
        return when (mode) {
            0 -> {
                val newCount = count + n
                if (newCount < 0) TakeDropSequence(this, n, 0) else TakeDropSequence(source, newCount, 0)
            }
            else -> {
                // Dropping n from a take of count leaves the window from n to count, or nothing
                // once n reaches count.
                if (n >= count) EmptySequence else SubSequence(source, n, count)
            }
        }
    }

    override fun iterator(): Iterator<T> {
        return when (mode) {
            0 -> TakeDropIterator(this)
            else -> TakeDropIterator(this, 0.toByte())
        }
    }
}
