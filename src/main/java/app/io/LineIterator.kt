/*
 * Turns a reader held in a SourceSequence into an iterator of lines, reading one line ahead so
 * hasNext can answer without consuming it.
 */
package app.io

import app.collections.SourceSequence
import java.io.BufferedReader

class LineIterator(val reader: SourceSequence) : Iterator<String> {
    var pendingLine: String? = null
    var done = false

    override fun hasNext(): Boolean {
        // A read happens only when no line is cached, and once readLine returns null, done blocks
        // any later read.
        if (pendingLine == null && !done) {
            pendingLine = (reader.value as BufferedReader).readLine()
            if (pendingLine == null) {
                done = true
            }
        }
        return pendingLine != null
    }

    override fun next(): String {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        val result = pendingLine!!
        pendingLine = null
        return result
    }
}
