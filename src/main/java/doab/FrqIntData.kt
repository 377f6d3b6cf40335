/*
 * Reads two frequency values, red and IR, whose width and order depend on the payload length.
 * toString prints only the decoded integers.
 */
package doab

import kotlin.ExperimentalUnsignedTypes
import doag.ByteCodec

@ExperimentalUnsignedTypes
class FrqIntData(private val rawBytes: ByteArray) {

    private val redFrqBytes: ByteArray
    private val redFrqInt: Int
    private val irFrqBytes: ByteArray
    private val irFrqInt: Int

    init {
        // Eight or more bytes hold two 4-byte values with IR first. A shorter array holds two
        // 2-byte values with red first, and it still needs at least four bytes.
        if (rawBytes.size >= 8) {
            irFrqBytes = rawBytes.copyOfRange(0, 4)
            irFrqInt = ByteCodec.bytesToInt(irFrqBytes)
            redFrqBytes = rawBytes.copyOfRange(4, 8)
            redFrqInt = ByteCodec.bytesToInt(redFrqBytes)
        } else {
            redFrqBytes = rawBytes.copyOfRange(0, 2)
            redFrqInt = ByteCodec.bytesToInt(redFrqBytes)

            irFrqBytes = rawBytes.copyOfRange(2, 4)
            irFrqInt = ByteCodec.bytesToInt(irFrqBytes)
        }
    }


    override fun toString(): String {
        return """
                redFrqInt : $redFrqInt
                irFrqInt : $irFrqInt
            """.trimIndent()
    }
}
