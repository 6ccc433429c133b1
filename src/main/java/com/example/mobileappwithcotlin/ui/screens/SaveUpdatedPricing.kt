/*
 * Saves a new pricing config through the trip store and reports success or failure as one toast
 * message.
 */
package com.example.mobileappwithcotlin.ui.screens

import com.example.mobileappwithcotlin.data.PricingConfig
import com.example.mobileappwithcotlin.data.Trips
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend

/** Persist pricing and report the outcome through [toast]. */
suspend fun saveUpdatedPricing(updated: PricingConfig, toast: (String) -> Unit) {
    try {
        Trips.store.savePricing(updated)
        toast("Pricing updated for new bookings")
    } catch (e: Exception) {
        // A failure becomes toast text from FirebaseBackend.dataMessage instead of being rethrown
        // to the caller.
        toast(FirebaseBackend.dataMessage(e))
    }
}
