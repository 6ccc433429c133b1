/*
 * Records a booking's passenger as a no-show, keyed for the store by the offer id and the
 * passenger uid.
 */
package com.example.mobileappwithcotlin.ui.screens

import com.example.mobileappwithcotlin.data.Booking
import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.Trips

internal suspend fun markNoShow(offer: TripOffer, booking: Booking) {
    Trips.store.markNoShow(offer.id, booking.passengerUid)
}
