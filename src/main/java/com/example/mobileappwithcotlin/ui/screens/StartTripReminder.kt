/*
 * Starts a due trip from a reminder, then announces it and opens the trip. Any failure becomes a
 * toast from dataMessage instead.
 */
package com.example.mobileappwithcotlin.ui.screens

import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.Trips
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend

internal suspend fun startTripReminder(
    due: TripOffer,
    toast: (String) -> Unit,
    onOpen: (String) -> Unit
) {
    try {
        Trips.store.startTrip(due.id)
        toast("Trip started. Passengers can see you're on the way.")
        // Reached only if startTrip returns without throwing, so a failed start never opens the
        // trip.
        onOpen(due.id)
    } catch (e: Exception) {
        toast(FirebaseBackend.dataMessage(e))
    }
}
