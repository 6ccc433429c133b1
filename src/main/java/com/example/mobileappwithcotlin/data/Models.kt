/*
 * Shared display helpers: fare formatting, avatar initials, and day labels in Monday-first order.
 */
package com.example.mobileappwithcotlin.data

import kotlin.math.abs

/** Display currency for fares. */
const val CURRENCY = "Rs."

fun money(amount: Int): String =
    "$CURRENCY ${"%,d".format(abs(amount))}"

/** Initials for an avatar badge: "Ada Lovelace" → "AL", "Ada" → "A". */
fun initialsOf(name: String): String =
    name
        .split(" ")
        .filter { it.isNotBlank() }
        .take(2)
        .joinToString("") { it.take(1) }

/** Short day-of-week labels (index 0 = Monday). */
val DAY_LABELS = listOf("M", "T", "W", "T", "F", "S", "S")

/** Full day names for the same index order. */
val DAY_NAMES = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")
