/*
 * The passenger's Trips and Payments tabs, and the plan and trip cards Home shares with them.
 * Everything listed comes from AppState: the plans and the member's trips that MainShell's watches
 * keep there. A trip is the member's while they asked for a seat on it, hold one, or were declined
 * (the store keeps that booking); withdrawn and cancelled seats drop out of the list. A payment
 * row reads its booking with its own watch, as the trip alone doesn't carry the fare paid.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountBalanceWallet
import androidx.compose.material.icons.rounded.Business
import androidx.compose.material.icons.rounded.CreditCard
import androidx.compose.material.icons.rounded.LocalOffer
import androidx.compose.material.icons.rounded.Payments
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.mobileappwithcotlin.AppState
import com.example.mobileappwithcotlin.Screen
import com.example.mobileappwithcotlin.data.Booking
import com.example.mobileappwithcotlin.data.Matcher
import com.example.mobileappwithcotlin.data.PaymentMethod
import com.example.mobileappwithcotlin.data.SeatState
import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.TripPlan
import com.example.mobileappwithcotlin.data.TripState
import com.example.mobileappwithcotlin.data.Trips
import com.example.mobileappwithcotlin.data.money
import com.example.mobileappwithcotlin.data.whenLabel
import com.example.mobileappwithcotlin.ui.components.AppCard
import com.example.mobileappwithcotlin.ui.components.IconBubble
import com.example.mobileappwithcotlin.ui.components.Pill
import com.example.mobileappwithcotlin.ui.components.RouteStops
import com.example.mobileappwithcotlin.ui.components.SectionHeader
import com.example.mobileappwithcotlin.ui.components.TabHeader
import com.example.mobileappwithcotlin.ui.theme.amber
import com.example.mobileappwithcotlin.ui.theme.coral
import com.example.mobileappwithcotlin.ui.theme.mint
import com.example.mobileappwithcotlin.ui.theme.teal
import com.example.mobileappwithcotlin.ui.theme.violet
import com.example.mobileappwithcotlin.ui.theme.wine

/** The Trips tab: planned trips, then open requests and booked seats, then the rest. */
@Composable
fun PassengerTripsScreen(state: AppState) {
    val uid = state.currentUser?.id.orEmpty()
    // Active: still waiting for an answer, or booked on a trip that hasn't ended.
    val (active, past) = state.myTrips.sortedBy { it.departAt }.partition {
        uid in it.requestUids ||
            (uid in it.passengerUids && (it.status == TripState.SCHEDULED || it.status == TripState.STARTED))
    }
    TabColumn("My trips", "Your plans, requests and seats", Brush.linearGradient(listOf(teal, violet))) {
        SectionHeader("Planned trips", "New plan") { state.open(Screen.PlanTrip()) }
        if (state.plans.isEmpty()) Muted("Plan a trip and we'll show the drivers going your way.")
        state.plans.forEach { PlanCard(state, it) }
        SectionHeader("Requests and seats")
        if (active.isEmpty()) Muted("No requests or booked seats.")
        active.forEach { TripCard(it, uid) { state.open(Screen.MyTrip(it.id)) } }
        if (past.isNotEmpty()) SectionHeader("Earlier")
        past.forEach { TripCard(it, uid) { state.open(Screen.MyTrip(it.id)) } }
    }
}

