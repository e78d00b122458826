/*
 * Exposes the internal byte array directly, without toByteArray's copy.
 */
package app.io

import java.io.ByteArrayOutputStream

class BufferAccessStream(size: Int) : ByteArrayOutputStream(size) {
    val buffer: ByteArray
        get() = this.buf
}
