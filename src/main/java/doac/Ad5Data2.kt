/*
 * Reads a frame of at least 13 bytes and ignores bytes 0–1. Byte 2 is kept privately as cmd, bytes
 * 3–10 become an eight-byte text serial number, and bytes 11 and 12 become two unsigned values.
 */
package doac

import com.welsanex.blepro.utils.HexString
import doag.unsignedByte

class Ad5Data2(bytes: ByteArray) {

    private val rawBytes = bytes

    private val cmd = bytes[2].unsignedByte()
    val sn: String = HexString.trimStr(String(bytes.copyOfRange(3, 11)))
    val hr1 = bytes[11].unsignedByte()
    val hr2 = bytes[12].unsignedByte()

    override fun toString(): String {
        return """
            Ad5Data : 
            cmd : $cmd
            sn : $sn
            hr1 : $hr1
            hr2 : $hr2
        """.trimIndent()
    }
}
