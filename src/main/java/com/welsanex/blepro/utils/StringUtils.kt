package com.welsanex.blepro.utils

import java.util.Date

internal const val TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"

/** A local date and time as "yyyy-MM-dd HH:mm:ss". */
fun getTimeString(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int): String =
    String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second)

/** The local time now, as getTimeString writes it. */
fun makeTimeStr(): String = DateUtil.stringFromDate(Date(), TIME_PATTERN)
