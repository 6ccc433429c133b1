/*
 * A function object of List<RemoteRide> that passes each delivered list of incoming requests
 * straight to DriverState.onRemoteRequests.
 */
package com.example.mobileappwithcotlin.ui.screens

import com.example.mobileappwithcotlin.data.remote.RemoteRide

/** Forwards incoming remote ride requests to the driver state. */
internal class RemoteRequestsCallback(private val driver: DriverState) :
    (List<RemoteRide>) -> Unit {
    override fun invoke(rides: List<RemoteRide>) = driver.onRemoteRequests(rides)
}
