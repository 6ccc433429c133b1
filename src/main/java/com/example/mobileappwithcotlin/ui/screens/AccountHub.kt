/*
 * The Account tab and the screens it leads to that only show things: AccountScreen (the member,
 * their level and the way into profile, places, activity, notifications, safety, support and
 * settings), ActivityScreen (the member's on-demand rides, with receipts), NotificationsScreen
 * (the admins' broadcasts to passengers), SupportScreen and ChatScreen. The fixed texts are the
 * lambdas of ComposableSingletons$AccountScreensKt.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Logout
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.rounded.Campaign
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Place
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Shield
import androidx.compose.material.icons.rounded.SupportAgent
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.mobileappwithcotlin.AppState
import com.example.mobileappwithcotlin.Screen
import com.example.mobileappwithcotlin.data.ChatMessage
import com.example.mobileappwithcotlin.data.Receipts
import com.example.mobileappwithcotlin.data.money
import com.example.mobileappwithcotlin.data.remote.Broadcast
import com.example.mobileappwithcotlin.data.remote.PassengerActions
import com.example.mobileappwithcotlin.data.remote.RemoteRide
import com.example.mobileappwithcotlin.data.remote.RideActions
import com.example.mobileappwithcotlin.data.remote.ago
import com.example.mobileappwithcotlin.data.remote.dayLabel
import com.example.mobileappwithcotlin.data.remote.timeLabel
import com.example.mobileappwithcotlin.data.remote.toTrip
import com.example.mobileappwithcotlin.ui.components.AppCard
import com.example.mobileappwithcotlin.ui.components.IconBubble
import com.example.mobileappwithcotlin.ui.components.Pill
import com.example.mobileappwithcotlin.ui.components.ReceiptButtons
import com.example.mobileappwithcotlin.ui.components.RouteStops
import com.example.mobileappwithcotlin.ui.components.SoftButton
import com.example.mobileappwithcotlin.ui.components.TabHeader
import com.example.mobileappwithcotlin.ui.theme.amber
import com.example.mobileappwithcotlin.ui.theme.coral
import com.example.mobileappwithcotlin.ui.theme.danger
import com.example.mobileappwithcotlin.ui.theme.mint
import com.example.mobileappwithcotlin.ui.theme.teal
import com.example.mobileappwithcotlin.ui.theme.violet
import com.example.mobileappwithcotlin.ui.theme.wine
import com.example.mobileappwithcotlin.ui.theme.wineDark

/**
 * This holds the shared fixed-text lambdas used below for button labels, placeholders, the support
 * card and the writing-back row.
 */
internal val accountTexts = `ComposableSingletons$AccountScreensKt`

/** Statuses of a ride that is still under way. */
private val activeStatuses = setOf("requested", "accepted", "arrived", "ontrip")

/**
 * The hub shows the signed-in member's header with counters, then one row per destination. It
 * draws nothing while no user is signed in.
 */
@Composable
fun AccountScreen(state: AppState) {
    val me = state.currentUser ?: return
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // The header subtitle joins the level and the email; the pills below show completed rides,
        // the rating and the referral count from state.
        TabHeader(me.displayName, "Level ${me.level} · ${me.email}", Brush.linearGradient(listOf(wineDark, wine))) {
            Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Pill("${me.ridesCompleted} rides", Color.White)
                // An unrated member (rating 0) gets no star pill. Otherwise the rating is shown
                // with one decimal in the default locale, so 4.75 shows as 4.8.
                if (me.rating > 0) Pill("%.1f ★".format(me.rating), Color.White)
                Pill("${state.referralCount} referrals", Color.White)
            }
        }
        // Every row but the last opens a screen through state.open; the last logs out instead and
        // shows the email as its subtitle.
        AppCard(Modifier.fillMaxWidth().padding(16.dp)) {
            HubRow(Icons.Rounded.Person, wine, "Profile", "Your details, level and documents") { state.open(Screen.Profile) }
            HubRow(Icons.Rounded.Place, teal, "Saved places", "Home, work and the places you go") { state.open(Screen.SavedPlaces) }
            HubRow(Icons.Rounded.History, violet, "Activity", "Your rides and receipts") { state.open(Screen.Activity) }
            HubRow(Icons.Rounded.Notifications, amber, "Notifications", "News from the Office Copain team") { state.open(Screen.Notifications) }
            HubRow(Icons.Rounded.Shield, danger, "Safety", "SOS and trusted contacts") { state.open(Screen.Safety) }
            HubRow(Icons.Rounded.SupportAgent, mint, "Help and support", "Chat with us") { state.open(Screen.Support) }
            HubRow(Icons.Rounded.Settings, coral, "Settings", "Appearance and password") { state.open(Screen.Settings) }
            HubRow(Icons.AutoMirrored.Rounded.Logout, danger, "Log out", me.email) { state.logout() }
        }
    }
}

