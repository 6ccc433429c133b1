/*
 * Adapts any stop callback into a DisposableEffectResult that an effect can return directly.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.DisposableEffectResult

/** Runs the given stop callback when the effect leaves composition. */
internal class StopOnDispose(private val stop: () -> Unit) : DisposableEffectResult {
    override fun dispose() = stop()
}
