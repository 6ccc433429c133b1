/*
 * String status values for trips; TripReminders only reminds for SCHEDULED ones.
 */
package com.example.mobileappwithcotlin.data

/** Trip lifecycle states. */
object TripState {
    const val SCHEDULED = "scheduled"
    const val STARTED = "started"
    const val CANCELLED = "cancelled"
    const val COMPLETED = "completed"
}
