/*
 * Turns a fixed-layout byte array into readable version strings, all computed once at
 * construction. Byte 0 becomes the hardware string, and bytes 1–16 form four four-byte groups,
 * each shown as dotted unsigned numbers. Reading index 16 means the array needs at least 17 bytes.
 */
package doab

import com.welsanex.blepro.utils.HexString
import doag.unsignedByte
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class VersionInfo3(bytes: ByteArray) {
    private val rawBytes = bytes

    /**
     * Byte 0 alone is decoded as text with the platform default charset, then passed through
     * HexString.trimStr.
     */
    val hwVersion: String = HexString.trimStr(String(bytes.copyOfRange(0, 1)))
    // Each version takes four bytes, printed from the last of them to the first
    val fwVersion: String = "${bytes[4].unsignedByte()}.${bytes[3].unsignedByte()}.${bytes[2].unsignedByte()}.${bytes[1].unsignedByte()}"
    val blVersion: String = "${bytes[8].unsignedByte()}.${bytes[7].unsignedByte()}.${bytes[6].unsignedByte()}.${bytes[5].unsignedByte()}"
    val bleVersion: String = "${bytes[12].unsignedByte()}.${bytes[11].unsignedByte()}.${bytes[10].unsignedByte()}.${bytes[9].unsignedByte()}"
    val algVersion: String = "${bytes[16].unsignedByte()}.${bytes[15].unsignedByte()}.${bytes[14].unsignedByte()}.${bytes[13].unsignedByte()}"

    override fun toString(): String {
        return """
                VersionInfo :
                hwV : $hwVersion
                fwV : $fwVersion
                blV : $blVersion
                bleV : $bleVersion
                algV : $algVersion
            """.trimIndent()
    }
}
