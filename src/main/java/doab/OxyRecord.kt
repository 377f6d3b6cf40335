/*
 * Decodes one 12-byte OxyRecord entry and uses all of its bytes. It reads a two-byte year, then
 * single bytes for month through second, then measure mode, spo2, pr, pi and result at offsets 7
 * to 11. It then builds recordName and timestamp from the date fields.
 */
package doab

import com.welsanex.blepro.utils.DateUtil
import com.welsanex.blepro.utils.getTimeString
import doag.ByteCodec
import doag.ByteConverter
import measure.EcgMeasureMode

@ExperimentalUnsignedTypes
class OxyRecord(bytes: ByteArray) {
    
    private val data = bytes
    
    val year = ByteCodec.bytesToInt(bytes.copyOfRange(0, 2))
    val month = ByteConverter.unsignedByte(bytes[2])
    val day = ByteConverter.unsignedByte(bytes[3])
    val hour = ByteConverter.unsignedByte(bytes[4])
    val minute = ByteConverter.unsignedByte(bytes[5])
    val second = ByteConverter.unsignedByte(bytes[6])
    val measureMode = ByteConverter.unsignedByte(bytes[7])
    val measureModeName = EcgMeasureMode.getMeasureModeMess(1, measureMode)
    val spo2 = ByteConverter.unsignedByte(bytes[8])
    val pr = ByteConverter.unsignedByte(bytes[9])
    /**
     * Stored as tenths, so a raw byte of 25 becomes 2.5.
     */
    val pi = ByteConverter.unsignedByte(bytes[10]) / 10f
    val result = ByteConverter.unsignedByte(bytes[11])
    
    /**
     * Must stay below the date fields, since property initializers run in declaration order, and
     * timestamp is parsed from this string.
     */
    val recordName = getTimeString(year, month, day, hour, minute, second)
    val timestamp = DateUtil.getSecondTimestamp(recordName)
    
    override fun toString(): String {
        return """
                OxyRecord : 
                year : $year
                month : $month
                day : $day
                hour : $hour
                minute : $minute
                second : $second
                measureMode : $measureMode
                spo2 : $spo2
                pr : $pr
                pi : $pi
                result : $result
                recordName : $recordName
                timestamp : $timestamp
            """.trimIndent()
    }
}
