/*
 * Map coordinates and named places: a GeoPoint is a latitude/longitude pair, a Spot a named place
 * with its address and point, and a Route the driven path between two points with its length and
 * driving time.
 */
package com.example.mobileappwithcotlin.data.geo

/** A position in degrees (WGS84). */
data class GeoPoint(val lat: Double, val lng: Double)

/** A named place: what pickers return and what trips start and end at. */
data class Spot(val name: String, val address: String, val lat: Double, val lng: Double) {
    val point: GeoPoint get() = GeoPoint(lat, lng)

    /** One line for receipts and lists: "Kottawa, Kottawa Junction", or the name alone. */
    val label: String get() = if (address.isBlank() || address == name) name else "$name, $address"
}

/** A driven path: its [points] in order, its length in km and its driving time in minutes. */
data class Route(val points: List<GeoPoint>, val km: Double, val minutes: Int)
