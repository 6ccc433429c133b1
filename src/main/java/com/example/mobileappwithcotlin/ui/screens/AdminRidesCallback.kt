/*
 * Lets a rides listener call AdminState as a plain function, so each delivered list goes unchanged
 * to onRides.
 */
package com.example.mobileappwithcotlin.ui.screens

import com.example.mobileappwithcotlin.data.remote.RemoteRide

/** Forwards live rides to [AdminState.onRides]. */
internal class AdminRidesCallback(private val admin: AdminState) : (List<RemoteRide>) -> Unit {
    override fun invoke(rides: List<RemoteRide>) {
        admin.onRides(rides)
    }
}
