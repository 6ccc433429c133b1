/*
 * A driver's carpool trip for tests, published to the current trip store: from Havelock to Galle
 * Face tomorrow at 8:30, the time a new trip plan starts at. [tag] keeps the place names of one
 * test apart from the others' in the store the whole test run shares.
 */
package com.example.mobileappwithcotlin

import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.Trips
import com.example.mobileappwithcotlin.data.VehicleClass
import com.example.mobileappwithcotlin.data.geo.Routing
import com.example.mobileappwithcotlin.data.geo.Spot
import com.example.mobileappwithcotlin.ui.theme.teal
import kotlinx.coroutines.runBlocking

fun publishedTrip(driverName: String, tag: String, vehicle: VehicleClass = VehicleClass.Sedan): TripOffer {
    val from = Spot("Havelock $tag".trim(), "Havelock Road", 6.8837, 79.8651)
    val to = Spot("Galle Face $tag".trim(), "Galle Road", 6.9271, 79.8447)
    val route = Routing.route(from.point, to.point)
    val offer = TripOffer(
        "", "driver-$driverName-$tag", driverName, teal, false, "Toyota Axio", "CAR-1234", vehicle,
        from, to, route.points, route.km, route.minutes, Trips.at(1, 8, 30), 3, 3,
    )
    return offer.copy(id = runBlocking { Trips.store.publish(offer) })
}
