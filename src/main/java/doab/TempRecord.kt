/*
 * Decodes an 11-byte temperature entry: a 2-byte year, five single-byte date fields, a mode byte,
 * a 2-byte temperature in tenths and a result byte. From these date fields it then builds
 * recordName and a timestamp.
 */
package doab

import com.welsanex.blepro.utils.DateUtil
import com.welsanex.blepro.utils.getTimeString
import doag.bytesToInt
import doag.unsignedByte

@ExperimentalUnsignedTypes
class TempRecord(private val bytes: ByteArray) {
    val year: Int = bytes.copyOfRange(0, 2).bytesToInt()
    val month: Int = bytes[2].unsignedByte()
    val day: Int = bytes[3].unsignedByte()
    val hour: Int = bytes[4].unsignedByte()
    val minute: Int = bytes[5].unsignedByte()
    val second: Int = bytes[6].unsignedByte()
    val measureMode: Int = bytes[7].unsignedByte()
    /**
     * Stored in tenths of a degree, so a raw value of 365 gives 36.5.
     */
    val temp: Float = bytes.copyOfRange(8, 10).bytesToInt() / 10f
    val result: Int = bytes[10].unsignedByte()

    /**
     * recordName must be initialised before timestamp, because property initialisers run in
     * declaration order and timestamp is parsed from it.
     */
    val recordName = getTimeString(year, month, day, hour, minute, second)
    val timestamp = DateUtil.getSecondTimestamp(recordName)


    override fun toString(): String {
        return """
                TempRecord : 
                year : $year
                month : $month
                day : $day
                hour : $hour
                minute : $minute
                second : $second
                measureMode : $measureMode
                temp : $temp
                result : $result
                recordName : $recordName
                timestamp : $timestamp
            """.trimIndent()
    }


}
