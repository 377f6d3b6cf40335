/*
 * Reads two unsigned bytes, with byte 0 as the night interval and byte 1 as the day interval, and
 * toString prints both values.
 */
package doab

import doag.ByteConverter

class MeasureInterval(private val rawBytes: ByteArray) {

    private var night: Int = ByteConverter.unsignedByte(rawBytes[0])
    private var day: Int = ByteConverter.unsignedByte(rawBytes[1])

    override fun toString() = """
                KcaMeasureInterval : 
                night : $night
                day : $day
            """.trimIndent()
}
