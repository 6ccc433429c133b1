/*
 * Plain values read from the backend's documents: an on-demand ride, a safety incident, a
 * company's monthly budget and a user row of the admin console.
 */
package com.example.mobileappwithcotlin.data.remote

import androidx.compose.ui.graphics.Color
import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.PaymentMethod
import com.example.mobileappwithcotlin.data.RideType
import com.example.mobileappwithcotlin.data.geo.Spot
import com.google.firebase.Timestamp

/** A `rides` document; the driver fields stay null until a driver accepts. */
data class RemoteRide(
    val id: String,
    val status: String,
    val passengerUid: String,
    val passengerName: String,
    val passengerColor: Color,
    val company: String,
    val pickupName: String,
    val pickupAddress: String,
    val dropName: String,
    val dropAddress: String,
    val type: RideType,
    val payment: PaymentMethod,
    val fare: Int,
    val tip: Int,
    val km: Double,
    val minutes: Int,
    val extraRiders: Int,
    val scheduledFor: String?,
    val driverUid: String?,
    val driverName: String?,
    val driverVehicle: String?,
    val driverPlate: String?,
    val driverColor: Color?,
    val rating: Int?,
    val createdAt: Timestamp?,
    val completedAt: Timestamp?,
    val pickup: Spot,
    val drop: Spot,
)

/** An `incidents` document. */
data class RemoteIncident(
    val id: String,
    val title: String,
    val detail: String,
    val severity: String,
    val resolved: Boolean,
    val createdAt: Timestamp?,
)

/** A `companies` document. */
data class CompanyBudget(val name: String, val monthlyBudget: Int, val color: Color)

/** A user as the admin console lists them. */
data class AdminUser(val account: Account, val online: Boolean, val points: Int)
