/*
 * Reads a status byte and a one-byte length, then keeps up to that many bytes from index 7 as
 * payload.
 */
package doab

import doag.ByteConverter
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class Response(val bytes: ByteArray) {
    val status = ByteConverter.unsignedByte(bytes[5])
    private val length  = ByteConverter.unsignedByte(bytes[6])
    /**
     * Capping at the array size gives a shorter payload, not an exception.
     */
    private val data = bytes.copyOfRange(7, (7 + length).coerceAtMost(bytes.size))
    val payload: ByteArray
        get() = data
}
