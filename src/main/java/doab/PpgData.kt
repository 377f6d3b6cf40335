/*
 * Parses a batch of PPG samples made of a 2-byte count followed by 9-byte records, each holding a
 * 4-byte IR value, a 4-byte red value and a 1-byte motion value. The loop fills the parallel
 * public lists irArray, redArray and motionArray, so index i of each list belongs to the same
 * sample. The private irRedArray interleaves the IR and red values of every sample.
 */
package doab

import doag.ByteCodec
import doag.ByteConverter

class PpgData(
    private val rawBytes: ByteArray,
) {

    val size: Int = ByteCodec.bytesToInt(rawBytes.copyOfRange(0, 2))

    private val irRedArray: MutableList<Int> = mutableListOf()
    private val irRedBytes: MutableList<Byte> = mutableListOf()
    val irArray: MutableList<Int> = mutableListOf()
    private val irBytes: MutableList<Byte> = mutableListOf()
    val redArray: MutableList<Int> = mutableListOf()
    private val redBytes: MutableList<Byte> = mutableListOf()

    val motionArray: MutableList<Int> = mutableListOf()

    init {
        var index = 2

        // The count is capped by the whole records actually present. For example, a count of 10
        // with 32 bytes gives (32 - 2) / 9 = 3 samples, and the trailing 3 bytes are ignored.
        val count = minOf(size, (rawBytes.size - index) / 9)

        for (i in 0 until count) {
            // The IR value goes into both irRedArray and irArray, and its four raw bytes are kept
            // alongside in irRedBytes and irBytes.
            irRedArray.add(ByteCodec.bytesToInt(rawBytes.copyOfRange(index, index + 4)))
            irRedBytes.add(rawBytes[index])
            irRedBytes.add(rawBytes[index + 1])
            irRedBytes.add(rawBytes[index + 2])
            irRedBytes.add(rawBytes[index + 3])
            irArray.add(ByteCodec.bytesToInt(rawBytes.copyOfRange(index, index + 4)))
            irBytes.add(rawBytes[index])
            irBytes.add(rawBytes[index + 1])
            irBytes.add(rawBytes[index + 2])
            irBytes.add(rawBytes[index + 3])

            index += 4
            // The red value starts 4 bytes after the IR value and is recorded the same way, in
            // irRedArray and redArray.
            irRedArray.add(ByteCodec.bytesToInt(rawBytes.copyOfRange(index, index + 4)))
            irRedBytes.add(rawBytes[index])
            irRedBytes.add(rawBytes[index + 1])
            irRedBytes.add(rawBytes[index + 2])
            irRedBytes.add(rawBytes[index + 3])
            redArray.add(ByteCodec.bytesToInt(rawBytes.copyOfRange(index, index + 4)))
            redBytes.add(rawBytes[index])
            redBytes.add(rawBytes[index + 1])
            redBytes.add(rawBytes[index + 2])
            redBytes.add(rawBytes[index + 3])
            index += 4

            // The motion byte is read unsigned and doubled, so 0xFF becomes 510.
            motionArray.add(ByteConverter.unsignedByte(rawBytes[index]) * 2)
            index += 1
        }

    }

    override fun toString(): String {
        return """
                RtPpg : 
                bytes.size : ${rawBytes.size}
                size : $size
                irRedArray : ${irRedArray.joinToString(",")}
                irArray : ${irArray.joinToString(",")}
                redArray : ${redArray.joinToString(",")}
                motionArray : ${motionArray.joinToString(",")}
            """.trimIndent()
    }
}
