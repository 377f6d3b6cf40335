package doab

import util.HexUtil
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class PacketFrame2(val rawBytes: ByteArray) {
    val isFlagZero: Boolean = ((rawBytes[1].toInt() == 0))
    private val frameId = HexUtil.bytesToUnsignedLE(rawBytes.copyOfRange(3, 5))
    /**
     * Seven header bytes and one trailing byte are excluded, so a 20-byte frame gives 12 payload
     * bytes at indexes 7 to 18.
     */
    val payloadLength = rawBytes.size - 8
    val payload = rawBytes.copyOfRange(7, 7 + payloadLength)
    private val serial = HexUtil.toHexString(rawBytes.copyOfRange(rawBytes.size - 1, rawBytes.size))
}
