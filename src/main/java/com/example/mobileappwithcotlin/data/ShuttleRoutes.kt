/*
 * Supplies a fixed list of two office shuttle lines, each with a code, a name, its free seats, a
 * colour, its stops from first to last and its morning departures.
 */
package com.example.mobileappwithcotlin.data

import com.example.mobileappwithcotlin.ui.theme.teal
import com.example.mobileappwithcotlin.ui.theme.violet

/**
 * The office shuttles a new install offers in the commute planner.
 */
object ShuttleRoutes {

    val all: List<ShuttleRoute> = listOf(
        ShuttleRoute("S1", "Maharagama Express", 6, teal, listOf("Maharagama", "Nugegoda", "WTC"), listOf("7:15 AM", "7:45 AM")),
        ShuttleRoute("S2", "Kottawa Line", 3, violet, listOf("Kottawa", "Battaramulla", "WTC"), listOf("6:50 AM")),
    )
}
