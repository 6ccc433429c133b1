/*
 * Declines a passenger's seat request by offer id and passenger uid, and turns a thrown error into
 * a toast from dataMessage.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.MutableState
import com.example.mobileappwithcotlin.data.Booking
import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.Trips
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend

internal suspend fun declineRequest(
    offer: TripOffer,
    booking: Booking,
    toast: (String) -> Unit,
    busy: MutableState<Boolean>
) {
    try {
        Trips.store.declineRequest(offer.id, booking.passengerUid)
        toast("Request declined")
    } catch (e: Exception) {
        toast(FirebaseBackend.dataMessage(e))
    }
    // Runs after either branch, so busy is cleared whether or not the decline succeeded.
    busy.value = false
}
