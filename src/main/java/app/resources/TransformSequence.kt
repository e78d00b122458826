/*
 * Wraps either another item sequence or a char sequence together with a transformer. The
 * constructor used sets a kind tag, and iteration picks the matching iterator from that tag.
 */
package app.resources

import d4.TransformFunction
import p4.TransformLambda
import app.util.CharSequenceIterator
import app.util.CharTransform

// Kind 0 maps the items of another sequence, kind 1 walks over a char sequence.
class TransformSequence : ItemSequence {

    val kind : Int
    /**
     * Typed Any because it holds an ItemSequence when kind is 0 and a CharSequence when kind is 1,
     * so readers must cast by kind.
     */
    val source : Any
    val transformer : TransformFunction

    constructor (source : ItemSequence,
                 transformer : TransformLambda) {
        this.kind = 0
        this.source = source
        this.transformer = transformer
    }

    constructor (input : CharSequence, transformer : CharTransform) {
        this.kind = 1
        this.source = input
        this.transformer = transformer
    }

    /**
     * Any kind other than 0 falls to the char iterator. Both iterators are handed this object,
     * whose fields are all set by either constructor.
     */
    override fun iterator () : Iterator<Any?> = when (this.kind) {
        0 -> TransformIterator (this)
        else -> CharSequenceIterator (this)
    }

}
