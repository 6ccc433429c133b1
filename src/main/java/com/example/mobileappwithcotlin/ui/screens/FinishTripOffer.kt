/*
 * Ends the offer's trip by handing only its id to the shared store.
 */
package com.example.mobileappwithcotlin.ui.screens

import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.Trips

internal suspend fun finishTripOffer(offer: TripOffer) {
    Trips.store.finishTrip(offer.id)
}
