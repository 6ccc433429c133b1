/*
 * The driver's shell: a header with the emergency report and log-out, and three tabs. Rides shows
 * the admins' broadcast, then the accepted on-demand ride (arrive, start with the passenger's PIN,
 * finish) or else the oldest incoming request with Accept and Decline; Trips is the carpool side
 * (DriverTrips.kt); Earnings adds up both and offers the cash-out. With the backend on, DriverSync
 * keeps the request board, the driver's own rides, the broadcast and the private state live in
 * DriverState. The offer form and a trip's detail are drawn over the tabs, and the seat-request
 * and trip-start popups run while the shell is shown. The fixed texts are the compiled lambdas of
 * ComposableSingletons$DriverScreensKt.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Logout
import androidx.compose.material.icons.rounded.Campaign
import androidx.compose.material.icons.rounded.DirectionsCar
import androidx.compose.material.icons.rounded.LocalTaxi
import androidx.compose.material.icons.rounded.Payments
import androidx.compose.material.icons.rounded.Sos
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.example.mobileappwithcotlin.AppState
import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.RideType
import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.TripReminders
import com.example.mobileappwithcotlin.data.Trips
import com.example.mobileappwithcotlin.data.kmLabel
import com.example.mobileappwithcotlin.data.money
import com.example.mobileappwithcotlin.data.remote.DriverSync
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend
import com.example.mobileappwithcotlin.data.remote.RemoteRide
import com.example.mobileappwithcotlin.data.remote.RideActions
import com.example.mobileappwithcotlin.ui.components.AppCard
import com.example.mobileappwithcotlin.ui.components.IconBubble
import com.example.mobileappwithcotlin.ui.components.Pill
import com.example.mobileappwithcotlin.ui.components.RouteStops
import com.example.mobileappwithcotlin.ui.components.SoftButton
import com.example.mobileappwithcotlin.ui.components.TabHeader
import com.example.mobileappwithcotlin.ui.components.rememberToast
import com.example.mobileappwithcotlin.ui.theme.amber
import com.example.mobileappwithcotlin.ui.theme.danger
import com.example.mobileappwithcotlin.ui.theme.mint
import com.example.mobileappwithcotlin.ui.theme.teal
import com.example.mobileappwithcotlin.ui.theme.violet
import com.example.mobileappwithcotlin.ui.theme.wine
import com.example.mobileappwithcotlin.ui.theme.wineDark
import kotlinx.coroutines.launch

/** An on-demand ride request as the driver sees it on the board. */
data class RideRequest(
    val id: String,
    val passengerName: String,
    val pickup: String,
    val drop: String,
    val type: RideType,
    val fare: Int,
    val km: Double,
    val minutes: Int,
)

/**
 * Reorders the remote ride's fields into the board's shape, mapping pickupName and dropName to
 * pickup and drop; the field order must match the RideRequest constructor.
 */
private fun RemoteRide.toRequest() =
    RideRequest(id, passengerName, pickupName, dropName, type, fare, km, minutes)

/**
 * The driver's on-demand side: the request shown to them, the ride they accepted and their own
 * rides, kept live by [sync] while the backend is on.
 */
class DriverState(val me: Account) {
    /**
     * Fixed when the state is built: with the backend off there is no sync, so watching, saving
     * the rewards count and the SOS report are all skipped.
     */
    val sync: DriverSync? = if (FirebaseBackend.enabled) DriverSync(me) else null

    /** Open requests on the board, oldest first. */
    private var board = listOf<RideRequest>()
    /**
     * Ids the driver passed on; they are only ever added, so a declined request is never shown
     * again to this DriverState even if it stays on the board.
     */
    private val declined = mutableSetOf<String>()

    /** The request shown with Accept and Decline; it stays until the driver answers it. */
    var incoming by mutableStateOf<RideRequest?>(null)
        /**
         * Set only by onRemoteRequests, applyMyRides, startTrip and decline, so the screen cannot
         * replace the shown request by itself.
         */
        private set

    /** The accepted ride, until it is completed or cancelled. */
    var ride by mutableStateOf<RideRequest?>(null)
        /**
         * While this is set, RidesTab shows the active ride and new board updates do not fill
         * incoming.
         */
        private set

    /** Rides assigned to this driver, newest first. */
    var myRides by mutableStateOf<List<RemoteRide>>(emptyList())
        /**
         * Kept whole so that rideStatus and the earnings tab can read any ride's status, fare and
         * tip.
         */
        private set

