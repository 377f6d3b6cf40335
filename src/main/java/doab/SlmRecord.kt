/*
 * Decodes one 18-byte SlmRecord entry. It reads a two-byte year and single-byte month to second,
 * then a four-byte duration and two-byte lowSpo2Time and lowSpo2Count. Single bytes for lowSpo2,
 * avgSpo2 and result come last.
 */
package doab

import com.welsanex.blepro.utils.DateUtil
import com.welsanex.blepro.utils.getTimeString
import doag.ByteCodec
import doag.ByteConverter

class SlmRecord(bytes: ByteArray) {
    
    private val data = bytes
    
    val year = ByteCodec.bytesToInt(bytes.copyOfRange(0, 2))
    val month = ByteConverter.unsignedByte(bytes[2])
    val day = ByteConverter.unsignedByte(bytes[3])
    val hour = ByteConverter.unsignedByte(bytes[4])
    val minute = ByteConverter.unsignedByte(bytes[5])
    val second = ByteConverter.unsignedByte(bytes[6])
    /**
     * The four bytes at offsets 7 to 10 go through bytesToInt, the same call used for the two-byte
     * fields.
     */
    val duration = ByteCodec.bytesToInt(bytes.copyOfRange(7, 11))
    val lowSpo2Time = ByteCodec.bytesToInt(bytes.copyOfRange(11, 13))
    val lowSpo2Count = ByteCodec.bytesToInt(bytes.copyOfRange(13, 15))
    val lowSpo2 = ByteConverter.unsignedByte(bytes[15])
    val avgSpo2 = ByteConverter.unsignedByte(bytes[16])
    val result = ByteConverter.unsignedByte(bytes[17])
    
    /**
     * Kept after the date fields because initializers run in declaration order; timestamp is
     * parsed from this string, so it must follow it.
     */
    val recordName = getTimeString(year, month, day, hour, minute, second)
    val timestamp = DateUtil.getSecondTimestamp(recordName)
    
    override fun toString(): String {
        return """
                SlmRecord : 
                year : $year
                month : $month
                day : $day
                hour : $hour
                minute : $minute
                second : $second
                duration : $duration
                lowSpo2Time : $lowSpo2Time
                lowSpo2Count : $lowSpo2Count
                lowSpo2 : $lowSpo2
                avgSpo2 : $avgSpo2
                result : $result
                timestamp : $timestamp
                recordName : $recordName
            """.trimIndent()
    }
}
