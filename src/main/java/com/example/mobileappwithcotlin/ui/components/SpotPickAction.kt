/*
 * Handles a tap on a spot by pinning the spot, setting the target to spot.point, emptying the
 * query, replacing the results with j.f() and finally calling focus.a(), in that order.
 */
package com.example.mobileappwithcotlin.ui.components

import androidx.compose.runtime.u
import com.example.mobileappwithcotlin.data.geo.GeoPoint
import com.example.mobileappwithcotlin.data.geo.Spot
import kotlin.collections.j

internal class SpotPickAction(
    private val spot: Spot,
    private val focus: androidx.compose.ui.focus.a,
    private val pinnedState: u<Spot?>,
    private val targetState: u<GeoPoint?>,
    private val queryState: u<String>,
    private val resultsState: u<List<Spot>>,
) : () -> Unit {
    override fun invoke() {
        pinnedState.value = spot
        targetState.value = spot.point
        queryState.value = ""
        resultsState.value = j.f()
        focus.a()
    }
}
