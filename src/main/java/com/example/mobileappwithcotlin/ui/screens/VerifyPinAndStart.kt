/*
 * Sends the entered PIN for the ride id to the server and routes the boolean answer.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.MutableState
import com.example.mobileappwithcotlin.data.remote.RideActions

/** Checks the PIN with the server, then starts the trip or flags the PIN as wrong. */
suspend fun verifyPinAndStart(
    id: String,
    pin: String,
    onVerified: () -> Unit,
    wrong: MutableState<Boolean>,
) {
    // The wrong flag is only set here, never cleared.
    if (RideActions.startTrip(id, pin)) onVerified() else wrong.value = true
}
