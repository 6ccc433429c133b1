/*
 * Builds the admin shell's dispose handler, which halts sync and all four listeners at once.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/** Stops realtime listeners when admin shell leaves composition. */
internal fun DisposableEffectScope.adminShellLifecycle(
    admin: AdminState,
    stopTrips: () -> Unit,
    stopPricing: () -> Unit,
    stopRequests: () -> Unit,
    stopDocuments: () -> Unit,
): DisposableEffectResult = onDispose {
    // A null sync skips only this stop, and the four callbacks below still run.
    admin.sync?.stop()
    stopTrips(); stopPricing(); stopRequests(); stopDocuments()
}
