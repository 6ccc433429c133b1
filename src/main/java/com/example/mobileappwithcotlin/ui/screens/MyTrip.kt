/*
 * MyTripScreen: the member's seat on one trip, kept live by two watches (the trip and their
 * booking). It shows where the seat stands, the shared stretch on the map, the driver, the stops
 * and the fare, and offers what fits the seat's state: withdraw a request, cancel a booked seat
 * before the trip starts, board by scanning the driver's QR code (scanQr, Trips.parseQr, then
 * store.board), and once dropped off, rate the driver and get the receipt.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.QrCodeScanner
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.icons.rounded.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.example.mobileappwithcotlin.AppState
import com.example.mobileappwithcotlin.data.Booking
import com.example.mobileappwithcotlin.data.Receipts
import com.example.mobileappwithcotlin.data.SeatState
import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.TripState
import com.example.mobileappwithcotlin.data.Trips
import com.example.mobileappwithcotlin.data.kmLabel
import com.example.mobileappwithcotlin.data.whenLabel
import com.example.mobileappwithcotlin.ui.components.AppCard
import com.example.mobileappwithcotlin.ui.components.FareBreakdown
import com.example.mobileappwithcotlin.ui.components.OverlapMap
import com.example.mobileappwithcotlin.ui.components.Pill
import com.example.mobileappwithcotlin.ui.components.PrefChips
import com.example.mobileappwithcotlin.ui.components.ReceiptButtons
import com.example.mobileappwithcotlin.ui.components.RouteStops
import com.example.mobileappwithcotlin.ui.components.SoftButton
import com.example.mobileappwithcotlin.ui.components.rememberToast
import com.example.mobileappwithcotlin.ui.components.scanQr
import com.example.mobileappwithcotlin.ui.theme.amber
import com.example.mobileappwithcotlin.ui.theme.coral
import com.example.mobileappwithcotlin.ui.theme.mint
import com.example.mobileappwithcotlin.ui.theme.teal
import com.example.mobileappwithcotlin.ui.theme.violet
import kotlinx.coroutines.launch

@Composable
fun MyTripScreen(state: AppState, tripId: String) {
    // Without a signed-in member there is nothing to show, so the screen draws nothing at all.
    val me = state.currentUser ?: return
    // Keyed on tripId, so opening another trip starts again from null rather than briefly showing
    // the previous trip's data; the same holds for booking below.
    var trip by remember(tripId) { mutableStateOf<TripOffer?>(null) }
    var booking by remember(tripId) { mutableStateOf<Booking?>(null) }
    // The trip watch pushes each new copy of the trip into state. Keying the effect on tripId
    // restarts the watch when the id changes, and the handle passed to StopOnDispose is given the
    // effect's disposal.
    DisposableEffect(tripId) { StopOnDispose(Trips.store.watchTrip(tripId) { trip = it }) }
    // The booking watch is keyed on both the trip and the member, so it restarts if either
    // changes.
    DisposableEffect(tripId, me.id) { StopOnDispose(Trips.store.watchBooking(tripId, me.id) { booking = it }) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val toast = rememberToast()
    // Taking local copies of the delegated state lets the null check below smart-cast them to
    // non-null for the rest of the function.
    val t = trip
    val b = booking

    // A withdrawn or cancelled seat has no booking any more.
    if (t == null || b == null) {
        // Both values start as null, so this page also shows until each watch has delivered its
        // first value.
        OverlayPage("My seat", state::back) { Muted("This seat is no longer held.") }
        return
    }
    val name = t.driverFirstName

    // Boards only with this trip's code; a cancelled scan (null) does nothing. A refusal on a started
    // trip means the code was wrong.
    fun board() = scanQr(context, { raw ->
        val code = raw?.let(Trips::parseQr)?.takeIf { it.first == tripId }?.second
        // Worked cases: a cancelled scan (raw null) is ignored. A code that doesn't parse, or
        // parses with another trip's id as its first part, leaves code null and shows the mismatch
        // toast. Only a code for this trip reaches store.board with its second part.
        when {
            raw == null -> Unit
            code == null -> toast("That isn't $name's boarding code for this trip")
            else -> scope.launch {
                toast(when {
                    Trips.store.board(tripId, me.id, code) -> "You're on board"
                    // This reads the trip state var, not t, so it sees the latest status the watch
                    // delivered once board has returned false.
                    trip?.status == TripState.STARTED -> "That code doesn't match $name's trip"
                    else -> "That didn't work: $name has to start the trip first"
                })
            }
        }
    }, toast)

    // The top slot shows the map from the booking's own pickup to its drop, not the trip's whole
    // route.
    OverlayPage(
        "My seat", state::back,
        top = { OverlapMap(t, b.pickup, b.drop, Modifier.fillMaxWidth().height(220.dp), topPadding = 24.dp, bottomPadding = 24.dp, viewer = me) },
    ) {
        // Label and colour come from seatStatus, which checks a cancelled trip before any seat
        // state.
        val (label, color) = seatStatus(t, b)
        Pill(label, color)
        DriverCard(t)
        AppCard(Modifier.fillMaxWidth()) {
            RouteStops(b.pickup.name, b.drop.name)
            Muted("Pickup ${whenLabel(b.pickupAt)} · ${kmLabel(b.overlapKm)} · ${b.payment.title}")
        }
        if (t.prefs.isNotEmpty()) PrefChips(t.prefs)
        FareBreakdown(b.fare, state.pricing, t.vehicleClass.label)
        // Only REQUESTED, BOOKED and COMPLETED seats get actions; on board, declined, no-show and
        // any other state show no button.
        when (b.status) {
            SeatState.REQUESTED -> SoftButton("Withdraw request", {
                scope.launch {
                    Trips.store.withdrawRequest(tripId, me.id)
                    // The trip id is added to withdrawnRequests only after the store call returns,
                    // and then the page closes.
                    state.withdrawnRequests += tripId
                    state.back()
                }
            }, Modifier.fillMaxWidth(), coral)
            SeatState.BOOKED -> {
                SoftButton("Scan $name's QR to board", ::board, Modifier.fillMaxWidth(), teal, Icons.Rounded.QrCodeScanner)
                // Cancelling is offered only while the trip is SCHEDULED; once it has started,
                // scanning to board is the only action left.
                if (t.status == TripState.SCHEDULED) {
                    SoftButton("Cancel my seat", {
                        scope.launch {
                            Trips.store.cancelBooking(tripId, me.id)
                            state.back()
                        }
                    }, Modifier.fillMaxWidth(), coral)
                }
            }
            SeatState.COMPLETED -> {
                // A rating of 0 means the member hasn't rated yet.
                Text(if (b.rating == 0) "How was the ride with $name?" else "You rated $name", style = MaterialTheme.typography.titleSmall)
                Row {
                    // Example: with rating 3, stars 1 to 3 are filled and 4 and 5 are outlined.
                    // Tapping star n sends n to the store, and the booking watch then redraws the
                    // row.
                    for (n in 1..5) {
                        IconButton(onClick = { scope.launch { Trips.store.rate(tripId, me.id, n) } }) {
                            Icon(if (n <= b.rating) Icons.Rounded.Star else Icons.Rounded.StarBorder, "$n stars", tint = amber)
                        }
                    }
                }
                // The receipt is built from both the trip and this member's booking.
                ReceiptButtons(Receipts.forPassenger(t, b), Modifier.fillMaxWidth())
            }
        }
    }
}

/** Where the seat stands, as a label and its colour. */
private fun seatStatus(trip: TripOffer, b: Booking): Pair<String, Color> = when {
    // Order matters: a cancelled trip wins over every seat state, so a BOOKED seat on a cancelled
    // trip reads "Trip cancelled".
    trip.status == TripState.CANCELLED -> "Trip cancelled" to coral
    b.status == SeatState.REQUESTED -> "Waiting for ${trip.driverFirstName} to accept" to amber
    b.status == SeatState.BOOKED -> "Seat confirmed" to mint
    b.status == SeatState.ONBOARD -> "On board" to teal
    b.status == SeatState.COMPLETED -> "Dropped off" to violet
    b.status == SeatState.DECLINED -> "Declined" to coral
    b.status == SeatState.NO_SHOW -> "Missed pickup" to coral
    else -> "Cancelled" to coral
}
