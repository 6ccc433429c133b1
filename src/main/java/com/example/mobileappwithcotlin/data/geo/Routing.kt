/*
 * Plans the driven route between two points. No road network is on the device, so the route
 * follows the straight line with a point every quarter kilometre (enough for Matcher to snap
 * pickups onto it), and its length and time allow for the curves of real roads.
 */
package com.example.mobileappwithcotlin.data.geo

import kotlin.math.ceil
import kotlin.math.roundToInt

object Routing {

    /** Roads run about this much longer than the straight line. */
    private const val ROAD_FACTOR = 1.3
    /** Average speed in town traffic. */
    private const val SPEED_KMH = 25.0
    private const val STEP_KM = 0.25

    fun route(from: GeoPoint, to: GeoPoint): Route {
        val straight = Geo.km(from, to)
        val steps = ceil(straight / STEP_KM).toInt().coerceAtLeast(1)
        val points = (0..steps).map { i ->
            val f = i.toDouble() / steps
            GeoPoint(from.lat + (to.lat - from.lat) * f, from.lng + (to.lng - from.lng) * f)
        }
        val km = straight * ROAD_FACTOR
        return Route(points, km, (km / SPEED_KMH * 60).roundToInt().coerceAtLeast(1))
    }
}