    /** The newest broadcast for drivers, if any. */
    var broadcast by mutableStateOf<String?>(null)

    /** Rewards spent on waived app fees; the referrals earn them. */
    var rewardsUsed by mutableIntStateOf(0)

    /** The accepted ride's status as the server last gave it. */
    val rideStatus: String? get() = myRides.firstOrNull { it.id == ride?.id }?.status

    /**
     * Example: board [A, B, C] with A declined gives B; if every request is declined or the board
     * is empty it gives null, which RidesTab shows as the empty message.
     */
    private fun next() = board.firstOrNull { it.id !in declined }

    /**
     * Called on each board update; the list replaces the board as it arrives.
     */
    fun onRemoteRequests(rides: List<RemoteRide>) {
        board = rides.map { it.toRequest() }
        // A request already on screen stays even if it leaves the board, and an active ride blocks
        // new ones, so only an empty slot is filled from the fresh board.
        if (incoming == null && ride == null) incoming = next()
    }

    /**
     * Called on each update of this driver's rides; it first restores a held ride, then drops the
     * held ride once the server ends it.
     */
    fun applyMyRides(rides: List<RemoteRide>) {
        myRides = rides
        // A ride accepted before the shell started again is held again.
        if (ride == null) rides.firstOrNull { it.status in listOf("accepted", "arrived", "ontrip") }?.let { startTrip(it.toRequest()) }
        // rideStatus reads the new myRides, so the check sees the status just received. Example:
        // held ride X comes back as "completed", so ride clears and the next undeclined board
        // request is shown at once.
        if (rideStatus == "completed" || rideStatus == "cancelled") {
            ride = null
            incoming = next()
        }
    }

    /**
     * Also used by applyMyRides to restore a ride; clearing incoming keeps the Accept and Decline
     * card from showing beside the active ride.
     */
    fun startTrip(req: RideRequest) {
        ride = req
        incoming = null
    }

    /** Passes on the shown request and shows the next one. */
    fun decline() {
        // Recorded before next() is asked, so the request being declined is skipped by it.
        incoming?.let { declined += it.id }
        incoming = next()
    }

    /**
     * The count is changed locally first, so the screen updates at once, then the whole new value
     * is saved, not a delta.
     */
    fun spendReward() {
        rewardsUsed++
        sync?.savePrivate("rewardsUsed", rewardsUsed)
    }

    /**
     * Same pattern as spendReward: change the count here, then save the full value.
     */
    fun refundReward() {
        rewardsUsed--
        sync?.savePrivate("rewardsUsed", rewardsUsed)
    }
}

/**
 * The entries' order sets the order of the navigation bar items; the label also becomes the header
 * title.
 */
private enum class DriverTab(val label: String, val icon: androidx.compose.ui.graphics.vector.ImageVector) {
    Rides("Rides", Icons.Rounded.LocalTaxi),
    Trips("Trips", Icons.Rounded.DirectionsCar),
    Earnings("Earnings", Icons.Rounded.Payments),
}

/**
 * The shared lambdas are reached as untyped values; this cast gives them the no-receiver slot type
 * that dialog titles and bodies take, and the suppression silences the unchecked generic cast.
 */
@Suppress("UNCHECKED_CAST")
private fun Any.plain() = this as @Composable () -> Unit

/**
 * Same cast as plain, but to the RowScope receiver type that the content slot of TextButton
 * expects.
 */
@Suppress("UNCHECKED_CAST")
private fun Any.inRow() = this as @Composable RowScope.() -> Unit

/**
 * The backticks are needed because the object's name contains a dollar sign.
 */
private val texts = `ComposableSingletons$DriverScreensKt`

/**
 * Shows nothing when there is no signed-in user.
 */
