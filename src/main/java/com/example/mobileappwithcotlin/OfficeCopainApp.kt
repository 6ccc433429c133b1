/*
 * Runs the app's top-level flow and keeps one shared AppState that every screen reads and writes.
 * The flow moves from splash to onboarding to login, then into a role-specific shell. While a
 * non-admin member is signed in, the profile, referral count and published stats are kept live
 * from the backends. The passenger shell feeds pricing, the open trip board, the member's bookings
 * and plans into AppState lists. Tabs sit under an overlay of detail screens driven by
 * state.currentScreen and state.backStack. A popup compares successive booking snapshots to
 * announce when a driver answers a request.
 */
package com.example.mobileappwithcotlin

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.mobileappwithcotlin.data.AccountType
import com.example.mobileappwithcotlin.data.ProfileStore
import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.Trips
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend
import com.example.mobileappwithcotlin.data.remote.PassengerSync
import com.example.mobileappwithcotlin.data.whenLabel
import com.example.mobileappwithcotlin.ui.screens.AccountScreen
import com.example.mobileappwithcotlin.ui.screens.ActivityScreen
import com.example.mobileappwithcotlin.ui.screens.AdminShell
import com.example.mobileappwithcotlin.ui.screens.BookRideScreen
import com.example.mobileappwithcotlin.ui.screens.ChatScreen
import com.example.mobileappwithcotlin.ui.screens.DriverShell
import com.example.mobileappwithcotlin.ui.screens.HomeScreen
import com.example.mobileappwithcotlin.ui.screens.LoginScreen
import com.example.mobileappwithcotlin.ui.screens.MyTripScreen
import com.example.mobileappwithcotlin.ui.screens.NotificationsScreen
import com.example.mobileappwithcotlin.ui.screens.OffersScreen
import com.example.mobileappwithcotlin.ui.screens.OnboardingScreen
import com.example.mobileappwithcotlin.ui.screens.PassengerTripsScreen
import com.example.mobileappwithcotlin.ui.screens.PaymentsScreen
import com.example.mobileappwithcotlin.ui.screens.PlanTripScreen
import com.example.mobileappwithcotlin.ui.screens.ProfileScreen
import com.example.mobileappwithcotlin.ui.screens.RideCompleteScreen
import com.example.mobileappwithcotlin.ui.screens.SafetyScreen
import com.example.mobileappwithcotlin.ui.screens.SavedPlacesScreen
import com.example.mobileappwithcotlin.ui.screens.SettingsScreen
import com.example.mobileappwithcotlin.ui.screens.SplashScreen
import com.example.mobileappwithcotlin.ui.screens.SupportScreen
import com.example.mobileappwithcotlin.ui.screens.TrackingScreen
import com.example.mobileappwithcotlin.ui.screens.TripMatchScreen
import com.example.mobileappwithcotlin.ui.theme.OfficeCopainTheme
import com.example.mobileappwithcotlin.ui.theme.coral
import com.example.mobileappwithcotlin.ui.theme.mint
import kotlinx.coroutines.delay

/**
 * Root composable: the stage in AppState alone decides which top-level screen is shown.
 */
