/*
 * Accepts a passenger's seat request and shows either the store's error text or a booked message
 * naming first.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.MutableState
import com.example.mobileappwithcotlin.data.Booking
import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.Trips

internal suspend fun acceptRequest(
    offer: TripOffer,
    booking: Booking,
    toast: (String) -> Unit,
    first: String,
    busy: MutableState<Boolean>
) {
    val error = Trips.store.acceptRequest(offer.id, booking.passengerUid)
    // A null result from acceptRequest means success, and any non-null string is shown as it is.
    toast(error ?: "$first is booked. They'll see your trip and pickup time.")
    busy.value = false
}
