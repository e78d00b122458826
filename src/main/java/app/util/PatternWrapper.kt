/*
 * Holds a regex compiled once at construction, and toString returns its pattern text.
 */
package app.util

import java.io.Serializable
import java.util.regex.Pattern

class PatternWrapper (regex: String) : Serializable {
    val pattern : Pattern = Pattern.compile (regex)

    override fun toString() : String {
        return pattern.toString()
    }
}
