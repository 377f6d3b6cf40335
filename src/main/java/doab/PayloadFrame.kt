package doab

import doag.unsignedByte
import doag.bytesToIntBE

@ExperimentalUnsignedTypes
class PayloadFrame(bytes: ByteArray) {
    val rawBytes = bytes
    val status = rawBytes[1].unsignedByte()
    val code = rawBytes[3].unsignedByte()
    // Length is read from bytes 5-6; the payload starts at byte 7
    private val payloadLength = bytesToIntBE(rawBytes.copyOfRange(5, 7))
    /**
     * A zero, negative or overlong length gives an empty payload.
     */
    val payload: ByteArray =
        if (payloadLength <= 0 || payloadLength > rawBytes.size - 7) byteArrayOf()
        else rawBytes.copyOfRange(7, payloadLength + 7)
}