/** The Payments tab: the ways to pay, the offers, and the fares of the member's carpool seats. */
@Composable
fun PaymentsScreen(state: AppState) {
    val uid = state.currentUser?.id.orEmpty()
    TabColumn("Payments", "Fares you've paid and how you pay", Brush.linearGradient(listOf(amber, coral))) {
        SectionHeader("Ways to pay")
        AppCard(Modifier.fillMaxWidth()) {
            PaymentMethod.entries.forEach { m ->
                Row(Modifier.padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                    IconBubble(paymentIcon(m), amber, size = 36.dp, rounded = true)
                    Text(m.title, Modifier.padding(start = 12.dp), style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
        AppCard(Modifier.fillMaxWidth().clickable { state.open(Screen.Offers) }) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconBubble(Icons.Rounded.LocalOffer, violet, size = 36.dp, rounded = true)
                Text("Offers and promotions", Modifier.padding(start = 12.dp), style = MaterialTheme.typography.titleSmall)
            }
        }
        SectionHeader("Carpool payments")
        if (state.myTrips.isEmpty()) Muted("Fares of the carpools you take show here.")
        state.myTrips.forEach { PaymentRow(state, it, uid) }
    }
}

private fun paymentIcon(m: PaymentMethod) = when (m) {
    PaymentMethod.Cash -> Icons.Rounded.Payments
    PaymentMethod.Card -> Icons.Rounded.CreditCard
    PaymentMethod.Wallet -> Icons.Rounded.AccountBalanceWallet
    PaymentMethod.Corporate -> Icons.Rounded.Business
}

/** One seat asked for, held or paid: driver, day, method and fare; it opens the seat, where its receipt is. */
@Composable
private fun PaymentRow(state: AppState, trip: TripOffer, uid: String) {
    var booking by remember(trip.id) { mutableStateOf<Booking?>(null) }
    DisposableEffect(trip.id, uid) { StopOnDispose(Trips.store.watchBooking(trip.id, uid) { booking = it }) }
    val b = booking?.takeIf { it.status in setOf(SeatState.REQUESTED, SeatState.BOOKED, SeatState.ONBOARD, SeatState.COMPLETED) } ?: return
    AppCard(Modifier.fillMaxWidth().clickable { state.open(Screen.MyTrip(trip.id)) }) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(trip.driverName, style = MaterialTheme.typography.titleSmall)
                Muted("${whenLabel(trip.departAt)} · ${b.payment.title}")
            }
            Text(money(b.fare.total), style = MaterialTheme.typography.titleSmall)
        }
    }
}

/** A tab's scrolling column: its gradient header, then [content] spaced out below. */
@Composable
internal fun TabColumn(
    title: String,
    subtitle: String,
    brush: Brush,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit,
) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        TabHeader(title = title, subtitle = subtitle, brush = brush, actions = actions)
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) { content() }
    }
}

@Composable
internal fun Muted(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
}

/** A saved plan with how many open trips serve it; it opens the plan. */
@Composable
internal fun PlanCard(state: AppState, plan: TripPlan) {
    val drivers = Matcher.matchesFor(plan, state.openTrips, state.currentUser?.id.orEmpty(), state.pricing).size
    AppCard(Modifier.fillMaxWidth().clickable { state.open(Screen.PlanTrip(plan.id)) }) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            RouteStops(plan.from.name, plan.to.name, Modifier.weight(1f))
            Pill(if (drivers == 1) "1 driver" else "$drivers drivers", if (drivers > 0) teal else wine)
        }
        Spacer(Modifier.height(8.dp))
        Muted("${whenLabel(plan.at)} · ± ${Matcher.windowLabel(plan.windowMin)}")
    }
}

/** One of the member's trips with where their seat stands. */
@Composable
internal fun TripCard(trip: TripOffer, uid: String, onClick: () -> Unit) {
    val (label, color) = seatLabel(trip, uid)
    AppCard(Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(trip.driverName, style = MaterialTheme.typography.titleSmall)
                Muted(whenLabel(trip.departAt))
            }
            Pill(label, color)
        }
        Spacer(Modifier.height(8.dp))
        RouteStops(trip.origin.name, trip.destination.name)
    }
}

/** Where [uid]'s seat on [trip] stands, seen from the trip alone. */
private fun seatLabel(trip: TripOffer, uid: String): Pair<String, Color> = when {
    trip.status == TripState.CANCELLED -> "Cancelled" to coral
    uid in trip.requestUids -> "Pending" to amber
    uid !in trip.passengerUids -> "Declined" to coral
    trip.status == TripState.COMPLETED -> "Completed" to violet
    trip.status == TripState.STARTED -> "On the way" to teal
    else -> "Booked" to mint
}
