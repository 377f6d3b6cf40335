/*
 * Splits a received frame into a status flag, a packet id and a payload.
 */
package doab

import doag.ByteCodec

@ExperimentalUnsignedTypes
class FramePacket(val data: ByteArray) {

    //返回状态
    val isSuccess: Boolean = data[1].toInt() == 0x00

    //数据包id
    private val packetId: Int = ByteCodec.bytesToInt(data.copyOfRange(3, 5))

    /**
     * The frame carries 8 bytes besides the payload, so a 12-byte frame gives payloadSize 4 and
     * payload bytes 7 to 10.
     */
    val payloadSize: Int = data.size - 8

    //payload
    val payload: ByteArray = data.copyOfRange(7, 7 + payloadSize)
}
