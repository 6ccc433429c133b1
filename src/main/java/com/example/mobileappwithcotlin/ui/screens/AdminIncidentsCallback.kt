/*
 * Lets an incidents listener call AdminState as a plain function, so each delivered list goes
 * unchanged to onIncidents.
 */
package com.example.mobileappwithcotlin.ui.screens

import com.example.mobileappwithcotlin.data.remote.RemoteIncident

/** Forwards live incidents to [AdminState.onIncidents]. */
internal class AdminIncidentsCallback(private val admin: AdminState) : (List<RemoteIncident>) -> Unit {
    override fun invoke(incidents: List<RemoteIncident>) {
        admin.onIncidents(incidents)
    }
}
