/*
 * The carpool models: a driver's trip offer, a passenger's booking on it, a passenger's saved
 * trip plan, a match of the two with its fare, and the pricing settings, vehicle classes, trip
 * preferences and payment methods they refer to.
 */
package com.example.mobileappwithcotlin.data

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AcUnit
import androidx.compose.material.icons.rounded.Female
import androidx.compose.material.icons.rounded.Luggage
import androidx.compose.material.icons.rounded.MusicNote
import androidx.compose.material.icons.rounded.SmokeFree
import androidx.compose.material.icons.rounded.Verified
import androidx.compose.material.icons.rounded.VolumeOff
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.example.mobileappwithcotlin.data.geo.GeoPoint
import com.example.mobileappwithcotlin.data.geo.Route
import com.example.mobileappwithcotlin.data.geo.Spot
import com.example.mobileappwithcotlin.ui.theme.amber
import com.example.mobileappwithcotlin.ui.theme.coral
import com.example.mobileappwithcotlin.ui.theme.mint
import com.example.mobileappwithcotlin.ui.theme.teal
import com.example.mobileappwithcotlin.ui.theme.violet
import com.example.mobileappwithcotlin.ui.theme.wine

/** Stops a watch; every TripStore watch returns one. */
typealias Unsubscribe = () -> Unit

/** A driver's published trip, with its seats, requests, passengers and takings. */
data class TripOffer(
    val id: String,
    val driverUid: String,
    val driverName: String,
    val driverColor: Color,
    val driverFemale: Boolean,
    val vehicle: String,
    val plate: String,
    val vehicleClass: VehicleClass,
    val origin: Spot,
    val destination: Spot,
    val route: List<GeoPoint>,
    val km: Double,
    val minutes: Int,
    /** Departure time, epoch milliseconds. */
    val departAt: Long,
    val seatsTotal: Int,
    val seatsLeft: Int,
    val prefs: Set<TripPref> = emptySet(),
    /** The driver's note on the way they take. */
    val detour: String = "",
    val driverPhoto: String? = null,
    val driverLevel: Int = 1,
    val driverRating: Double = 0.0,
    val hidePhoto: Boolean = false,
    /** The driver spent a reward: no app fee is taken on this trip. */
    val feeWaived: Boolean = false,
    val driverDocsVerified: Boolean = false,
    val driverRidesCompleted: Int = 0,
    val status: String = TripState.SCHEDULED,
    val passengerUids: List<String> = emptyList(),
    val requestUids: List<String> = emptyList(),
    val requestsOpen: Boolean = true,
    /** The passenger who has the car to themselves, if any. */
    val soloUid: String? = null,
    val earnings: Int = 0,
    val appFees: Int = 0,
    val gross: Int = 0,
) {
    val seatsBooked: Int get() = seatsTotal - seatsLeft

    /** Still taking seat requests: scheduled, with a seat left. */
    val isOpen: Boolean get() = status == TripState.SCHEDULED && seatsLeft > 0

    val driverFirstName: String get() = driverName.substringBefore(' ')

    /** A hidden photo is still shown to the driver and to the trip's passengers. */
    fun photoVisibleTo(uid: String): Boolean = !hidePhoto || uid == driverUid || uid in passengerUids

    /** What the driver keeps of [fare]: all of it when the fee is waived. */
    fun driverShareOf(fare: Fare): Int = if (feeWaived) fare.total else fare.driverShare

    fun appFeeOf(fare: Fare): Int = if (feeWaived) 0 else fare.appFee
}

/** One passenger's seat on a trip, from request to drop-off. */
data class Booking(
    val tripId: String,
    val passengerUid: String,
    val passengerName: String,
    val passengerColor: Color,
    val pickup: Spot,
    val drop: Spot,
    val overlapKm: Double,
    val fare: Fare,
    /** Estimated pickup time, epoch milliseconds. */
    val pickupAt: Long,
    val payment: PaymentMethod,
    /** One of [SeatState]. */
    val status: String,
    val arrived: Boolean,
    /** The passenger's stars for the driver; 0 = not rated. */
    val rating: Int,
    val passengerPhoto: String?,
    val passengerLevel: Int,
    val solo: Boolean,
    /** The driver's stars for the passenger; 0 = not rated. */
    val passengerRating: Int,
    val passengerRides: Int,
    val passengerAvgRating: Double,
)

