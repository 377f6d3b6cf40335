/*
 * Reads the type at byte 2 and the code at byte 4 as unsigned values. The payload runs from offset
 * 5 up to the last byte, which is excluded.
 */
package doab

import kotlin.ExperimentalUnsignedTypes
import doag.ByteCodec

@ExperimentalUnsignedTypes
class RawPacket2(val rawBytes: ByteArray) {

    val type = rawBytes[2].toUInt() and 0xFFu
    private val length = ByteCodec.bytesToInt(rawBytes.copyOfRange(3, 4))
    val code = rawBytes[4].toUInt() and 0xFFu
    val payload = rawBytes.copyOfRange(5, rawBytes.size - 1)
}
