/*
 * Decodes one glucose entry from a byte slice: a two-byte year, then one byte each for month, day,
 * hour, minute and second, then a two-byte glu value at offsets 7 and 8.
 */
package doab

import com.welsanex.blepro.utils.DateUtil
import com.welsanex.blepro.utils.getTimeString
import doag.ByteCodec
import doag.ByteConverter

class GlucoseRecord(bytes: ByteArray) {
    
    private val data = bytes
    
    val year = ByteCodec.bytesToInt(bytes.copyOfRange(0, 2))
    val month = ByteConverter.unsignedByte(bytes[2])
    val day = ByteConverter.unsignedByte(bytes[3])
    val hour = ByteConverter.unsignedByte(bytes[4])
    val minute = ByteConverter.unsignedByte(bytes[5])
    val second = ByteConverter.unsignedByte(bytes[6])
    /**
     * Only bytes 0 to 8 are read, so a slice shorter than 9 bytes throws an index exception here
     * or above.
     */
    val glu = ByteCodec.bytesToInt(data.copyOfRange(7, 9))
    
    /**
     * Declared after the six date fields because property initializers run in order, and the
     * timestamp below is parsed from this string.
     */
    val recordName = getTimeString(year, month, day, hour, minute, second)
    val timestamp = DateUtil.getSecondTimestamp(recordName)
    
    override fun toString(): String {
        return """
                GluRecord : 
                year : $year
                month : $month
                day : $day
                hour : $hour
                minute : $minute
                second : $second
                glu : $glu
                recordName : $recordName
                timestamp : $timestamp
            """.trimIndent()
    }
}
