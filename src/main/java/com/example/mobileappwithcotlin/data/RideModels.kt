/*
 * The models of on-demand rides and of the passenger's extras: ride types, past trips and
 * receipts, promo codes, chat messages, saved places, weekly commutes, office shuttles and the
 * older carpool board's pool offers.
 */
package com.example.mobileappwithcotlin.data

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AirportShuttle
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.LocalTaxi
import androidx.compose.material.icons.rounded.TwoWheeler
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.example.mobileappwithcotlin.data.geo.Spot
import com.example.mobileappwithcotlin.ui.theme.amber
import com.example.mobileappwithcotlin.ui.theme.teal
import com.example.mobileappwithcotlin.ui.theme.violet
import com.example.mobileappwithcotlin.ui.theme.wine

/** The kinds of on-demand ride. */
enum class RideType(val title: String, val color: Color, val icon: ImageVector) {
    Solo("Copain Solo", wine, Icons.Rounded.LocalTaxi),
    Pool("Copain Pool", teal, Icons.Rounded.Groups),
    Moto("Copain Moto", amber, Icons.Rounded.TwoWheeler),
    Shuttle("Office Shuttle", violet, Icons.Rounded.AirportShuttle),
}

/** The rides a promo code can apply to. */
enum class RideKind { Pool, Moto, Shuttle }

/** A promo code: [percent] off, at most [limit] times (null = no limit). */
data class Promo(
    val code: String,
    val title: String,
    val detail: String,
    val percent: Int,
    val limit: Int?,
    val accent: Color,
)

/** A finished ride in the member's history. */
data class Trip(
    val id: String,
    val date: String,
    val time: String,
    val type: RideType,
    val driver: String,
    val from: String,
    val to: String,
    val fare: Int,
)

/** A receipt as display text: detail rows, money rows and the total. */
data class Receipt(
    val number: String,
    val title: String,
    val details: List<Pair<String, String>>,
    val charges: List<Pair<String, String>>,
    val totalLabel: String,
    val total: String,
) {
    /** Name of the receipt's PDF file. */
    val fileName: String get() = "receipt-$number.pdf"
}

/** One message of the ride chat; [mine] when the member sent it. */
data class ChatMessage(val text: String, val mine: Boolean)

/** A saved place, stored under [id]. Without a pin it stands at the city centre. */
data class Place(
    val name: String,
    val address: String,
    val icon: ImageVector,
    val color: Color,
    val lat: Double = 6.9271,
    val lng: Double = 79.8612,
    val id: String = "",
) {
    val spot: Spot get() = Spot(name, address, lat, lng)
}

/** A recurring ride: [days] are indexes into DAY_LABELS (0 = Monday). */
data class Commute(
    val id: String,
    val label: String,
    val time: String,
    val days: Set<Int>,
    val from: String,
    val to: String,
    val type: RideType,
    val enabled: Boolean = true,
)

/** An office shuttle line with its stops and departure times. */
data class ShuttleRoute(
    val code: String,
    val name: String,
    val seatsLeft: Int,
    val color: Color,
    val stops: List<String>,
    val departures: List<String>,
)

/** A colleague's offer on the carpool board, with the uids that asked to join. */
data class PoolOffer(
    val id: String,
    val ownerUid: String,
    val ownerName: String,
    val ownerRole: String,
    val ownerTeam: String,
    val color: Color,
    val female: Boolean,
    val toOffice: Boolean,
    val departs: String,
    val seats: Int,
    val costShare: Int,
    val vehicle: String,
    val womenOnly: Boolean,
    val verifiedOnly: Boolean,
    val requests: List<String>,
)
