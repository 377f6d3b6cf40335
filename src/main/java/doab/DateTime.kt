/*
 * Decodes a seven-byte date-time record. The year comes from bytes 0 and 1 through
 * ByteConverter.bytesToUnsignedShortBE, and month, day, hour, minute and second come from one byte
 * each.
 */
package doab

import doag.ByteConverter
import kotlin.ExperimentalUnsignedTypes

/**
 * Only indices 0 to 6 are read, so extra bytes are ignored and fewer than seven bytes make
 * construction throw.
 */
@ExperimentalUnsignedTypes
class DateTime(private val bytes: ByteArray) {
    //年
    var year = ByteConverter.bytesToUnsignedShortBE(bytes[0], bytes[1])
        private set
    //月
    var month = ByteConverter.unsignedByte(bytes[2])
        private set

    //日
    var day = ByteConverter.unsignedByte(bytes[3])
        private set

    //时
    var hour = ByteConverter.unsignedByte(bytes[4])
        private set

    //分
    var minute = ByteConverter.unsignedByte(bytes[5])
        private set

    //秒
    var second = ByteConverter.unsignedByte(bytes[6])
        private set


    override fun toString() = """
                year : $year
                month : $month
                day : $day
                hour : $hour
                minute : $minute
                second : $second
            """.trimIndent()
}
