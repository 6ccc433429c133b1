/*
 * Wraps savedPlacesFinish as a no-argument callback. It holds the picked spot, the place being
 * edited and the name state, so every invocation passes the same three state holders.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.MutableState

import com.example.mobileappwithcotlin.data.Place
import com.example.mobileappwithcotlin.data.geo.Spot

internal class SavedPlacesFinishAction(
    private val picked: MutableState<Spot?>,
    private val editing: MutableState<Place?>,
    private val name: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        savedPlacesFinish(picked, editing, name)
    }
}
