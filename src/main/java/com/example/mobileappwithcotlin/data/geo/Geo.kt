/*
 * Distance helpers over GeoPoints on a spherical earth: the great-circle distance of two points,
 * the length of a polyline or part of it, and the polyline point nearest to a position.
 */
package com.example.mobileappwithcotlin.data.geo

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object Geo {

    private const val EARTH_RADIUS_KM = 6371.0

    /** Great-circle (haversine) distance in km. */
    fun km(a: GeoPoint, b: GeoPoint): Double {
        val dLat = Math.toRadians(b.lat - a.lat)
        val dLng = Math.toRadians(b.lng - a.lng)
        val h = sin(dLat / 2).pow(2) +
            cos(Math.toRadians(a.lat)) * cos(Math.toRadians(b.lat)) * sin(dLng / 2).pow(2)
        return 2 * EARTH_RADIUS_KM * asin(sqrt(h.coerceIn(0.0, 1.0)))
    }

    /** Length in km of [points] from index [from] to index [to] (the whole line by default). */
    fun lengthKm(points: List<GeoPoint>, from: Int = 0, to: Int = points.lastIndex): Double =
        (from until to).sumOf { km(points[it], points[it + 1]) }

    /** Index of the point of [points] nearest to [p], and its distance in km. */
    fun nearest(points: List<GeoPoint>, p: GeoPoint): Pair<Int, Double> =
        points.indices.map { it to km(points[it], p) }.minBy { it.second }
}
