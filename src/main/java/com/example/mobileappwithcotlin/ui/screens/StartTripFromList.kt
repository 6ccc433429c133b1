/*
 * Starts a trip chosen from a list, passing only the offer id to the store.
 */
package com.example.mobileappwithcotlin.ui.screens

import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.Trips

internal suspend fun startTripFromList(offer: TripOffer) {
    Trips.store.startTrip(offer.id)
}
