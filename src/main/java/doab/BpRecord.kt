package doab

import com.welsanex.blepro.utils.DateUtil
import com.welsanex.blepro.utils.getTimeString
import doag.bytesToInt
import doag.unsignedByte

/**
 * One 11-byte BpList entry, dated as TempRecord's: a 2-byte year and five single-byte date fields,
 * then a 2-byte sys, dia and pr. BpRecord2 is the 8-byte BP section of a RecordFile record.
 */
class BpRecord(private val bytes: ByteArray) {
    val year: Int = bytes.copyOfRange(0, 2).bytesToInt()
    val month: Int = bytes[2].unsignedByte()
    val day: Int = bytes[3].unsignedByte()
    val hour: Int = bytes[4].unsignedByte()
    val minute: Int = bytes[5].unsignedByte()
    val second: Int = bytes[6].unsignedByte()
    val sys: Int = bytes.copyOfRange(7, 9).bytesToInt()
    val dia: Int = bytes[9].unsignedByte()
    val pr: Int = bytes[10].unsignedByte()

    val recordName = getTimeString(year, month, day, hour, minute, second)
    val timestamp = DateUtil.getSecondTimestamp(recordName)

    override fun toString(): String {
        return """
                BpRecord : 
                year : $year
                month : $month
                day : $day
                hour : $hour
                minute : $minute
                second : $second
                sys : $sys
                dia : $dia
                pr : $pr
                recordName : $recordName
                timestamp : $timestamp
            """.trimIndent()
    }
}
