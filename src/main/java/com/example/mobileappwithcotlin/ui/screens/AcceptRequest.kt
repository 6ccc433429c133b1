/*
 * Asks the server to assign the ride to this driver, then updates driver state and clears the
 * caller's accepting flag.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.MutableState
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
