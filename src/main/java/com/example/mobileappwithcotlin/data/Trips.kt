/*
 * Chooses the active TripStore and supplies helpers for boarding codes, their QR text and local
 * timestamps.
 */
package com.example.mobileappwithcotlin.data

import com.example.mobileappwithcotlin.data.remote.FirebaseBackend
import java.security.SecureRandom
import java.util.Calendar
import kotlin.random.asKotlinRandom

object Trips {

    /**
     * The getter runs on every access, so a change to FirebaseBackend.enabled switches the store
     * for later calls.
     */
    val store: TripStore
        get() = if (FirebaseBackend.enabled) FirestoreTripStore else LocalTripStore

    private const val CODE_CHARS = "ABCDEFGHJKMNPQRSTUVWXYZ23456789"

    // Boarding codes act as a shared secret, so they come from a secure source.
    private val secureRandom = SecureRandom().asKotlinRandom()

    /**
     * Six picks from a 31-character alphabet give 31^6, about 887 million possible codes.
     */
    fun newBoardingCode(): String = (1..6).map { CODE_CHARS.random(secureRandom) }.joinToString("")

    fun qrPayload(tripId: String, code: String): String = "copain:board:$tripId:$code"

    fun parseQr(raw: String): Pair<String, String>? {
        val parts = raw.trim().split(":")
        // A trip id that contains a colon splits into more than four parts, so the payload is
        // rejected with null.
        return if (parts.size == 4 && parts[0] == "copain" && parts[1] == "board") parts[2] to parts[3] else null
    }

    /**
     * Counts days from now in the device's default time zone, so at(1, 8, 30) is tomorrow at
     * 08:30:00.000 local time.
     */
    fun at(daysAhead: Int, hour: Int, minute: Int): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, daysAhead)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    fun onDay(day: Long, hour: Int, minute: Int): Long = Calendar.getInstance().apply {
        timeInMillis = day
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
