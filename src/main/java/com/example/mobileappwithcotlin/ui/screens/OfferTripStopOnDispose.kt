/*
 * Dispose result that runs a single stop callback when the effect leaves composition.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.DisposableEffectResult

internal class OfferTripStopOnDispose(
    private val stop: () -> Unit
) : DisposableEffectResult {
    override fun dispose() = stop()
}
