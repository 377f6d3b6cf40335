/*
 * Decodes a real-time pressure sample packed into the first two bytes, together with flag bits in
 * byte 0.
 */
package doab

import doag.ByteConverter
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class RtBpData(private val rawBytes: ByteArray) {

    /**
     * This is a 12-bit value: the low nibble of byte 0 supplies the high bits. For example, 0x01,
     * 0x2C gives 256 + 44 = 300.
     */
    val psValue = ((ByteConverter.unsignedByte(rawBytes[0]) and 0x0F) shl 8) + ByteConverter.unsignedByte(rawBytes[1])
    /**
     * Bit 4 of byte 0 is the sign flag, and bits 6–7 hold a mode from 0 to 3.
     */
    private val sign = (((ByteConverter.unsignedByte(rawBytes[0]) and 0x10) shr 4) == 1)
    private val mode = (ByteConverter.unsignedByte(rawBytes[0]) and 0x0C0) shr 6

    override fun toString(): String {
        return """
                RtBpData
                psValue : $psValue
                sign : $sign
                mode : $mode
            """.trimIndent()
    }
}
