/*
 * Supplies a fixed list of three sample trips, each with a driver id, an origin and destination
 * Spot, a departure given as hours and minutes from now, free seats, a preference set and a note.
 */
package com.example.mobileappwithcotlin.data

import com.example.mobileappwithcotlin.data.geo.Spot

/**
 * Local sample listings so a new install has something to browse.
 */
object SampleTrips {

    /**
     * Built once and reused as the destination of two samples, so both point at the same Spot
     * instance.
     */
    private val wtc = Spot("World Trade Center", "Echelon Square, Colombo 01", 6.9336, 79.8430)

    /**
     * Departures are given as hour and minute offsets, not fixed times; the three samples range
     * from 7 h 45 min to 8 h 10 min ahead.
     */
    val all: List<SampleTrip> = listOf(
        SampleTrip(
            driverUsername = "driver.kasun",
            origin = Spot("Maharagama Town", "High Level Road, Maharagama", 6.8481, 79.9269),
            destination = wtc,
            hoursFromNow = 7,
            minutesFromNow = 45,
            seatsLeft = 3,
            prefs = setOf(TripPref.Ac, TripPref.Music, TripPref.VerifiedOnly),
            note = "Via High Level Road and Nugegoda",
        ),
        SampleTrip(
            driverUsername = "driver.ishara",
            origin = Spot("Kottawa", "Kottawa Junction", 6.8412, 79.9640),
            destination = Spot("Colombo Fort", "Fort Railway Station, Colombo 01", 6.9341, 79.8500),
            hoursFromNow = 8,
            minutesFromNow = 0,
            seatsLeft = 4,
            prefs = setOf(TripPref.Ac, TripPref.NoSmoking, TripPref.Quiet, TripPref.Luggage),
            note = "Leaving on time, please be ready",
        ),
        SampleTrip(
            driverUsername = "driver.nuwan",
            origin = Spot("Battaramulla", "Parliament Road, Battaramulla", 6.9014, 79.9180),
            destination = wtc,
            hoursFromNow = 8,
            minutesFromNow = 10,
            seatsLeft = 3,
            prefs = setOf(TripPref.NoSmoking, TripPref.Ac, TripPref.Music),
            note = "Electric car, zero emissions",
        ),
    )
}
