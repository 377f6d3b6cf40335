/*
 * Parses one byte frame into a packet id, a flag and the body between the header and the trailer.
 */
package doab

import doag.ByteCodec
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class DataFrame(bytes: ByteArray) {
    // 原始数据
    val rawBytes = bytes
    // 数据包id
    private val packetId = ByteCodec.bytesToInt(bytes.copyOfRange(3, 5))
    // 对象长度
    val bodyLength = bytes.size - 8
    // 标志位
    val isFlagZero = bytes[1].toInt() == 0
    /**
     * The body skips the 7-byte header and one trailing byte, so a 20-byte frame gives indices 7
     * to 18.
     */
    val body = bytes.copyOfRange(7, bodyLength + 7)

}
