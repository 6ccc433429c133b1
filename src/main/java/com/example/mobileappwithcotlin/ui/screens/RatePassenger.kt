/*
 * Stores a star rating for a booking's passenger on this offer, keyed by offer id and passenger
 * uid. Stars pass through with no range check here.
 */
package com.example.mobileappwithcotlin.ui.screens

import com.example.mobileappwithcotlin.data.Booking
import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.Trips

internal suspend fun ratePassenger(offer: TripOffer, booking: Booking, stars: Int) {
    Trips.store.ratePassenger(offer.id, booking.passengerUid, stars)
}