/** One way out of the hub or the settings: icon, title and subtitle, and a chevron. */
@Composable
internal fun HubRow(icon: ImageVector, color: Color, title: String, subtitle: String, onClick: () -> Unit) {
    // The clip comes before clickable so the press ripple keeps the rounded shape, and the padding
    // comes after it so the padded band is part of the tap area.
    Row(
        Modifier.fillMaxWidth().clip(MaterialTheme.shapes.medium).clickable(onClick = onClick).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconBubble(icon, color, size = 40.dp, rounded = true)
        // weight(1f) gives the texts all the width left over, which keeps the chevron at the far
        // right however long they are.
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(title, style = MaterialTheme.typography.titleSmall)
            Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
        Icon(Icons.Rounded.ChevronRight, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * This lists the member's rides as a live watch delivers them; rides still under way reopen
 * tracking, and completed ones offer receipts.
 */
@Composable
fun ActivityScreen(state: AppState) {
    val uid = state.currentUser?.id ?: return
    // null means no answer yet, as opposed to an empty list. The state is keyed on uid, so a
    // change of user drops the old list.
    var rides by remember(uid) { mutableStateOf<List<RemoteRide>?>(null) }
    // The watch is started once per uid, and the returned registration is what Compose disposes
    // when the screen leaves or the uid changes.
    DisposableEffect(uid) { RegistrationDisposable(PassengerActions.watchRides(uid) { rides = it }) }

    OverlayPage("Activity", state::back) {
        // Before the first answer arrives, the page body stays blank rather than showing the
        // no-rides text.
        val list = rides ?: return@OverlayPage
        if (list.isEmpty()) Text("No rides yet. Book one from Home.", color = MaterialTheme.colorScheme.onSurfaceVariant)
        list.forEach { r ->
            val active = r.status in activeStatuses
            // A ride under way opens its tracking again.
            val open = Modifier.clickable { state.rideId = r.id; state.open(Screen.Tracking) }
            // Only active rides get the click. state.rideId is set before state.open, so the ride
            // id is in place when the tracking screen opens.
            AppCard(if (active) Modifier.fillMaxWidth().then(open) else Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconBubble(r.type.icon, r.type.color, size = 40.dp, rounded = true)
                    Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                        Text(r.type.title, style = MaterialTheme.typography.titleSmall)
                        // The amount shown is fare plus tip.
                        Text(
                            "${dayLabel(r.createdAt)} · ${timeLabel(r.createdAt)} · ${money(r.fare + r.tip)}",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // The status is shown with a capital first letter, so ontrip reads Ontrip. The
                    // pill is red for cancelled, amber for a ride under way, and mint for every
                    // other status.
                    Pill(r.status.replaceFirstChar { it.uppercase() }, if (r.status == "cancelled") danger else if (active) amber else mint)
                }
                RouteStops(r.pickup.label, r.drop.label, Modifier.padding(vertical = 12.dp))
                // Receipts are built only for completed rides, from the ride turned into a trip.
                if (r.status == "completed") ReceiptButtons(Receipts.forRide(r.toTrip()))
            }
        }
    }
}

/**
 * This shows broadcasts from a live watch and marks each as read on tap, or all at once from the
 * top bar. Read ids are kept in state.readNotifications, not on the broadcast.
 */
@Composable
fun NotificationsScreen(state: AppState) {
    // The list starts empty, so the all-caught-up text shows until the first list arrives.
    // DisposableEffect(Unit) starts the watch once each time the screen enters composition.
    var notes by remember { mutableStateOf<List<Broadcast>>(emptyList()) }
    DisposableEffect(Unit) { RegistrationDisposable(PassengerActions.watchBroadcasts { notes = it }) }

    // The top-bar button marks every broadcast currently listed as read by adding all their ids.
    OverlayPage("Notifications", state::back, actions = {
        TextButton(
            onClick = { state.readNotifications.addAll(notes.map { it.id }) },
            content = accountTexts.`lambda$_934380068`.asScoped<RowScope>(),
        )
    }) {
        if (notes.isEmpty()) Text("You're all caught up.", color = MaterialTheme.colorScheme.onSurfaceVariant)
        notes.forEach { n ->
            val unread = n.id !in state.readNotifications
            // A tap marks just this broadcast as read; unread ones get a bold message and a coral
            // dot.
            Row(
                Modifier.fillMaxWidth().clickable { state.readNotifications.add(n.id) }.padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconBubble(Icons.Rounded.Campaign, wine, size = 40.dp)
                Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                    Text(n.message, fontWeight = if (unread) FontWeight.SemiBold else null)
                    Text(ago(n.createdAt), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                }
                if (unread) Box(Modifier.size(8.dp).clip(CircleShape).background(coral))
            }
        }
    }
}

/**
 * A static page: the teal card opens the chat, and the button leads to the Safety screen.
 */
@Composable
fun SupportScreen(state: AppState) {
    // The top bar's actions and the card's column content are fixed-text lambdas adapted to
    // RowScope and ColumnScope.
    OverlayPage("Help and support", state::back, actions = accountTexts.`lambda$_751641848`.asScoped<RowScope>()) {
        Surface(onClick = { state.open(Screen.Chat) }, shape = MaterialTheme.shapes.large, color = teal) {
            Column(Modifier.padding(20.dp), content = accountTexts.`lambda$_210124452`.asScoped<ColumnScope>())
        }
        Text(
            "In an emergency, use SOS on the Safety screen: it reaches the safety team at once.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        SoftButton("Safety and SOS", { state.open(Screen.Safety) }, Modifier.fillMaxWidth(), danger, Icons.Rounded.Shield)
    }
}

/**
 * This chats with the driver of the current ride or with support. Messages live in state.chat,
 * which this screen reads and appends to.
 */
@Composable
fun ChatScreen(state: AppState) {
    val rideId = state.rideId
    // ride is keyed on rideId, so a change of ride drops the old one. With no rideId there is no
    // listener, and ride stays null.
    var ride by remember(rideId) { mutableStateOf<RemoteRide?>(null) }
    if (rideId != null) {
        // Only the ride from each update is kept; the listener's second value is ignored.
        DisposableEffect(rideId) { RegistrationDisposable(RideActions.listen(rideId) { r, _ -> ride = r }) }
    }
    // A ride under way chats with its driver; otherwise the chat is with support.
    val partner = ride?.takeIf { it.status in activeStatuses }?.driverName ?: "Office Copain support"
    var text by remember { mutableStateOf("") }
    // This is a copy of the messages taken at this composition, so the count given to items and
    // the last-message check below read one and the same list.
    val messages = state.chat.toList()

    Column(Modifier.fillMaxSize()) {
        OverlayBar(partner, state::back)
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Items carry no key, so rows are matched by position.
            items(
                messages.size,
                contentType = ChatItemContentTypeAdapter(ChatItemNullContentType, messages),
                itemContent = chatItemContent(messages),
            )
            // The other side is writing back while the last word is the member's.
            if (messages.lastOrNull()?.mine == true) {
                item(content = accountTexts.`lambda$2093754574`.asScoped<LazyItemScope>())
            }
        }
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                text, { text = it }, Modifier.weight(1f),
                placeholder = accountTexts.`lambda$_1909980630`.asSlot(),
            )
            Spacer(Modifier.width(8.dp))
            // Sending appends the trimmed text to state.chat and empties the field. The button is
            // disabled for blank text, so no empty message is sent.
            IconButton(
                onClick = {
                    state.chat.add(ChatMessage(text.trim(), true))
                    text = ""
                },
                enabled = text.isNotBlank(),
            ) { Icon(Icons.AutoMirrored.Rounded.Send, contentDescription = "Send", tint = teal) }
        }
    }
}
