/*
 * Builds a 10-byte time record: two 4-byte values followed by an hour-format byte and a
 * date-format byte. The byte constructor decodes all four fields, but toBytes replaces both time
 * values from the current clock and time-zone offset, so only the two format bytes carry through.
 * toString calls toBytes first, so it prints freshly computed time values.
 */
package model

import com.welsanex.blepro.utils.DateUtil
import doag.AppLogger
import doag.toBytes
import doag.bytesToInt as toInt
import doag.unsignedByte as toUnsigned
import java.util.Date

class TimeData() {
    private var absTime: Int = 0
    private var offsetTime: Int = 0
    private var formatHour: Int = 0
    private var formatDay: Int = 0

    constructor(bytes: ByteArray) : this() {
        absTime = bytes.copyOfRange(0, 4).toInt()
        offsetTime = bytes.copyOfRange(4, 8).toInt()
        formatHour = bytes[8].toUnsigned()
        formatDay = bytes[9].toUnsigned()
    }

    /**
     * toBytes takes the clock when it is called, so the date is not kept.
     */
    constructor(date: Date) : this()

    fun toBytes(): ByteArray {
        val curTime = (System.currentTimeMillis() / 1000).toInt()
        offsetTime = DateUtil.getTimeZoneOffset() / 1000 // 时区偏移量, 秒
        // Worked example: a current time of 1,000,000 seconds with an offset of 3,600 yields
        // 996,400.
        absTime = curTime - offsetTime // 减去时区偏移后的时间戳

        AppLogger.logDebug("curTime = " + curTime, "test12345")
        AppLogger.logDebug("offsetTime = " + offsetTime, "test12345")
        AppLogger.logDebug("absTime = " + absTime, "test12345")

        var tmp: ByteArray = byteArrayOf()
        tmp += absTime.toBytes() // 绝对时间, 共4个字节
        tmp += offsetTime.toBytes() // 时间偏移, 共4个字节
        tmp += formatHour.toByte() // 时间格式, 共1个字节
        tmp += formatDay.toByte() // 日期格式, 共1个字节
        return tmp
    }

    override fun toString(): String {
        return """
            TimeData : 
            bytes : ${toBytes().toHexString()}
            absTime : $absTime
            offsetTime : $offsetTime
            formatHour : $formatHour
            formatDay : $formatDay
        """.trimIndent()
    }
}
