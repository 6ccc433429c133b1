/*
 * Wraps a stop callback as a DisposableEffect result, so leaving composition calls it.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.DisposableEffectResult

/** Disposable-effect result that runs the stop callback on dispose. */
class ProfileScreenStopEffect(private val stop: () -> Unit) : DisposableEffectResult {
    override fun dispose() = stop()
}
