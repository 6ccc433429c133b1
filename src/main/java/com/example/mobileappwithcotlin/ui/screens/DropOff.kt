/*
 * Drops off a booked passenger. Unlike the sibling calls, it passes the whole offer and booking to
 * the store.
 */
package com.example.mobileappwithcotlin.ui.screens

import com.example.mobileappwithcotlin.data.Booking
import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.Trips

internal suspend fun dropOff(offer: TripOffer, booking: Booking) {
    Trips.store.dropOff(offer, booking)
}
