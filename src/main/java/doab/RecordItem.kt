/*
 * Parses one stored measurement record of at least 13 bytes into date fields, a lead type and
 * readings. It then formats the date with getTimeString and turns that string into a timestamp
 * with DateUtil.getSecondTimestamp. The order of steps in init matters, because recordName needs
 * all six date fields and timestamp needs recordName. RecordList builds one instance from each
 * 17-byte slice.
 */
package doab

import com.welsanex.blepro.utils.DateUtil
import com.welsanex.blepro.utils.getTimeString
import doag.ByteCodec
import doag.ByteConverter

@ExperimentalUnsignedTypes
class RecordItem(bytes: ByteArray) {
    private val data = bytes
    val year : Int
    val month : Int
    val day : Int
    val hour : Int
    val minute : Int
    val second : Int
    val leadType : Int
    val leadTypeMess: String
    val spo2 : Int
    val pr : Int
    val pi : Float
    val temp : Float
    val recordName: String
    val timestamp: Long

    init {
        // The two-byte fields, year here and temp at bytes 11 and 12, go through
        // ByteCodec.bytesToInt. Every other field is a single byte read through unsignedByte.
        year = ByteCodec.bytesToInt(bytes.copyOfRange(0, 2))
        month = ByteConverter.unsignedByte(bytes[2])
        day = ByteConverter.unsignedByte(bytes[3])
        hour = ByteConverter.unsignedByte(bytes[4])
        minute = ByteConverter.unsignedByte(bytes[5])
        second = ByteConverter.unsignedByte(bytes[6])
        leadType = ByteConverter.unsignedByte(bytes[7])
        leadTypeMess = leadTypeName(leadType)
        spo2 = ByteConverter.unsignedByte(bytes[8])
        pr = ByteConverter.unsignedByte(bytes[9])
        pi = ByteConverter.unsignedByte(bytes[10]) / 10f
        // The temperature is scaled by a tenth, so a raw 365 gives 36.5.
        temp = ByteCodec.bytesToInt(data.copyOfRange(11, 13)) / 10f
        recordName = getTimeString(year,month,day,hour,minute,second)
        timestamp = DateUtil.getSecondTimestamp(recordName)
    }

    private fun leadTypeName(type: Int): String {
        // Any type other than 0 or 1 maps to an empty string.
        return if (type == 0) "Internal" else if (type == 1) "External" else ""
    }

    override fun toString(): String {
        return """
                year : $year
                month : $month
                day : $day
                hour : $hour
                minute : $minute
                second : $second
                leadType : $leadType
                leadTypeMess : $leadTypeMess
                spo2 : $spo2
                pr : $pr
                pi : $pi
                temp : $temp
                recordName : $recordName
                timestamp : $timestamp
            """.trimIndent()
    }
}
