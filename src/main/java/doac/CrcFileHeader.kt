/*
 * Pairs a file type code with a CRC converted from its raw bytes.
 */
package doac

import doag.ByteCodec

class CrcFileHeader(
    val fileType: Int, crc: ByteArray,
) {
    val crc: Int = ByteCodec.bytesToInt(crc)

    override fun toString(): String {

        return """
            fileType : ${fileType}
            crc : ${crc}
        """.trimIndent()
    }
}
