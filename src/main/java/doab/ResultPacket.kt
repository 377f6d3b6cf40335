/*
 * Decodes a measurement result. Bits 4–5 of byte 0 give the level, bit 0 gives the unit, and bytes
 * 1–2 give the value.
 */
package doab

import doag.ByteConverter.bytesToUnsignedShortBE
import doag.unsignedByte

@ExperimentalUnsignedTypes
class ResultPacket(private val rawBytes: ByteArray) {

    /**
     * For example, byte 0x21 gives result 2, which maps to "High", and unit 1.
     */
    val result = (rawBytes[0].unsignedByte() and 0x30) shr 4
    val resultMessage: String = mapResultMessage(this.result)
    val unit = rawBytes[0].unsignedByte() and 0x01
    val data = if (rawBytes.size > 2) {
        if (unit == 1) {
            // With unit 1 the two bytes are read as a whole unsigned number; the division by 1
            // only converts it to Float.
            bytesToUnsignedShortBE(rawBytes[1], rawBytes[2]) / 1f
        } else {
            // With unit 0 the hex text of the two bytes is parsed as a decimal number and divided
            // by 10, so the text 0123 gives 12.3.
            rawBytes.copyOfRange(1, 3)
                    .toHexString()
                    .toInt() / 10f

        }
    } else 0f

    private fun mapResultMessage(result: Int): String = when (result) {
        0 -> "Normal"
        1 -> "Low"
        2 -> "High"
        else -> {
            ""
        }
    }

    override fun toString(): String = """
        result : $result
        resultMess : $resultMessage
        unit : $unit
        data : $data
    """.trimIndent()
}
