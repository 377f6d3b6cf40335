/*
 * Reads two 4-byte device times from the start of a record and moves each one by the local zone
 * offset. It then names the record according to type.
 */
package doab

import com.welsanex.blepro.utils.DateUtil
import doag.ByteCodec
import java.util.Date
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class RecordInfo3(private val rawBytes: ByteArray, private val type: Int) {
    /**
     * The offset is in milliseconds, so it is divided down to seconds first; in UTC+8 this
     * subtracts 28800.
     */
    val measureTime =
            ByteCodec.bytesToLong(rawBytes.copyOfRange(0, 4)) - (DateUtil.getTimeZoneOffset() / 1000).toLong()
    /**
     * Formatting in the local zone adds the offset back, so the name shows the device's own clock.
     * Type 1 gives one day file and type 2 a timestamped file; any other type gets an empty name.
     */
    val recordName = when (type) {
        1 -> DateUtil.stringFromDate(Date(measureTime * 1000), "yyyyMMdd") + "_day.stat"
        2 -> DateUtil.stringFromDate(Date(measureTime * 1000), "yyyyMMdd_HHmmss") + ".stat"
        else -> ""
    }
    val updateTime =
            ByteCodec.bytesToLong(rawBytes.copyOfRange(4, 8)) - (DateUtil.getTimeZoneOffset() / 1000).toLong()

    override fun toString(): String {
        return """
                Record : 
                recordName : $recordName
                measureTime : ${DateUtil.stringFromDate(Date(measureTime * 1000), "yyyyMMdd:HHmmss")}
                updateTime : ${DateUtil.stringFromDate(Date(updateTime * 1000), "yyyyMMdd:HHmmss")}
            """.trimIndent()
    }


}
