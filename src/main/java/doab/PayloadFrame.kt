package doab

import doag.unsignedByte
import doag.bytesToInt

@ExperimentalUnsignedTypes
class PayloadFrame(bytes: ByteArray) {
    val rawBytes = bytes
    val status = rawBytes[1].unsignedByte()
    val code = rawBytes[3].unsignedByte()
    // Length is read from bytes 5-6; the payload starts at byte 7
    private val payloadLength = rawBytes.copyOfRange(5, 7).bytesToInt()
    /**
     * A zero, negative or overlong length gives an empty payload.
     */
    val payload: ByteArray =
        if (payloadLength <= 0 || payloadLength > rawBytes.size - 7) byteArrayOf()
        else rawBytes.copyOfRange(7, payloadLength + 7)
}
