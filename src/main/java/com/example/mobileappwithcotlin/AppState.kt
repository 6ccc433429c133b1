/*
 * The app's one shared state: the stage of the top-level flow, the signed-in member, the passenger
 * shell's tab and overlay stack, and the lists the store watches fill. Every value a composable
 * reads is snapshot state, so a write from a store callback or a screen recomposes its readers.
 * Stage, Tab and Screen name the stages, the bottom-bar tabs and the overlay destinations.
 */
package com.example.mobileappwithcotlin

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountBalanceWallet
import androidx.compose.material.icons.rounded.DirectionsCar
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Person
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.ChatMessage
import com.example.mobileappwithcotlin.data.Commute
import com.example.mobileappwithcotlin.data.PoolOffer
import com.example.mobileappwithcotlin.data.PricingConfig
import com.example.mobileappwithcotlin.data.ShuttleRoutes
import com.example.mobileappwithcotlin.data.TripMatch
import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.TripPlan
import com.example.mobileappwithcotlin.data.UserProfile
import com.example.mobileappwithcotlin.data.remote.PassengerSync
import com.example.mobileappwithcotlin.ui.theme.amber
import com.example.mobileappwithcotlin.ui.theme.teal
import com.example.mobileappwithcotlin.ui.theme.violet
import com.example.mobileappwithcotlin.ui.theme.wine
import java.util.UUID

/** The top-level flow, in the order it runs. */
enum class Stage { Splash, Onboarding, Login, Main }

/** The passenger shell's bottom-bar tabs, in bar order. */
enum class Tab(val icon: ImageVector, val label: String, val color: Color) {
    Home(Icons.Rounded.Home, "Home", wine),
    Trips(Icons.Rounded.DirectionsCar, "Trips", teal),
    Payments(Icons.Rounded.AccountBalanceWallet, "Payments", amber),
    Account(Icons.Rounded.Person, "Account", violet),
}

/** The detail screens drawn over the passenger tabs. */
sealed interface Screen {
    data object BookRide : Screen
    data object Tracking : Screen
    data object RideComplete : Screen
    data object Activity : Screen
    data object Safety : Screen
    data object Notifications : Screen
    data object Support : Screen
    data object Chat : Screen
    data object Offers : Screen
    data object SavedPlaces : Screen
    data object Profile : Screen
    data object Settings : Screen
    data object TripMatchDetail : Screen

    /** A new plan when [planId] is null, else the saved plan of that id. */
    data class PlanTrip(val planId: String? = null) : Screen
    data class MyTrip(val tripId: String) : Screen
}

class AppState {
    var stage by mutableStateOf(Stage.Splash)
    var currentUser by mutableStateOf<Account?>(null)
    var profile by mutableStateOf<UserProfile?>(null)
    var referralCount by mutableIntStateOf(0)

    /** null follows the device setting. */
    var darkMode by mutableStateOf<Boolean?>(null)

    /** The live cloud session of a signed-in passenger, stopped on logout. */
    private var sync: PassengerSync? = null

    var tab by mutableStateOf(Tab.Home)

    /** The open overlays, the shown one last; empty while only the tabs show. */
    val backStack: List<Screen> get() = stack
    private val stack = mutableStateListOf<Screen>()
    val currentScreen: Screen? get() = stack.lastOrNull()

    var pricing by mutableStateOf(PricingConfig())
    val openTrips = mutableStateListOf<TripOffer>()
    val myTrips = mutableStateListOf<TripOffer>()
    val plans = mutableStateListOf<TripPlan>()

    /** The match Screen.TripMatchDetail shows; set by whoever opens it. */
    var selectedMatch by mutableStateOf<TripMatch?>(null)

    /** The carpool board's pool offers, kept live by a passenger's PassengerSync. */
    val poolOffers = mutableStateListOf<PoolOffer>()

    /** Ids of the trips whose seat request the member withdrew. */
    val withdrawnRequests = mutableStateSetOf<String>()

    val commutes = mutableStateListOf<Commute>()
    var skipTomorrow by mutableStateOf(false)
    /** The office shuttles the app ships with. */
    val shuttles = ShuttleRoutes.all.toMutableStateList()

    /** Codes of the shuttles the member holds a seat on. */
    val reservedShuttles = mutableStateSetOf<String>()

    /** The on-demand ride being booked, tracked or rated; null before the first booking. */
    var rideId by mutableStateOf<String?>(null)

    /** The ride chat, oldest first. */
    val chat = mutableStateListOf<ChatMessage>()

    /** The member's trusted contacts for an SOS, as (name, phone). */
    val trustedContacts = mutableStateListOf<Pair<String, String>>()

    /** Ids of the notifications the member has read. */
    val readNotifications = mutableStateSetOf<String>()

    fun login(account: Account, sync: PassengerSync?) {
        this.sync = sync
        currentUser = account
        stage = Stage.Main
    }

    /** Ends the session and returns to the sign-in form. */
    fun logout() {
        sync?.stop()
        sync = null
        currentUser = null
        profile = null
        referralCount = 0
        tab = Tab.Home
        stack.clear()
        openTrips.clear()
        myTrips.clear()
        plans.clear()
        poolOffers.clear()
        withdrawnRequests.clear()
        rideId = null
        chat.clear()
        trustedContacts.clear()
        readNotifications.clear()
        commutes.clear()
        skipTomorrow = false
        reservedShuttles.clear()
        stage = Stage.Login
    }

    fun open(screen: Screen) {
        stack.add(screen)
    }

    /** Closes the shown overlay, uncovering the one beneath or the tabs. */
    fun back() {
        stack.removeLastOrNull()
    }

    fun addCommute(c: Commute) {
        commutes.add(c.copy(id = UUID.randomUUID().toString()))
    }

    fun setCommuteEnabled(c: Commute, enabled: Boolean) {
        val i = commutes.indexOfFirst { it.id == c.id }
        if (i >= 0) commutes[i] = commutes[i].copy(enabled = enabled)
    }

    fun removeCommute(c: Commute) {
        commutes.removeAll { it.id == c.id }
    }

    /** Reserves a seat on the shuttle, or gives it back; true when it is now reserved. */
    fun toggleShuttle(code: String): Boolean =
        if (reservedShuttles.remove(code)) false else reservedShuttles.add(code)
}
