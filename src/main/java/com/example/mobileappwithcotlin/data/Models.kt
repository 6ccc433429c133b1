/*
 * Shared display helpers: fare formatting, avatar initials, and day labels in Monday-first order.
 */
package com.example.mobileappwithcotlin.data

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

/** Display currency for fares. */
const val CURRENCY = "Rs."

fun money(amount: Int): String =
    "$CURRENCY ${"%,d".format(abs(amount))}"

/** Initials for an avatar badge: "Ada Lovelace" → "AL", "Ada" → "A". */
fun String.initialsOf(): String =
    this
        .split(" ")
        .filter { it.isNotBlank() }
        .take(2)
        .joinToString("") { it.take(1) }

/** Short day-of-week labels (index 0 = Monday). */
val DAY_LABELS = listOf("M", "T", "W", "T", "F", "S", "S")

/** Full day names for the same index order. */
val DAY_NAMES = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")

/** A distance for display: 12.345 → "12.3 km". */
fun kmLabel(km: Double): String = "%.1f km".format(km)

/** A time for display: "Today, 8:30 AM", "Tomorrow, 8:30 AM" or "Mon 12 May, 8:30 AM". */
fun whenLabel(epochMillis: Long): String {
    val then = Calendar.getInstance().apply { timeInMillis = epochMillis }
    val today = Calendar.getInstance()
    val days = then.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR)
    val sameYear = then.get(Calendar.YEAR) == today.get(Calendar.YEAR)
    val day = when {
        sameYear && days == 0 -> "Today"
        sameYear && days == 1 -> "Tomorrow"
        else -> SimpleDateFormat("EEE d MMM", Locale.getDefault()).format(then.time)
    }
    return day + ", " + SimpleDateFormat("h:mm a", Locale.getDefault()).format(then.time)
}
