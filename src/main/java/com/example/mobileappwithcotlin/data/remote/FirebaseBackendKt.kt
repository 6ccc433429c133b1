/*
 * Converts stored Firestore values into UI types and formats timestamps as short display labels.
 * Colors round-trip as ARGB Longs, and unknown ride types fall back to Solo. A null timestamp
 * becomes a present-moment label. The two shared formatters use the device locale as it was when
 * they were first created.
 */
@file:JvmName("FirebaseBackendKt")

package com.example.mobileappwithcotlin.data.remote

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.example.mobileappwithcotlin.data.RideType
import com.example.mobileappwithcotlin.ui.theme.Wine
import com.google.firebase.Timestamp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// Color <-> the ARGB Long we store.
fun Color.toStored(): Long = toArgb().toLong()

/**
 * Round-trip example: an opaque color's ARGB Int is negative. Widening keeps it as a negative
 * Long, and toInt restores the same bits.
 */
fun colorOf(value: Long?): Color = if (value == null) Wine else Color(value.toInt())

/**
 * A null or unrecognized name gives Solo.
 */
fun rideTypeOf(name: String?): RideType =
    RideType.entries.firstOrNull { it.name == name } ?: RideType.Solo

private val dayFormat = SimpleDateFormat("EEE, d MMM", Locale.getDefault())
private val timeFormat = SimpleDateFormat("h:mm a", Locale.getDefault())

fun dayLabel(timestamp: Timestamp?): String {
    val date = timestamp?.toDate() ?: return "Just now"
    val today = Calendar.getInstance()
    val that = Calendar.getInstance().apply { time = date }
    return when {
        // Both tests need the same year, so December 31 seen on January 1 shows as a formatted
        // date instead of Yesterday.
        today[Calendar.YEAR] == that[Calendar.YEAR] &&
            today[Calendar.DAY_OF_YEAR] == that[Calendar.DAY_OF_YEAR] -> "Today"
        today[Calendar.YEAR] == that[Calendar.YEAR] &&
            today[Calendar.DAY_OF_YEAR] - that[Calendar.DAY_OF_YEAR] == 1 -> "Yesterday"
        else -> dayFormat.format(date)
    }
}

fun timeLabel(timestamp: Timestamp?): String =
    timestamp?.toDate()?.let { timeFormat.format(it) } ?: "Now"

fun ago(timestamp: Timestamp?): String {
    val date = timestamp?.toDate() ?: return "now"
    // Integer division truncates: 119 minutes gives "1h" and 1500 gives "1d". A future timestamp
    // gives negative minutes, which shows as "now".
    val minutes = (System.currentTimeMillis() - date.time) / 60000
    return when {
        minutes < 1 -> "now"
        minutes < 60 -> "${minutes}m"
        minutes < 24 * 60 -> "${minutes / 60}h"
        else -> "${minutes / (24 * 60)}d"
    }
}

/**
 * A null timestamp gives "Just now", so it does not count as today.
 */
fun isToday(timestamp: Timestamp?): Boolean = dayLabel(timestamp) == "Today"
