/*
 * Decodes one 29-byte PedRecord entry. The date fields sit at offsets 0 to 6, followed by
 * four-byte step, distance, avgSpeed and calorie values, a two-byte fat value and a two-byte
 * duration. Bytes 27 and 28 are left unread.
 */
package doab

import com.welsanex.blepro.utils.DateUtil
import com.welsanex.blepro.utils.getTimeString
import doag.ByteCodec
import doag.ByteConverter

class PedRecord(bytes: ByteArray) {
    
    private val data = bytes
    
    val year = ByteCodec.bytesToInt(bytes.copyOfRange(0, 2))
    val month = ByteConverter.unsignedByte(bytes[2])
    val day = ByteConverter.unsignedByte(bytes[3])
    val hour = ByteConverter.unsignedByte(bytes[4])
    val minute = ByteConverter.unsignedByte(bytes[5])
    val second = ByteConverter.unsignedByte(bytes[6])
    val step = ByteCodec.bytesToLong(bytes.copyOfRange(7, 11))
    /**
     * Divided by 100, so a raw 1234 becomes 12.34; avgSpeed below is divided by 10 and calorie by
     * 100.
     */
    val distance = ByteCodec.bytesToLong(bytes.copyOfRange(11, 15)) / 100.0
    val avgSpeed = ByteCodec.bytesToLong(bytes.copyOfRange(15, 19)) / 10.0
    val calorie = ByteCodec.bytesToLong(bytes.copyOfRange(19, 23)) / 100.0
    /**
     * Two bytes in hundredths as a Float, so a raw 250 gives 2.5.
     */
    val fat = ByteCodec.bytesToInt(bytes.copyOfRange(23, 25)) / 100f
    val duration = ByteCodec.bytesToInt(bytes.copyOfRange(25, 27))
    
    /**
     * Built only after the date fields are set, because initializers run top to bottom; timestamp
     * then parses this string.
     */
    val recordName = getTimeString(year, month, day, hour, minute, second)
    val timestamp = DateUtil.getSecondTimestamp(recordName)
    
    override fun toString(): String {
        return """
                PedRecord : 
                year : $year
                month : $month
                day : $day
                hour : $hour
                minute : $minute
                second : $second
                step : $step
                distance : $distance
                avgSpeed : $avgSpeed
                calorie : $calorie
                fat : $fat
                duration : $duration
                recordName : $recordName
                timestamp : $timestamp
            """.trimIndent()
    }
}