@Composable
fun OfficeCopainApp() {
    // One remembered AppState serves the whole composition and is passed down to every shell and
    // screen. Store callbacks write into it, which triggers recomposition.
    val state = remember { AppState() }

    // Stream the signed-in member's profile and referral count, keyed off
    // the uid alone. Admins are left out.
    val uid = state.currentUser?.takeIf { it.type != AccountType.Admin }?.id
    // The effect is keyed on the uid rather than the user object because onAccount replaces
    // currentUser on each profile update. Keying on the object would tear down and restart both
    // watches every time.
    DisposableEffect(uid) {
        // Whenever uid is non-null, currentUser was non-null when it was read. The second check
        // gives a smart-cast local to pass to the store.
        val user = state.currentUser
        if (uid != null && user != null) {
            val stopProfile = ProfileStore.watch(
                user,
                onAccount = { state.currentUser = it },
                onProfile = { state.profile = it },
            )
            // The referral watch delivers a count that goes straight into AppState.
            val stopReferrals = ProfileStore.watchReferrals(user) { state.referralCount = it }
            // Both watches stop when the uid changes (logout or another account) or when the app
            // leaves composition.
            onDispose {
                stopProfile()
                stopReferrals()
            }
        } else {
            // DisposableEffect must always return an onDispose, so an empty one is given when
            // nothing was started.
            onDispose {}
        }
    }
    // Keep the member's published stats in step with their completed trips.
    uid?.let { MemberStatsSync(state, it) }

    // null = follow the device setting.
    OfficeCopainTheme(darkTheme = state.darkMode ?: isSystemInDarkTheme()) {
        // The full-screen background sits behind the stage cross-fade.
        Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
            // A change to state.stage cross-fades to the next stage. Each stage's callback only
            // sets the following stage.
            AnimatedContent(
                targetState = state.stage,
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "stage",
            ) { stage ->
                when (stage) {
                    // Splash and onboarding always advance in a fixed order, with no branching.
                    Stage.Splash     -> SplashScreen { state.stage = Stage.Onboarding }
                    Stage.Onboarding -> OnboardingScreen { state.stage = Stage.Login }
                    Stage.Login      -> LoginScreen { account ->
                        // Passengers get a live cloud session when the backend
                        // is enabled; everyone else just logs in.
                        val sync = if (FirebaseBackend.enabled && account.type == AccountType.Passenger) {
                            // The sync is started before login and handed to state.login with the
                            // account. Drivers, admins, and everyone when the backend is off, pass
                            // null.
                            PassengerSync(state, account).also { it.start() }
                        } else {
                            null
                        }
                        state.login(account, sync)
                    }
                    // Main picks a shell by role: Driver and Admin get their own shells, while
                    // Passenger or a null type falls through to MainShell.
                    Stage.Main       -> when (state.currentUser?.type) {
                        AccountType.Driver -> DriverShell(state)
                        AccountType.Admin  -> AdminShell(state)
                        else               -> MainShell(state)
                    }
                }
            }
        }
    }
}

/**
 * Publishes the member's stats whenever their count of completed trips
 * changes: the driver's assigned rides or the passenger's bookings,
 * depending on the role.
 */
@Composable
private fun MemberStatsSync(state: AppState, uid: String) {
    // A value of -1 marks that no snapshot has arrived yet, so nothing is published before real
    // data exists. Keying remember on uid resets this value for a new account.
    var completedTrips by remember(uid) { mutableIntStateOf(-1) }
    // The role is read once when the effect starts. The effect is keyed only on uid, so the watch
    // is only replaced when the uid changes.
    DisposableEffect(uid) {
        val driver = state.currentUser?.type == AccountType.Driver
        val stop = if (driver) {
            // Only status "completed" counts. For example, trips marked completed, cancelled and
            // completed give 2.
            Trips.store.watchDriverTrips(uid) { completedTrips = it.count { t -> t.status == "completed" } }
        } else {
            Trips.store.watchPassengerTrips(uid) { completedTrips = it.count { t -> t.status == "completed" } }
        }
        onDispose { stop() }
    }
    // The effect relaunches only when the count actually changes. Repeated snapshots with the same
    // count leave the key equal and publish nothing.
    LaunchedEffect(uid, completedTrips) {
        val member = state.currentUser
        if (completedTrips >= 0 && member != null) {
            // The stats sent come from memberStats, not from the counter. runCatching drops any
            // failure, so the next count change is the next attempt.
            runCatching { ProfileStore.publishStats(member, Trips.store.memberStats(member)) }
        }
    }
}

/**
 * Passenger shell: bottom-bar tabs with detail screens stacked over them. It runs the store
 * watches that fill AppState while it is shown.
 */
