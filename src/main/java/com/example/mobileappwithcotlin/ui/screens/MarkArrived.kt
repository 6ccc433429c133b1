/*
 * Records in the store that a booking's passenger has arrived, keyed by the offer id and the
 * passenger uid.
 */
package com.example.mobileappwithcotlin.ui.screens

import com.example.mobileappwithcotlin.data.Booking
import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.Trips

internal suspend fun markArrived(offer: TripOffer, booking: Booking) {
    Trips.store.markArrived(offer.id, booking.passengerUid)
}
