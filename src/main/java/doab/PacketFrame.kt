/*
 * Splits a received frame by its first byte: a frame of type 0x55 has a 7-byte header and 8 bytes
 * of overhead, and any other frame has a 4-byte header and no trailer.
 */
package doab

import doag.bytesToInt
import doag.unsignedByte

/**
 * For a 20-byte 0x55 frame, length is 12 and payload is bytes 7 to 18; any other frame type is
 * always valid.
 */
@ExperimentalUnsignedTypes
class PacketFrame(val bytes: ByteArray) {
    // 包类型
    val type: Int = bytes[0].unsignedByte()
    // 子类型
    val subType: Int = if (type == 0x55) bytes.copyOfRange(3, 5).bytesToInt() else 0
    // 数据包长度
    val length: Int = if (type == 0x55) bytes.size - 8 else bytes.size - 4
    // 校验包合法性
    val valid: Boolean = !(type == 0x55 && bytes[1] != 0.toByte())
    // 数据部分
    val payload: ByteArray = if (type == 0x55) bytes.copyOfRange(7, 7 + length) else bytes.copyOfRange(4, 4 + length)
}
