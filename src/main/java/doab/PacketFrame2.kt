/*
 * Splits a frame into a 7-byte header, a payload and one trailing checksum byte. The payload
 * length is size minus 8, so a 20-byte frame yields 12 payload bytes starting at offset 7.
 */
package doab

import kotlin.ExperimentalUnsignedTypes
import doag.ByteCodec
import com.welsanex.blepro.utils.HexString

@ExperimentalUnsignedTypes
class PacketFrame2(val rawBytes: ByteArray) {
    val isFlagZero: Boolean = rawBytes[1].toInt() == 0
    private val frameId = ByteCodec.bytesToInt(rawBytes.copyOfRange(3, 5))
    val payloadLength = rawBytes.size - 8
    val payload = rawBytes.copyOfRange(7, 7 + payloadLength)
    private val checksum = HexString.bytesToHex(rawBytes.copyOfRange(rawBytes.size - 1, rawBytes.size))
}
