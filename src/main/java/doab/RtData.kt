/*
 * Holds a real-time byte frame and exposes a 16-bit value read from indexes 4 and 5, so each frame
 * needs at least six bytes.
 */
package doab

import doag.ByteCodec
import doag.ByteConverter
import com.welsanex.blepro.utils.HexString

class RtData(private val bytes: ByteArray) {
    val pulseStrength = ByteConverter.bytesToUnsignedShortBE(bytes[4], bytes[5])

    override fun toString(): String {
        return """
            RtData : 
            bytes : ${HexString.bytesToHex(bytes)}
            ps : $pulseStrength
        """.trimIndent()
    }
}
