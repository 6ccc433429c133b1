/*
 * Compose dispose result that runs four stop callbacks in a fixed order, first to fourth, when the
 * effect leaves composition.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.DisposableEffectResult

private class StopAllOnDispose(
    private val stopFirst: () -> Unit,
    private val stopSecond: () -> Unit,
    private val stopThird: () -> Unit,
    private val stopFourth: () -> Unit
) : DisposableEffectResult {
    /**
     * If one callback throws, the later ones do not run.
     */
    override fun dispose() {
        stopFirst()
        stopSecond()
        stopThird()
        stopFourth()
    }
}
