/*
 * Dispose result that stops a listener and then clears this offer's entry from a shared request
 * map.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.example.mobileappwithcotlin.data.TripOffer

internal class SeatRequestPopupRequestsStopOnDispose(
    private val stop: () -> Unit,
    private val requests: SnapshotStateMap<String, *>,
    private val offer: TripOffer
) : DisposableEffectResult {
    override fun dispose() {
        stop()
        // Removing by offer id drops the entry from the snapshot map, so readers of that map see
        // the change. This runs after stop.
        requests.remove(offer.id)
    }
}