@Composable
fun DriverShell(state: AppState) {
    val me = state.currentUser ?: return
    // Keyed by the user id, so a different user gets fresh state and a fresh sync, while
    // recompositions keep the same instance.
    val driver = remember(me.id) { DriverState(me) }
    val context = LocalContext.current
    var tab by remember { mutableStateOf(DriverTab.Rides) }
    var offering by remember { mutableStateOf(false) }
    var openTrip by remember { mutableStateOf<String?>(null) }
    var loggingOut by remember { mutableStateOf(false) }
    var reporting by remember { mutableStateOf(false) }

    // Online with live requests, own rides, broadcast and private state while the shell is shown.
    DisposableEffect(driver) {
        // With no sync nothing is watched, but the effect still has to return a disposable result.
        driver.sync?.let { sync ->
            sync.setOnline(true)
            sync.watchRequests(RemoteRequestsCallback(driver))
            sync.watchMyRides(MyRidesCallback(driver))
            sync.watchBroadcast { driver.broadcast = it }
            // A missing or non-numeric value reads as 0, so a driver with no saved private data
            // starts with no rewards used.
            sync.watchPrivate { driver.rewardsUsed = (it["rewardsUsed"] as? Number)?.toInt() ?: 0 }
        }
        // DisposableEffect requires its block to end with this result; its dispose runs when the
        // shell leaves composition or the DriverState instance changes.
        DriverSyncDisposable(driver)
    }

    // Active only while an overlay is up, so otherwise Back falls through to the system or the
    // caller.
    BackHandler(enabled = offering || openTrip != null) {
        // The trip detail is closed first; if it was opened from the offer form's leave-now path,
        // offering is already false, so one Back returns to the tabs.
        if (openTrip != null) openTrip = null else offering = false
    }

    // The Box stacks the overlay on top of the Scaffold, since children drawn later sit above
    // earlier ones.
    Box(Modifier.fillMaxSize()) {
        Scaffold(
            bottomBar = {
                NavigationBar(containerColor = MaterialTheme.colorScheme.surface, tonalElevation = 0.dp) {
                    // One item per tab; tapping sets tab, which switches both the header title and
                    // the body below.
                    DriverTab.entries.forEach { t ->
                        NavigationBarItem(
                            selected = tab == t,
                            onClick = { tab = t },
                            icon = { Icon(t.icon, contentDescription = null) },
                            label = { Text(t.label) },
                        )
                    }
                }
            },
            containerColor = MaterialTheme.colorScheme.background,
            contentWindowInsets = WindowInsets(0.dp),
        ) { padding ->
            Column(Modifier.padding(padding).fillMaxSize()) {
                // The header subtitle is the signed-in driver's display name.
                TabHeader(
                    title = tab.label,
                    subtitle = me.displayName,
                    brush = Brush.linearGradient(listOf(wineDark, wine)),
                    actions = {
                        if (driver.sync != null) {
                            // Shown only with a sync, because the emergency report is sent through
                            // it.
                            IconBubble(Icons.Rounded.Sos, Color.White, Modifier.semantics { contentDescription = "Report an emergency" }, onClick = { reporting = true })
                        }
                        IconBubble(Icons.AutoMirrored.Rounded.Logout, Color.White, Modifier.semantics { contentDescription = "Log out" }, onClick = { loggingOut = true })
                    },
                )
                // The whole tab body scrolls as one column, so each tab's content is laid out at
                // full height inside it.
                Column(
                    Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Only the chosen tab is composed, so EarningsTab's trip watch starts when
                    // that tab opens and ends when the driver leaves it.
                    when (tab) {
                        DriverTab.Rides -> RidesTab(driver)
                        // The Trips tab opens the offer form or a trip's detail through these
                        // callbacks instead of drawing them itself.
                        DriverTab.Trips -> DriverTripsTab(me, onOffer = { offering = true }, onOpen = { openTrip = it })
                        DriverTab.Earnings -> EarningsTab(driver)
                    }
                }
            }
        }

        // The opaque Surface fills the screen, so the tabs underneath stay composed but hidden.
        if (offering || openTrip != null) {
            Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                val id = openTrip
                // A trip's detail wins over the offer form when both are set.
                if (id != null) {
                    DriverTripDetail(id, driver) { openTrip = null }
                } else {
                    // After an offer is saved, the form closes and the Trips tab is selected; the
                    // detail opens only when the driver chose to leave now.
                    OfferTripForm(state, driver, onClose = { offering = false }) { id, leaveNow ->
                        offering = false
                        tab = DriverTab.Trips
                        if (leaveNow) openTrip = id
                    }
                }
            }
        }
    }

    // Composed outside the Box, so these popups run on every tab and above the overlays.
    SeatRequestPopup(me)
    // A reminder can open a trip's detail directly.
    TripStartReminders(me) { openTrip = it }

    // The dialog closes itself through the callback; reporting stays false otherwise, so it is not
    // composed.
    if (reporting) EmergencyDialog(driver) { reporting = false }
    if (loggingOut) {
        // Confirming first cancels the scheduled trip reminders and only then logs out through
        // AppState.
        AlertDialog(
            onDismissRequest = { loggingOut = false },
            title = texts.`lambda$_679930045`.plain(),
            text = texts.`lambda$_1153956028`.plain(),
            confirmButton = {
                TextButton(
                    onClick = {
                        loggingOut = false
                        TripReminders.cancelAll(context)
                        state.logout()
                    },
                    content = texts.`lambda$_214885700`.inRow(),
                )
            },
            dismissButton = { TextButton(onClick = { loggingOut = false }, content = texts.`lambda$_1162937666`.inRow()) },
        )
    }
}

