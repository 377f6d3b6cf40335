package doac

import doag.ByteCodec
import java.util.Calendar
import java.util.Date

/**
 * The calendar fields of one date in the default time zone: the full year and a month from 1 to 12.
 */
class DateFields(date: Date) {
    val year: Int
    val month: Int
    val day: Int
    val hour: Int
    val minute: Int
    val second: Int

    init {
        val calendar = Calendar.getInstance()
        calendar.time = date
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1
        day = calendar.get(Calendar.DAY_OF_MONTH)
        hour = calendar.get(Calendar.HOUR_OF_DAY)
        minute = calendar.get(Calendar.MINUTE)
        second = calendar.get(Calendar.SECOND)
    }

    /**
     * The 0xEC set-time payload: year low byte first, then month, day, hour, minute and second.
     */
    fun toBytes(): ByteArray =
        ByteCodec.intToShortBytesLE(year) + byteArrayOf(month.toByte(), day.toByte(), hour.toByte(), minute.toByte(), second.toByte())
}
