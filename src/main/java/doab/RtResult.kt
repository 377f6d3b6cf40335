/*
 * Decodes a finished measurement result from a fixed layout of at least 15 bytes: a 4-byte flag,
 * three 2-byte pressures, a mode bit, a 2-byte rate and a user id. Byte 11 is skipped.
 */
package doab

import doag.ByteConverter
import doag.ByteCodec
import com.welsanex.blepro.utils.HexString

class RtResult(private val rawBytes: ByteArray) {

    private val flag = ByteCodec.bytesToInt(rawBytes.copyOfRange(0,4))
    private val sys = ByteCodec.bytesToInt(rawBytes.copyOfRange(4, 6))
    private val dia = ByteCodec.bytesToInt(rawBytes.copyOfRange(6,8))
    private val mean = ByteCodec.bytesToInt(rawBytes.copyOfRange(8, 10))
    /**
     * Only bit 0 of byte 10 is read, and the other bits are ignored.
     */
    private val x3Mode = (ByteConverter.unsignedByte(rawBytes[10]) and 0x01) == 1
    private val pr = ByteCodec.bytesToInt(rawBytes.copyOfRange(12, 14))
    private val userId = ByteConverter.unsignedByte(rawBytes[14])

    override fun toString(): String {
        return """
                RtResult : 
                bytes : ${HexString.bytesToHex(rawBytes)}
                flag : $flag
                sys : $sys
                dia : $dia
                mean : $mean
                x3Mode : $x3Mode
                pr : $pr
                userId : $userId
            """.trimIndent()
    }
}