/** The broadcast, then the accepted ride or the shown request. */
@Composable
private fun RidesTab(driver: DriverState) {
    // The broadcast card is drawn above whatever follows, in every state of the tab.
    driver.broadcast?.let { message ->
        AppCard(color = amber.copy(alpha = 0.15f)) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Icon(Icons.Rounded.Campaign, contentDescription = null, tint = amber)
                Text(message, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
    val ride = driver.ride
    val incoming = driver.incoming
    // The accepted ride takes priority; the request card shows only when no ride is held.
    when {
        ride != null -> ActiveRide(driver, ride)
        incoming != null -> IncomingRequest(driver, incoming)
        else -> Text(
            "No ride requests right now. New ones show up here.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/**
 * Shared by the request card and the active ride card, so both show the same passenger, route and
 * fare line.
 */
@Composable
private fun RideSummary(req: RideRequest) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(req.passengerName, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
        Pill(req.type.title, req.type.color)
    }
    Spacer(Modifier.height(8.dp))
    RouteStops(req.pickup, req.drop)
    Spacer(Modifier.height(8.dp))
    Text(
        "${money(req.fare)} · ${kmLabel(req.km)} · ${req.minutes} min",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
}

/** The oldest request not yet answered: the first driver to accept gets it. */
@Composable
private fun IncomingRequest(driver: DriverState, req: RideRequest) {
    // The scope is tied to this card, so the accept call is launched from the click handler
    // instead of blocking it.
    val scope = rememberCoroutineScope()
    val toast = rememberToast()
    // The flag is handed to acceptRequest and disables Accept while it is true, which stops a
    // second tap from sending another accept.
    val accepting = remember { mutableStateOf(false) }
    AppCard(Modifier.fillMaxWidth()) {
        Text("New ride request", style = MaterialTheme.typography.labelLarge, color = teal)
        Spacer(Modifier.height(8.dp))
        RideSummary(req)
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Declining is local only: it marks the id in DriverState and shows the next board
            // request.
            SoftButton("Decline", { driver.decline() }, Modifier.weight(1f), containerColor = danger)
            Button(
                onClick = {
                    accepting.value = true
                    scope.launch { acceptRequest(req.id, driver, req, toast, accepting) }
                },
                enabled = !accepting.value,
                modifier = Modifier.weight(1f),
            ) { Text("Accept") }
        }
    }
}

/** The accepted ride: arrive at the pickup, start with the passenger's PIN, finish. */
@Composable
private fun ActiveRide(driver: DriverState, ride: RideRequest) {
    // The launched PIN check runs in this card's scope.
    val scope = rememberCoroutineScope()
    val toast = rememberToast()
    var askPin by remember { mutableStateOf(false) }
    // A ride with no status on record yet is treated as just accepted, so it shows the arrive and
    // start buttons.
    val status = driver.rideStatus ?: "accepted"
    AppCard(Modifier.fillMaxWidth()) {
        Text(
            when (status) {
                "arrived" -> "Waiting at the pickup"
                "ontrip" -> "On the way"
                else -> "Heading to the pickup"
            },
            style = MaterialTheme.typography.labelLarge,
            color = mint,
        )
        Spacer(Modifier.height(8.dp))
        RideSummary(ride)
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (status == "accepted") {
                SoftButton("I've arrived", { RideActions.markArrived(ride.id) }, Modifier.weight(1f), containerColor = teal)
            }
            if (status == "ontrip") {
                // After completion the ride clears when the server reports "completed" through
                // applyMyRides.
                Button(onClick = {
                    RideActions.complete(ride.id)
                    toast("Ride complete. ${money(ride.fare)} added to your earnings.")
                }, modifier = Modifier.weight(1f)) { Text("Finish ride") }
            } else {
                // Starting goes through the PIN dialog, not straight to the server.
                Button(onClick = { askPin = true }, modifier = Modifier.weight(1f)) { Text("Start ride") }
            }
        }
    }
    // The PIN field's state is remembered inside this branch, so closing the dialog drops it and
    // each opening starts with an empty field.
    if (askPin) {
        var pin by remember { mutableStateOf("") }
        // Kept as a State so verifyPinAndStart can set it; typing clears it so the error goes away
        // as soon as the driver edits the PIN.
        val wrong = remember { mutableStateOf(false) }
        AlertDialog(
            onDismissRequest = { askPin = false },
            title = { Text("Passenger's PIN") },
            text = {
                OutlinedTextField(
                    value = pin,
                    onValueChange = { pin = it; wrong.value = false },
                    label = { Text("PIN") },
                    isError = wrong.value,
                    supportingText = if (wrong.value) ({ Text("That PIN is wrong. Ask the passenger again.") }) else null,
                    singleLine = true,
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch { verifyPinAndStart(ride.id, pin, { askPin = false; toast("Ride started") }, wrong) }
                }) { Text("Verify") }
            },
            dismissButton = { TextButton(onClick = { askPin = false }) { Text("Cancel") } },
        )
    }
}

/** Files a driver emergency with the admins, tied to the accepted ride if there is one. */
@Composable
private fun EmergencyDialog(driver: DriverState, onClose: () -> Unit) {
    // The report carries the trimmed text and the held ride's id, or null when there is no ride.
    val toast = rememberToast()
    var detail by remember { mutableStateOf("") }
    // The toast and close follow the call whatever it returns, because reportIncident's result is
    // not used.
    AlertDialog(
        onDismissRequest = onClose,
        icon = { IconBubble(Icons.Rounded.Sos, danger, size = 56.dp) },
        title = { Text("Report an emergency") },
        text = {
            OutlinedTextField(value = detail, onValueChange = { detail = it }, label = { Text("What's happening?") })
        },
        confirmButton = {
            TextButton(onClick = {
                driver.sync?.reportIncident(detail.trim(), driver.ride?.id)
                toast("Emergency reported. The safety team has been alerted.")
                onClose()
            }) { Text("Send report", color = danger) }
        },
        dismissButton = { TextButton(onClick = onClose) { Text("Cancel") } },
    )
}

/** What the driver earned from completed rides and carpool trips. */
@Composable
private fun EarningsTab(driver: DriverState) {
    // The trip list is local to this tab and starts empty until the first update arrives.
    val toast = rememberToast()
    var trips by remember { mutableStateOf<List<TripOffer>>(emptyList()) }
    // Keyed by the driver id, so the watch restarts only for another driver; its result is what
    // the effect disposes.
    DisposableEffect(driver.me.id) { StopOnDispose(Trips.store.watchDriverTrips(driver.me.id) { trips = it }) }
    // Only completed rides count; a ride still on the way or cancelled adds nothing.
    val rides = driver.myRides.filter { it.status == "completed" }
    // Tips are included. Example: completed rides of fare 300 with tip 50 and fare 200 with tip 0
    // give 550.
    val fromRides = rides.sumOf { it.fare + it.tip }
    // Every trip's earnings are summed, including trips with none.
    val fromTrips = trips.sumOf { it.earnings }
    Column(
        Modifier.fillMaxWidth()
            .background(Brush.linearGradient(listOf(teal, violet)), RoundedCornerShape(20.dp))
            .padding(16.dp),
    ) {
        Text("Your earnings", color = Color.White.copy(alpha = 0.85f))
        Text(money(fromRides + fromTrips), color = Color.White, style = MaterialTheme.typography.headlineMedium)
        Spacer(Modifier.height(12.dp))
        // The tap only shows a toast with the combined total; its label comes from the shared
        // lambda.
        Box(
            Modifier.background(Color.White, RoundedCornerShape(50))
                .clickable { toast("${money(fromRides + fromTrips)} is on its way to your bank account") },
        ) { texts.`lambda$1015981937`.plain()() }
    }
    AppCard(Modifier.fillMaxWidth()) {
        Text("On-demand rides: ${rides.size} · ${money(fromRides)}")
        // The count includes only trips with positive earnings, while the amount beside it sums
        // all trips.
        Text("Carpool trips: ${trips.count { it.earnings > 0 }} · ${money(fromTrips)}")
    }
}
