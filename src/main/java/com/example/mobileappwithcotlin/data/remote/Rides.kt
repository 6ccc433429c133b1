/*
 * Converts a Firestore ride document into a RemoteRide by reading each field by name and filling
 * gaps with defaults: empty strings, zero numbers, "requested" status and Corporate payment.
 * Driver fields, scheduledFor, rating and the timestamps stay null when absent, so rides that have
 * no driver yet still convert. The private spot helper rebuilds the pickup and drop locations from
 * prefixed fields.
 */
package com.example.mobileappwithcotlin.data.remote

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Place

import com.example.mobileappwithcotlin.data.PaymentMethod
import com.example.mobileappwithcotlin.data.Place
import com.example.mobileappwithcotlin.data.geo.Spot
import com.example.mobileappwithcotlin.ui.theme.Wine
import com.google.firebase.firestore.DocumentSnapshot

/**
 * Field names are built from the prefix, so "pickup" reads pickupName, pickupAddress, pickupLat
 * and pickupLng. The stored coordinates are used only when both Lat and Lng exist. Otherwise the
 * Spot comes from a Place built with the same name and address plus a fixed icon and colour.
 */
private fun DocumentSnapshot.spot(prefix: String): Spot {
    val name = getString("${prefix}Name") ?: ""
    val address = getString("${prefix}Address") ?: ""
    val lat = getDouble("${prefix}Lat")
    val lng = getDouble("${prefix}Lng")
    return if (lat != null && lng != null) Spot(name, address, lat, lng)
    else Place(
        name, address, Icons.Rounded.Place, Wine
    ).spot
}

fun DocumentSnapshot.toRide(): RemoteRide {
    // Matches the stored string exactly against enum constant names. A missing or unrecognised
    // value falls back to Corporate.
    val payment = PaymentMethod.entries
        .firstOrNull { it.name == getString("payment") } ?: PaymentMethod.Corporate
    // Whole-number fields are read as Long and narrowed with toInt. driverColor goes through
    // colorOf only when it is present.
    return RemoteRide(
        id = id,
        status = getString("status") ?: "requested",
        passengerUid = getString("passengerUid") ?: "",
        passengerName = getString("passengerName") ?: "",
        passengerColor = colorOf(getLong("passengerColor")),
        company = getString("company") ?: "",
        pickupName = getString("pickupName") ?: "",
        pickupAddress = getString("pickupAddress") ?: "",
        dropName = getString("dropName") ?: "",
        dropAddress = getString("dropAddress") ?: "",
        type = rideTypeOf(getString("type")),
        payment = payment,
        fare = (getLong("fare") ?: 0).toInt(),
        tip = (getLong("tip") ?: 0).toInt(),
        km = getDouble("km") ?: 0.0,
        minutes = (getLong("minutes") ?: 0).toInt(),
        extraRiders = (getLong("extraRiders") ?: 0).toInt(),
        scheduledFor = getString("scheduledFor"),
        driverUid = getString("driverUid"),
        driverName = getString("driverName"),
        driverVehicle = getString("driverVehicle"),
        driverPlate = getString("driverPlate"),
        driverColor = getLong("driverColor")?.let { colorOf(it) },
        rating = getLong("rating")?.toInt(),
        createdAt = getTimestamp("createdAt"),
        completedAt = getTimestamp("completedAt"),
        pickup = spot("pickup"),
        drop = spot("drop"),
    )
}
