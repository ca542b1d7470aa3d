/*
 * Date helpers. The day checks turn each Date into a Calendar and compare year and day of year.
 * Formatting and parsing build a new SimpleDateFormat in the default locale on each call, and
 * return an empty string or null instead of throwing.
 */
package com.talvidor.core.ktx.date

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

val now get() = Date()

infix fun Date.isSameDay(day: Date): Boolean {
    val cal1 = Calendar.getInstance().apply { time = this@isSameDay }
    val cal2 = Calendar.getInstance().apply { time = day }
    // Both operands are Calendars here, so this calls the Calendar overload below rather than
    // recursing.
    return cal1 isSameDay cal2
}

fun Date.isToday(): Boolean = isSameDay(now)

fun Date?.format3(fmt: String = "yyyy-MM-dd HH:mm:ss"): String {
    return this?.let { date ->
        return try {
            SimpleDateFormat(fmt, Locale.getDefault()).format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    } ?: ""
}

fun String?.parse2(fromPattern: String): Date? {
    // Null and empty input both give null without attempting a parse.
    if (this.isNullOrEmpty()) return null
    return try {
        SimpleDateFormat(fromPattern, Locale.getDefault()).parse(this)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Same calendar day (year and day of year) as [other].
 */
infix fun Calendar.isSameDay(other: Calendar): Boolean =
    get(Calendar.YEAR) == other.get(Calendar.YEAR) && get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)
