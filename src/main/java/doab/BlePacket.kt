/*
 * Parses a framed packet: byte 1 is the command, bytes 3–4 are type and number, bytes 5–6 give the
 * content length, and the content starts at byte 7.
 */
package doab

import doag.bytesToInt

@ExperimentalUnsignedTypes
class BlePacket(val rawBytes: ByteArray) {
    val cmd: Int = (rawBytes[1].toUInt() and 0xFFu).toInt()
    val pkgType: Byte = rawBytes[3]
    private val pkgNo: Int = (rawBytes[4].toUInt() and 0xFFu).toInt()
    val len: Int = rawBytes.copyOfRange(5, 7).bytesToInt()
    val content: ByteArray = rawBytes.copyOfRange(7, 7 + len)

}
