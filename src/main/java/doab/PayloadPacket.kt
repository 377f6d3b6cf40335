/*
 * Splits a framed packet into kind (byte 1), subType (byte 3), flags (byte 4), a 2-byte length
 * (bytes 5–6) and the payload that follows.
 */
package doab

import doag.ByteCodec
import doag.ByteConverter

@ExperimentalUnsignedTypes
class PayloadPacket(
    val rawBytes: ByteArray,
) {

    val kind: Int = ByteConverter.unsignedByte(rawBytes[1])

    val subType: Int = ByteConverter.unsignedByte(rawBytes[3])

    private val flags = ByteConverter.unsignedByte(rawBytes[4])

    val length: Int = ByteCodec.bytesToInt(rawBytes.copyOfRange(5, 7))

    /**
     * Clamping to the array size means a declared length of 50 on a 20-byte array yields bytes 7
     * to 19 instead of throwing.
     */
    val payload = rawBytes.copyOfRange(7, (7 + length).coerceIn(7, rawBytes.size))
}
