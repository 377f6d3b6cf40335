/*
 * Reads four unsigned status bytes as mode, step and two parameters; in modes 2 and 3 the two
 * parameters together form one 16-bit value.
 */
package doab

import doag.ByteConverter

class WorkingStatus(
    private val rawBytes: ByteArray,
) {

    val mode: Int = ByteConverter.unsignedByte(rawBytes[0])

    val step: Int = ByteConverter.unsignedByte(rawBytes[1])

    var para1: Int = ByteConverter.unsignedByte(rawBytes[2])
        private set

    val para2: Int = ByteConverter.unsignedByte(rawBytes[3])

    init {
        // In these modes para2 is the high byte of para1, so para1 0x34 with para2 0x12 gives
        // 0x1234 = 4660, while para2 keeps its own value.
        if (mode == 2 || mode == 3) {
            para1 += (para2 shl 8)
        }
    }

    override fun toString(): String {
        return """
                WorkingStatus : 
                mode : $mode
                step : $step
                para1 : $para1
                para2 : $para2
            """.trimIndent()
    }


}
