/*
 * Asks the server to assign the ride to this driver, then updates driver state and clears the
 * caller's accepting flag. The carpool overload accepts a passenger's seat request and shows
 * either the store's error text or a booked message naming firstName.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.MutableState
import com.example.mobileappwithcotlin.data.Booking
import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.Trips
import com.example.mobileappwithcotlin.data.remote.RideActions

/** Settles a tap on Accept: starts the trip, or declines if another driver got it first. */
suspend fun acceptRequest(
    id: String,
    driver: DriverState,
    req: RideRequest,
    toast: (String) -> Unit,
    accepting: MutableState<Boolean>,
) {
    val taken = RideActions.accept(id, driver.me)
    if (taken) driver.startTrip(req)
    else {
        driver.decline()
        toast("Another driver already took this ride")
    }
    // Cleared after either branch, once the server has answered.
    accepting.value = false
}

internal suspend fun acceptRequest(
    offer: TripOffer,
    booking: Booking,
    toast: (String) -> Unit,
    firstName: String,
    busy: MutableState<Boolean>
) {
    val error = Trips.store.acceptRequest(offer.id, booking.passengerUid)
    // A null result from acceptRequest means success, and any non-null string is shown as it is.
    toast(error ?: "$firstName is booked. They'll see your trip and pickup time.")
    busy.value = false
}
