/*
 * Extracts a key whose byte length is given by byte 1, starting at offset 4; bytes 2–3 are
 * skipped.
 */
package doab

import doag.unsignedByte

@ExperimentalUnsignedTypes
class EncryptInfo(private val rawBytes: ByteArray) {
    private val type = rawBytes[0].unsignedByte()
    private val len = rawBytes[1].unsignedByte()
    val key = rawBytes.copyOfRange(4, 4 + len)

    override fun toString(): String = """
        EncryptInfo : 
        type : $type
        len : $len
        key : ${key.toHexString()}
    """.trimIndent()
}
