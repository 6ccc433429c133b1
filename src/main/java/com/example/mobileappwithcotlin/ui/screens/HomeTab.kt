/*
 * The passenger's Home tab: a greeting header with the notifications bell and the SOS chip, the
 * "Where are you heading?" card that starts a trip plan, shortcuts to an on-demand ride, the weekly
 * commute and the offers, the next booked seat, and the saved plans. The fixed pieces (SOS chip,
 * where-to card, plan button) are the lambdas of ComposableSingletons$HomeScreenKt. CommuteScreen
 * has no Screen of its own (MainShell's overlay `when` lists every Screen), so Home shows it in
 * its own place, and back returns from it.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.EventRepeat
import androidx.compose.material.icons.rounded.LocalOffer
import androidx.compose.material.icons.rounded.LocalTaxi
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.example.mobileappwithcotlin.AppState
import com.example.mobileappwithcotlin.Screen
import com.example.mobileappwithcotlin.Tab
import com.example.mobileappwithcotlin.data.TripState
import com.example.mobileappwithcotlin.ui.components.IconBubble
import com.example.mobileappwithcotlin.ui.components.SectionHeader
import com.example.mobileappwithcotlin.ui.theme.amber
import com.example.mobileappwithcotlin.ui.theme.danger
import com.example.mobileappwithcotlin.ui.theme.teal
import com.example.mobileappwithcotlin.ui.theme.violet
import com.example.mobileappwithcotlin.ui.theme.wine
import com.example.mobileappwithcotlin.ui.theme.wineDark
import com.example.mobileappwithcotlin.ui.theme.wineLight

@Composable
fun HomeScreen(state: AppState) {
    var commute by remember { mutableStateOf(false) }
    // Only while no overlay is open: back then belongs to the overlay.
    BackHandler(enabled = commute && state.backStack.isEmpty()) { commute = false }
    if (commute) {
        CommuteScreen(state)
        return
    }
    val fixed = `ComposableSingletons$HomeScreenKt`
    val me = state.currentUser
    val uid = me?.id.orEmpty()
    // The nearest seat the member holds on a trip that hasn't ended.
    val next = state.myTrips
        .filter { uid in it.passengerUids && (it.status == TripState.SCHEDULED || it.status == TripState.STARTED) }
        .minByOrNull { it.departAt }

    TabColumn(
        title = "Hi ${me?.displayName?.substringBefore(' ').orEmpty()}",
        subtitle = "Share the ride to the office",
        brush = Brush.linearGradient(listOf(wineDark, wine, wineLight)),
        actions = {
            IconBubble(Icons.Rounded.Notifications, Color.White, size = 40.dp, onClick = { state.open(Screen.Notifications) })
            Surface(onClick = { state.open(Screen.Safety) }, shape = CircleShape, color = danger, content = fixed.`lambda$1998859391`)
        },
    ) {
        Surface(
            onClick = { state.open(Screen.PlanTrip()) },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            shadowElevation = 1.dp,
            content = fixed.`lambda$694528495`,
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            Shortcut(Icons.Rounded.LocalTaxi, "Book a ride", teal) { state.open(Screen.BookRide) }
            Shortcut(Icons.Rounded.EventRepeat, "My commute", amber) { commute = true }
            Shortcut(Icons.Rounded.LocalOffer, "Offers", violet) { state.open(Screen.Offers) }
        }
        next?.let { trip ->
            SectionHeader("Your next ride")
            TripCard(trip, uid) { state.open(Screen.MyTrip(trip.id)) }
        }
        SectionHeader("Planned trips", "See all") { state.tab = Tab.Trips }
        state.plans.take(3).forEach { PlanCard(state, it) }
        Surface(
            onClick = { state.open(Screen.PlanTrip()) },
            shape = CircleShape,
            color = wine.copy(alpha = 0.1f),
            content = fixed.`lambda$1175498405`,
        )
    }
}

/** A round icon over its label, the whole of it one tap target. */
@Composable
private fun Shortcut(icon: ImageVector, label: String, color: Color, onClick: () -> Unit) {
    Column(
        Modifier.clickable(onClick = onClick).padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        IconBubble(icon, color, size = 48.dp)
        Text(label, style = MaterialTheme.typography.labelMedium)
    }
}
