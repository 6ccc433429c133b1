/*
 * Handles a tap on a spot by pinning the spot, setting the target to spot.point, emptying the
 * query, replacing the results with emptyList() and finally calling focus.clearFocus(), in that
 * order.
 */
package com.example.mobileappwithcotlin.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.example.mobileappwithcotlin.data.geo.GeoPoint
import com.example.mobileappwithcotlin.data.geo.Spot

internal class SpotPickAction(
    private val spot: Spot,
    private val focus: FocusManager,
    private val pinnedState: MutableState<Spot?>,
    private val targetState: MutableState<GeoPoint?>,
    private val queryState: MutableState<String>,
    private val resultsState: MutableState<List<Spot>>,
) : () -> Unit {
    override fun invoke() {
        pinnedState.value = spot
        targetState.value = spot.point
        queryState.value = ""
        resultsState.value = emptyList()
        focus.clearFocus()
    }
}
