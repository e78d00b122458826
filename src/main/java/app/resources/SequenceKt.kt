/*
 * Extension functions that build lazy sequence wrappers. take folds into an existing take/drop
 * sequence when it can, instead of stacking wrappers.
 */
package app.resources

import app.collections.SourceSequence

fun <T> Iterator<T>.asSequence(): Sequence<T> = SequenceWrapper<T>(SourceSequence(2, this))

fun <T, R> Sequence<T>.transform(transformer: (T) -> R): TransformSequence<T, R> = TransformSequence(this, transformer)

fun <T> Sequence<T>.take(n: Int): Sequence<T> {
    require(n >= 0) { "Requested element count $n is less than zero." }
    return when {
        // A zero count returns EmptySequence and never touches the source.
        n == 0 -> EmptySequence
        this is DropTakeSequence<T> -> this.take(n)
        else -> TakeDropSequence(this, n, 1)
    }
}

fun <T> Sequence<T>.toList(): List<T> {
    val contents = iterator()
    // Empty and single-element results skip allocating an ArrayList, and the sequence is iterated
    // only once.
    if (!contents.hasNext()) return emptyList()
    val first = contents.next()
    if (!contents.hasNext()) return listOf(first)
    val result = ArrayList<T>()
    result.add(first)
    while (contents.hasNext()) { result.add(contents.next()) }
    return result
}
