/*
 * Reads type, flag and length from a frame's header and slices out the payload that follows it.
 */
package packet

import doag.ByteCodec
import doag.ByteConverter

class FramePacket(
        //包头(1) + 类型(1) + 序号(1) + 标识(1) + 长度(2)
        val raw: ByteArray
) {
    val type:Int = ByteConverter.unsignedByte(raw[1])
    val flag:Byte = raw[3]
    val length:Int = ByteCodec.bytesToInt(raw.copyOfRange(5,6 + 1))
    /**
     * Gives an empty payload when length is non-positive or runs past the end; e.g. a 12-byte raw
     * allows a length of at most 5.
     */
    val payload:ByteArray = if (length <= 0 || length > raw.size - 7) ByteArray(0) else raw.copyOfRange(7,7 + length)



}
