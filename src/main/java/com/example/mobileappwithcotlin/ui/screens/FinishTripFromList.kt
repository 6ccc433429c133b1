/*
 * Ends a trip picked from a list, and only the offer id reaches the store.
 */
package com.example.mobileappwithcotlin.ui.screens

import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.Trips

internal suspend fun finishTripFromList(offer: TripOffer) {
    Trips.store.finishTrip(offer.id)
}
