/*
 * Decodes a mask test reply from its first four bytes: a status byte, a two-byte leak value and a
 * result byte.
 */
package doab

import doag.ByteCodec
import doag.ByteConverter
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class MaskTestResult(bytes: ByteArray) {
    private val rawBytes = bytes
    // 状态
    val status = ByteConverter.unsignedByte(bytes[0])
    /**
     * The two-byte value is divided by 10, so a decoded 123 becomes a leak of 12.3.
     */
    val leak = ByteCodec.bytesToInt(bytes.copyOfRange(1, 3)) / 10.0f
    // 结果
    val result = ByteConverter.unsignedByte(bytes[3])

    override fun toString(): String {
        return """
                MaskTestResult : 
                status : $status
                leak : $leak
                result : $result
            """.trimIndent()
    }
}
