/*
 * Reads a two-byte reply in which byte 0 equal to 0x01 means success and byte 1 is an unsigned
 * error code; isOut is kept as passed in.
 */
package doab

import doag.ByteConverter

@ExperimentalUnsignedTypes
class DoctorModeResult(
    val isOut: Boolean,
    private val rawBytes: ByteArray,
) {

    val success = ByteConverter.unsignedByte(rawBytes[0]) == 0x01

    val errCode: Int = ByteConverter.unsignedByte(rawBytes[1])

    override fun toString(): String {
        return """
                DoctorModeResult :
                success : $success
                errCode : $errCode
            """.trimIndent()
    }
}
