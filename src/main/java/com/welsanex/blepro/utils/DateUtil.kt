package com.welsanex.blepro.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {

    /** The local time zone's offset from UTC now, in milliseconds. */
    @JvmStatic
    fun getTimeZoneOffset(): Int = TimeZone.getDefault().getOffset(System.currentTimeMillis())

    /** Seconds since 1970 of a local time written by getTimeString. */
    @JvmStatic
    fun getSecondTimestamp(time: String): Long = SimpleDateFormat(TIME_PATTERN, Locale.US).parse(time)!!.time / 1000

    @JvmStatic
    fun getSecondTimestamp(date: Date): Int = (date.time / 1000).toInt()

    @JvmStatic
    fun stringFromDate(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(date)
}
