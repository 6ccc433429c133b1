/*
 * A function object of List<RemoteRide> that hands each delivered list to DriverState.applyMyRides
 * without filtering.
 */
package com.example.mobileappwithcotlin.ui.screens

import com.example.mobileappwithcotlin.data.remote.RemoteRide

/** Forwards this driver's own rides to the driver state. */
internal class MyRidesCallback(private val driver: DriverState) : (List<RemoteRide>) -> Unit {
    override fun invoke(rides: List<RemoteRide>) = driver.applyMyRides(rides)
}