/** A trip a passenger wants to make: from, to, and when (± [windowMin] minutes). */
data class TripPlan(
    val id: String = "",
    val from: Spot,
    val to: Spot,
    /** Wanted pickup time, epoch milliseconds. */
    val at: Long,
    val windowMin: Int = Matcher.DEFAULT_WINDOW_MIN,
)

/** How a trip serves a passenger: where they board and alight along its route, and the fare. */
data class TripMatch(
    val trip: TripOffer,
    val pickup: Spot,
    val drop: Spot,
    val fromIdx: Int,
    val toIdx: Int,
    val detourKm: Double,
    val dropDetourKm: Double,
    /** Distance ridden together. */
    val overlapKm: Double,
    val matchPercent: Int,
    val pickupAt: Long,
    val fare: Fare,
)

/** A seat fare and how it splits; see [Pricing]. */
data class Fare(
    val km: Double,
    val busFare: Int,
    val baseFare: Int,
    val surcharge: Int,
    val total: Int,
    val appFee: Int,
    val driverShare: Int,
    /** Added for riding alone. */
    val soloExtra: Int = 0,
    val discount: Int = 0,
    val promoCode: String = "",
)

/** The rates fares are worked out from; an admin edits them. */
data class PricingConfig(
    val busMinFare: Int = 30,
    val busMinKm: Double = 2.0,
    val busPerKm: Double = 4.0,
    val multiplier: Double = 1.5,
    val appFeePercent: Int = 10,
    /** Surcharge per vehicle class, keyed by class name. */
    val surcharges: Map<String, Int> = VehicleClass.entries.associate { it.name to it.surcharge },
) {
    fun surcharge(vehicle: VehicleClass): Int = surcharges[vehicle.name] ?: vehicle.surcharge
}

/** Vehicle classes, with their standard surcharge. */
enum class VehicleClass(val label: String, val surcharge: Int) {
    Moto("Motorbike", 0),
    Hatchback("Hatchback", 0),
    Sedan("Sedan", 20),
    Suv("SUV", 40),
    Van("Van", 40);

    companion object {
        /** The class of that name; Sedan for null or an unknown name. */
        fun of(name: String?): VehicleClass = entries.firstOrNull { it.name == name } ?: Sedan
    }
}

enum class TripPref(val label: String, val color: Color, val icon: ImageVector) {
    WomenOnly("Women only", coral, Icons.Rounded.Female),
    VerifiedOnly("Verified only", mint, Icons.Rounded.Verified),
    NoSmoking("No smoking", wine, Icons.Rounded.SmokeFree),
    Quiet("Quiet ride", violet, Icons.Rounded.VolumeOff),
    Music("Music", amber, Icons.Rounded.MusicNote),
    Ac("A/C", teal, Icons.Rounded.AcUnit),
    Luggage("Room for luggage", amber, Icons.Rounded.Luggage),
}

enum class PaymentMethod(val title: String) {
    Cash("Cash"),
    Card("Card"),
    Wallet("Wallet"),
    Corporate("Company account"),
}

/** A member's completed rides and average rating (null when unrated). */
data class MemberStats(val rides: Int, val rating: Double?)

/** A driver post that seeds the local store: times are offsets from now. */
data class SampleTrip(
    val driverUsername: String,
    val origin: Spot,
    val destination: Spot,
    val hoursFromNow: Int,
    val minutesFromNow: Int,
    val seatsLeft: Int,
    val prefs: Set<TripPref>,
    val note: String,
    val boardingCode: String = Trips.newBoardingCode(),
) {
    fun toOffer(id: String, driver: Account, route: Route): TripOffer = TripOffer(
        id = id,
        driverUid = driver.id,
        driverName = driver.displayName,
        driverColor = driver.color,
        driverFemale = driver.female,
        vehicle = driver.vehicle.orEmpty(),
        plate = driver.plate.orEmpty(),
        vehicleClass = VehicleClass.of(null),
        origin = origin,
        destination = destination,
        route = route.points,
        km = route.km,
        minutes = route.minutes,
        departAt = System.currentTimeMillis() + (hoursFromNow * 60L + minutesFromNow) * 60_000L,
        seatsTotal = seatsLeft,
        seatsLeft = seatsLeft,
        prefs = prefs,
        detour = note,
        driverPhoto = driver.photo,
        driverLevel = driver.level,
        driverRating = driver.rating,
        driverDocsVerified = driver.docsVerified,
        driverRidesCompleted = driver.ridesCompleted,
    )
}
