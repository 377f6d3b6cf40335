/*
 * Reads a start time of day from three unsigned bytes: hour, minute and second in that order.
 * Extra bytes are ignored, and fewer than three throw.
 */
package doab

import doag.ByteConverter

class MeasureTime(private val rawBytes: ByteArray) {
    private var startHour: Int = ByteConverter.unsignedByte(rawBytes[0])
    private var startMinute: Int = ByteConverter.unsignedByte(rawBytes[1])
    private var startSecond: Int = ByteConverter.unsignedByte(rawBytes[2])

    override fun toString() = """
                KcaMeasureTime : 
                startHour : $startHour
                startMinute : $startMinute
                startSecond : $startSecond
""".trimIndent()
}
