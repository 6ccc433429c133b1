/*
 * Cancels a trip using the bookings currently held in a Compose state, then refunds the reward
 * when the offer had its fee waived.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.State
import com.example.mobileappwithcotlin.data.Booking
import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.Trips

internal suspend fun cancelTripAndRefund(
    offer: TripOffer,
    bookings: State<List<Booking>>,
    onRefundReward: () -> Unit
) {
    Trips.store.cancelTrip(offer, bookings.value)
    // Runs only after cancelTrip returns, so if it throws, no refund fires.
    if (offer.feeWaived) onRefundReward()
}