@Composable
private fun MainShell(state: AppState) {
    // Hardware back pops the in-app navigation stack first, then returns to
    // the Home tab.
    BackHandler(enabled = state.backStack.isNotEmpty()) { state.back() }
    // Both handlers are disabled on Home with an empty stack, so the system back behaviour applies
    // there.
    BackHandler(enabled = state.backStack.isEmpty() && state.tab != Tab.Home) { state.tab = Tab.Home }

    // Stream pricing, the open trip board and the signed-in member's own
    // bookings and plans while they're in the shell.
    val uid = state.currentUser?.id
    // All four watches restart together whenever uid changes, pricing and the open board included.
    DisposableEffect(uid) {
        val stopPricing = Trips.store.watchPricing { state.pricing = it }
        // The open board is watched even without a uid.
        val stopOpen = Trips.store.watchOpenTrips {
            // The contents are replaced in place, so state.openTrips stays the same instance for
            // every reader.
            state.openTrips.clear(); state.openTrips.addAll(it)
        }
        // With no uid, stopTrips and stopPlans stay null, and the dispose block skips them through
        // ?.invoke.
        val stopTrips = uid?.let {
            Trips.store.watchPassengerTrips(it) { trips ->
                state.myTrips.clear(); state.myTrips.addAll(trips)
            }
        }
        val stopPlans = uid?.let {
            Trips.store.watchPlans(it) { plans ->
                state.plans.clear(); state.plans.addAll(plans)
            }
        }
        // Every started watch is stopped when the shell leaves composition or the uid changes.
        onDispose { stopPricing(); stopOpen(); stopTrips?.invoke(); stopPlans?.invoke() }
    }

    // Tell the member when a driver answers one of their booking requests.
    uid?.let { RequestAnswerPopup(state, it) }

    // Later children of the Box draw on top, so the screen overlay covers the whole Scaffold,
    // bottom bar included.
    Box(Modifier.fillMaxSize()) {
        // Zero content insets stop the Scaffold from adding system-bar padding. The padding it
        // passes on then covers only its own bars.
        Scaffold(
            bottomBar = { CopainBottomBar(state) },
            containerColor = MaterialTheme.colorScheme.background,
            contentWindowInsets = WindowInsets(0.dp),
        ) { padding ->
            Box(Modifier.padding(padding)) {
                // Switching tabs cross-fades the tab content but leaves the overlay untouched.
                AnimatedContent(
                    targetState = state.tab,
                    transitionSpec = { fadeIn() togetherWith fadeOut() },
                    label = "tab",
                ) { tab ->
                    when (tab) {
                        Tab.Home     -> HomeScreen(state)
                        Tab.Trips    -> PassengerTripsScreen(state)
                        Tab.Payments -> PaymentsScreen(state)
                        Tab.Account  -> AccountScreen(state)
                    }
                }
            }
        }

        // Detailed screens are drawn over the tabs and the bottom bar.
        AnimatedContent(
            targetState = state.currentScreen,
            transitionSpec = {
                // Going deeper slides the new screen in from the right; going
                // back slides the current one out to the right.
                val deeper = targetState != null &&
                    (initialState == null || state.backStack.contains(initialState))
                if (deeper) {
                    // For example, null to BookRide counts as deeper, and so does BookRide to
                    // Tracking once BookRide is on the back stack. The new screen enters from a
                    // full width right while the old one drifts a quarter width left.
                    slideInHorizontally { it } + fadeIn() togetherWith
                        slideOutHorizontally { -it / 4 } + fadeOut()
                } else {
                    // Going back from Tracking to BookRide (Tracking is not in the stack), or from
                    // any screen to null, reverses the slide.
                    slideInHorizontally { -it / 4 } + fadeIn() togetherWith
                        slideOutHorizontally { it } + fadeOut()
                }
            },
            label = "screen",
        ) { screen ->
            if (screen != null) {
                // An opaque Surface makes the overlay hide the tabs beneath it.
                Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    when (screen) {
                        Screen.BookRide        -> BookRideScreen(state)
                        Screen.Tracking        -> TrackingScreen(state)
                        Screen.RideComplete    -> RideCompleteScreen(state)
                        Screen.Activity        -> ActivityScreen(state)
                        Screen.Safety          -> SafetyScreen(state)
                        Screen.Notifications   -> NotificationsScreen(state)
                        Screen.Support         -> SupportScreen(state)
                        Screen.Chat            -> ChatScreen(state)
                        Screen.Offers          -> OffersScreen(state)
                        Screen.SavedPlaces     -> SavedPlacesScreen(state)
                        // Profile and Settings take an explicit back callback, which here simply
                        // pops the stack.
                        Screen.Profile         -> ProfileScreen(state) { state.back() }
                        Screen.Settings        -> SettingsScreen(state) { state.back() }
                        is Screen.PlanTrip     -> PlanTripScreen(state, screen.planId)
                        // TripMatchDetail takes no argument. Both MyTrip and PlanTrip carry an id
                        // from their Screen value.
                        Screen.TripMatchDetail -> TripMatchScreen(state)
                        is Screen.MyTrip       -> MyTripScreen(state, screen.tripId)
                    }
                }
            }
        }
    }
}

/**
 * Watches the signed-in member's bookings and shows a dialog when a driver
 * accepts or declines one of their requests.
 */
@Composable
private fun RequestAnswerPopup(state: AppState, uid: String) {
    // null until the first snapshot lands, so answers to requests placed in
    // an earlier session count as seen instead of replaying as news.
    var pending by remember(uid) { mutableStateOf<Set<String>?>(null) }
    // Pairs the answered trip with true for accepted or false for declined. The dialog shows while
    // this is non-null.
    var answer by remember { mutableStateOf<Pair<TripOffer, Boolean>?>(null) }
    // toList takes a copy, so the effect key compares contents. A new list with different contents
    // relaunches the effect and cancels any pending delay.
    val trips = state.myTrips.toList()

    LaunchedEffect(trips) {
        // Outstanding requests are the trips whose requestUids still contain this member.
        val outstanding = trips.filter { uid in it.requestUids }.mapTo(mutableSetOf()) { it.id }
        // On the first snapshot the current requests become the baseline, and the popup shows
        // nothing.
        val seen = pending
        if (seen == null) {
            pending = outstanding
            return@LaunchedEffect
        }
        // Requests seen last time that are open no more: answered, unless the member withdrew them.
        val tracked = seen - outstanding - state.withdrawnRequests
        // A trip counts as accepted when it was tracked and the member now appears among its
        // passengers. For example, trip a was outstanding last time and its passengerUids now hold
        // uid.
        val accepted = trips.filter { it.id in tracked && uid in it.passengerUids }
        // Some tracked trips are missing from the member's list: give the
        // data a moment to settle.
        if (tracked.any { id -> trips.none { it.id == id } }) delay(2500)

        // Declined: tracked, this member isn't a passenger, not cancelled.
        val declined = trips.filter {
            it.id in tracked && uid !in it.passengerUids && it.status != "cancelled"
        }
        // Tracked trips missing from the member's list are looked up on the
        // open board.
        val declinedByVanish = tracked
            .filter { id -> trips.none { it.id == id } }
            .mapNotNull { id -> state.openTrips.firstOrNull { it.id == id } }

        // For example, with tracked {a, b}, a listed with status "open" and uid not a passenger,
        // and b missing but on the board, both count as declined. The declined list uses the
        // pre-delay snapshot, while the board is read after the delay.
        val allDeclined = declined + declinedByVanish
        // An acceptance takes priority, and only the first answer of a run is shown. Other answers
        // from the same run are not shown later.
        if (accepted.isNotEmpty()) {
            answer = accepted.first() to true
        } else if (allDeclined.isNotEmpty()) {
            answer = allDeclined.first() to false
        }
        // The baseline becomes the current outstanding set, so requests answered now are no longer
        // carried forward as seen.
        pending = outstanding
    }

    // The answer is destructured into the trip and the outcome, and both drive the icon, text and
    // buttons.
    answer?.let { (trip, accepted) ->
        val name = trip.driverFirstName
        // Dismissing, "Got it" and the confirm button all clear the answer. Confirming opens the
        // accepted seat, or closes the overlays and switches to the Trips tab to look for another
        // driver.
        AlertDialog(
            onDismissRequest = { answer = null },
            icon = {
                Icon(
                    if (accepted) Icons.Rounded.Check else Icons.Rounded.Close,
                    contentDescription = null,
                    tint = if (accepted) mint else coral,
                )
            },
            title = { Text(if (accepted) "$name accepted your request" else "$name can't take you") },
            text = {
                Text(
                    if (accepted) {
                        "Your seat is confirmed for ${whenLabel(trip.departAt)}. You'll scan $name's QR code when they pick you up."
                    } else {
                        "Your request for ${whenLabel(trip.departAt)} was declined. Your planned trip will keep showing other drivers on your route."
                    },
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    answer = null
                    if (accepted) state.open(Screen.MyTrip(trip.id)) else { repeat(state.backStack.size) { state.back() }; state.tab = Tab.Trips }
                }) { Text(if (accepted) "View my seat" else "Find another driver") }
            },
            dismissButton = {
                TextButton(onClick = { answer = null }) { Text("Got it") }
            },
        )
    }
}

/**
 * Draws one navigation item per Tab entry, in declaration order, with the selected item tinted by
 * that tab's own color.
 */
@Composable
private fun CopainBottomBar(state: AppState) {
    // Zero tonal elevation keeps the bar on the plain surface color.
    NavigationBar(containerColor = MaterialTheme.colorScheme.surface, tonalElevation = 0.dp) {
        Tab.entries.forEach { tab ->
            val selected = state.tab == tab
            // The indicator uses the tab color at 15% alpha, and unselected items share the
            // theme's onSurfaceVariant.
            NavigationBarItem(
                selected = selected,
                onClick = { state.tab = tab },
                icon = { Icon(tab.icon, contentDescription = tab.label) },
                label = { Text(tab.label, style = MaterialTheme.typography.labelMedium) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = tab.color,
                    selectedTextColor = tab.color,
                    indicatorColor = tab.color.copy(alpha = 0.15f),
                    unselectedIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
                    unselectedTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
                ),
            )
        }
    }
}
