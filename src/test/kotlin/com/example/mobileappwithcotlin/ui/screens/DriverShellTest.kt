/*
 * Drives DriverShell inside an activity-backed compose rule, with PlacesGeocoder shadowed so
 * location search returns set addresses. It covers publishing offers, seat-request popups, the
 * trip run from start to rating, the start reminder, the permission request, logout, and on-demand
 * rides. Trips and seat requests are set up directly through Trips.store, and rides by writing
 * documents through FirebaseBackend. Each test then shows the shell, acts, and reads the stores
 * back with now, which takes one snapshot from a watch function. Each test builds a driver with a
 * nanoTime id. Rides it asked for are cancelled in @After if they are still requested, and the
 * backend flag is restored there too.
 */
package com.example.mobileappwithcotlin.ui.screens

import android.Manifest
import android.location.Address
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.example.mobileappwithcotlin.AppState
import com.example.mobileappwithcotlin.Stage
import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.AccountType
import com.example.mobileappwithcotlin.data.AuthRepository
import com.example.mobileappwithcotlin.data.Booking
import com.example.mobileappwithcotlin.data.Matcher
import com.example.mobileappwithcotlin.data.PaymentMethod
import com.example.mobileappwithcotlin.data.PricingConfig
import com.example.mobileappwithcotlin.data.SeatState
import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.TripState
import com.example.mobileappwithcotlin.data.Trips
import com.example.mobileappwithcotlin.data.VehicleClass
import com.example.mobileappwithcotlin.data.geo.Routing
import com.example.mobileappwithcotlin.data.geo.Spot
import com.example.mobileappwithcotlin.data.money
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend
import com.example.mobileappwithcotlin.data.remote.RideActions
import com.example.mobileappwithcotlin.ui.components.PlacesGeocoder
import com.example.mobileappwithcotlin.ui.theme.OfficeCopainTheme
import com.example.mobileappwithcotlin.ui.theme.teal
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlacesGeocoder::class])
class DriverShellTest {
    /**
     * A real ComponentActivity lets the permission test read the shadowed activity's last
     * permission request.
     */
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Seeded passengers looked up by username; first throws if the seed lacks them.
     */
    private val amaya = AuthRepository.accounts.first { it.username == "amaya" }
    private val dilan = AuthRepository.accounts.first { it.username == "dilan" }
    private val from = Spot("Maharagama Town", "High Level Road", 6.8481, 79.9269)
    private val to = Spot("World Trade Center", "Echelon Square", 6.9336, 79.8430)

    /** Rides this test asked for; the ones left open are cancelled, so later boards start clean. */
    private val rides = mutableListOf<String>()
    /**
     * Read when the test instance is built, so off() restores the flag that any test here changes.
     */
    private val backendWas = FirebaseBackend.enabled

    @After fun off() {
        // Only rides still in the requested state are cancelled; accepted or finished ones are
        // left as they are.
        rides.filter { status(it) == "requested" }.forEach { RideActions.cancel(it) }
        FirebaseBackend.enabled = backendWas
    }

    /** A driver of our own, so the stores hold no trips or rides of theirs from other tests. */
    private fun driver(name: String = "Dana Silva") = Account(
        "drv-${System.nanoTime()}", "dana", "dana@example.com", name, AccountType.Driver, teal,
        vehicle = "Toyota Aqua", plate = "CAB-1",
    )

    private fun show(driver: Account): AppState {
        // Starts at Stage.Main with the driver already signed in, so the shell opens without a
        // login.
        val state = AppState().apply { currentUser = driver; stage = Stage.Main }
        rule.setContent { OfficeCopainTheme(darkTheme = false) { DriverShell(state) } }
        return state
    }

    /**
     * Every lookup through text or click scrolls the node into view first.
     */
    private fun text(t: String): SemanticsNodeInteraction = rule.onNodeWithText(t).performScrollTo()
    private fun click(t: String) = text(t).performClick()
    /**
     * Limited to nodes inside a dialog, so a button with the same label on the screen behind is
     * not matched.
     */
    private fun inDialog(t: String) = rule.onNode(hasText(t) and hasAnyAncestor(isDialog()))
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Registers a callback that keeps each value, then calls the stop function the watch returns.
     * The result is the value delivered before stop, so it is only meaningful when the watch
     * reports its current value synchronously; otherwise value stays null.
     */
    private fun <T> now(watch: ((T) -> Unit) -> () -> Unit): T {
        var value: Any? = null
        watch { value = it }()
        @Suppress("UNCHECKED_CAST") return value as T
    }

    /**
     * The !! fails the test if the store has no trip with that id.
     */
    private fun trip(id: String) = now<TripOffer?> { Trips.store.watchTrip(id, it) }!!
    private fun booking(id: String, uid: String) = now<Booking?> { Trips.store.watchBooking(id, uid, it) }!!

    /**
     * Publishes with an empty id and returns the id publish gives back. Seats total and seats left
     * are both set to seats.
     */
    private fun publish(d: Account, seats: Int = 3, departAt: Long = Trips.at(1, 8, 0)): String = runBlocking {
        val r = Routing.route(from.point, to.point)
        Trips.store.publish(TripOffer(
            "", d.id, d.displayName, d.color, false, "Toyota Aqua", "CAB-1", VehicleClass.Sedan,
            from, to, r.points, r.km, r.minutes, departAt, seats, seats,
        ))
    }

    private fun ask(tripId: String, passenger: Account) = runBlocking {
        // Matches from the trip's own origin to its destination, so the request covers the whole
        // route. The passenger pays cash, and !! fails if no match is found.
        Trips.store.requestSeat(Matcher.match(trip(tripId), from, to, PricingConfig())!!, passenger, PaymentMethod.Cash)
    }

    /** Searches [place] in the offer form's [field]th location picker and taps the result. */
    private fun pick(field: Int, place: Spot) {
        // The shadowed geocoder is given just this one address before typing, so the picker shows
        // a single row for it.
        PlacesGeocoder.places = listOf(Address(Locale.US).apply {
            featureName = place.name; setAddressLine(0, place.address); latitude = place.lat; longitude = place.lng
        })
        // Text fields are taken in on-screen order; typing the first four letters of the name
        // starts the search.
        rule.onAllNodes(hasSetTextAction())[field].performScrollTo().performTextInput(place.name.take(4))
        // Waits up to five seconds for the search result to appear before tapping it.
        rule.waitUntil(5000) { rule.onAllNodesWithText(place.address).fetchSemanticsNodes().isNotEmpty() }
        // The result list scrolls inside the form, so the row is tapped through its click action.
        rule.onNodeWithText(place.address).performSemanticsAction(SemanticsActions.OnClick)
    }

    /**
     * Opens the Trips tab and then the offer form, and hands back the state so a test can change
     * it.
     */
    private fun offerForm(d: Account): AppState = show(d).also {
        rule.onNodeWithText("Trips").performClick()
        click("Offer a trip")
    }

    /**
     * single() fails unless this driver has exactly one trip.
     */
    private fun myTrip(d: Account) = now<List<TripOffer>> { Trips.store.watchDriverTrips(d.id, it) }.single()

    @Test
    fun publishesAnOfferThatShowsOnTheOpenBoard() {
        val d = driver()
        offerForm(d)
        pick(0, from)
        pick(1, to)
        rule.onNode(hasText("Note for passengers (optional)") and hasSetTextAction()).performScrollTo()
            .performTextInput("Via High Level Road")
        click("Publish trip")
        rule.waitForIdle()
        assertEquals("Trip published. Colleagues on your route can request a seat.", toast())
        // The open board also holds other drivers' trips, so the offer is picked out by driverUid.
        val offer = now<List<TripOffer>> { Trips.store.watchOpenTrips(it) }.single { it.driverUid == d.id }
        // The note is stored as detour, and all three default seats are still open.
        assertEquals(listOf(from.name, to.name, "Via High Level Road", 3), listOf(offer.origin.name, offer.destination.name, offer.detour, offer.seatsLeft))
        // Publishing returns to the trips tab, where the new trip is listed by its origin.
        text(from.name).assertExists() // back on the trips tab
    }

    @Test
    fun cancellingATripRefundsTheReward() {
        val d = driver()
        val state = offerForm(d)
        // One referral gives one reward. After using it the form says 0 left, and cancelling the
        // trip brings the count back to 1.
        state.referralCount = 1
        pick(0, from)
        pick(1, to)
        rule.onAllNodes(isToggleable())[1].performScrollTo().performClick() // "Use a reward"
        click("Publish trip")
        rule.waitForIdle()
        assertTrue(myTrip(d).feeWaived)
        click("Offer a trip")
        text("No Office Copain fee on this trip · 0 left").assertExists()
        // Back to the trips list, then the trip is opened by its origin name.
        rule.onNodeWithContentDescription("Back").performScrollTo().performClick()
        click(from.name)
        click("Cancel trip")
        // The confirm button in the dialog has the same label as the screen's button, so it is
        // matched inside the dialog.
        inDialog("Cancel trip").performClick()
        rule.waitForIdle()
        assertEquals(TripState.CANCELLED, myTrip(d).status)
        click("Done")
        click("Offer a trip")
        text("No Office Copain fee on this trip · 1 left").assertExists()
    }

    @Test
    fun acceptsAPassengersSeatRequestFromThePopup() {
        val d = driver()
        val id = publish(d)
        ask(id, amaya)
        show(d)
        // A pending request pops up as soon as the shell opens, with no navigation.
        inDialog(amaya.displayName).assertExists()
        inDialog("Accept").performClick()
        rule.waitForIdle()
        assertEquals("Amaya is booked. They'll see your trip and pickup time.", toast())
        assertEquals(listOf(amaya.id), trip(id).passengerUids)
        inDialog(amaya.displayName).assertDoesNotExist()
    }

    @Test
    fun popupDeclinesAndShowsTheStoresReasonWhenTheCarIsFull() {
        val d = driver()
        // One seat and two requests. The first is accepted in the store before the shell opens, so
        // the popup offers the second request to a full car.
        val id = publish(d, seats = 1)
        ask(id, amaya)
        ask(id, dilan)
        runBlocking { Trips.store.acceptRequest(id, amaya.id) }
        show(d)
        // Accept fails with the store's reason. Decline then marks that booking DECLINED and
        // leaves the passenger list unchanged.
        inDialog("Accept").performClick()
        rule.waitForIdle()
        assertEquals("Your car is full", toast())
        inDialog("Decline").performClick()
        rule.waitForIdle()
        assertEquals("Request declined", toast())
        assertEquals(SeatState.DECLINED, booking(id, dilan.id).status)
        assertEquals(listOf(amaya.id), trip(id).passengerUids)
    }

    @Test
    fun runsATripStartArrivedDropOffEarningsFinish() {
        val d = driver()
        val id = publish(d)
        ask(id, amaya)
        runBlocking { Trips.store.acceptRequest(id, amaya.id) }
        // The fare is read before the run so its driverShare can be matched against the earnings
        // text after drop-off.
        val fare = booking(id, amaya.id).fare
        show(d)
        rule.onNodeWithText("Trips").performClick()
        click("Start trip")
        rule.waitForIdle()
        assertEquals(TripState.STARTED, trip(id).status)
        // Opening the started trip shows the boarding code along with the Arrived and Drop off
        // steps.
        click(from.name)
        rule.onNodeWithText("Passengers scan this to board").assertExists()
        click("Arrived")
        rule.waitForIdle()
        assertTrue(booking(id, amaya.id).arrived)
        click("Drop off")
        rule.waitForIdle()
        text("You earned ${money(fare.driverShare)}").assertExists()
        click("Finish trip")
        inDialog("Finish").performClick()
        rule.waitForIdle()
        assertEquals(TripState.COMPLETED, trip(id).status)
        text("Download receipt").assertExists()
        // The driver's star tap is saved as passengerRating on the booking.
        rule.onNodeWithContentDescription("4 stars").performScrollTo().performClick()
        rule.waitForIdle()
        assertEquals(4, booking(id, amaya.id).passengerRating)
    }

    @Test
    fun aDueTripIsStartedFromTheReminderAndOpens() {
        val d = driver()
        // Departure a minute in the past makes the trip due when the shell opens, so the start
        // reminder shows at once.
        val id = publish(d, departAt = System.currentTimeMillis() - 60_000)
        show(d)
        inDialog("Time to start your trip").assertExists()
        inDialog("Start trip").performClick()
        rule.waitForIdle()
        assertEquals(TripState.STARTED, trip(id).status)
        assertEquals("Trip started. Passengers can see you're on the way.", toast())
        rule.onNodeWithText("Finish trip").assertExists()
    }

    @Test
    fun asksToPostTripReminders() {
        show(driver())
        rule.waitForIdle()
        // The last permission request must contain exactly the notification permission.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(rule.activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun logOutAsksFirstThenReturnsToSignIn() {
        val state = show(driver())
        // Cancelling the confirmation leaves the stage at Main. Confirming sets Login and clears
        // the current user.
        rule.onNodeWithContentDescription("Log out").performClick()
        inDialog("You'll need your credentials to sign back in.").assertExists()
        inDialog("Cancel").performClick()
        assertEquals(Stage.Main, state.stage)
        rule.onNodeWithContentDescription("Log out").performClick()
        inDialog("Log out").performClick()
        rule.waitForIdle()
        assertEquals(Stage.Login, state.stage)
        assertEquals(null, state.currentUser)
    }

    /**
     * Writes a requested ride straight to the rides collection and records its id for cleanup. The
     * fare of 700 is what the earnings line later shows.
     */
    private fun requestRide(id: String, passenger: String, pin: String) = runBlocking {
        rides += id
        val ride = FirebaseBackend.rides().document(id)
        ride.set(mapOf(
            "status" to "requested", "passengerUid" to "pax-$id", "passengerName" to passenger,
            "pickupName" to from.name, "dropName" to to.name, "fare" to 700, "km" to 9.4, "minutes" to 28,
        )).await()
        // The PIN goes in a secret/pin subdocument, not on the ride document.
        ride.collection("secret").document("pin").set(mapOf("pin" to pin)).await()
    }

    private fun status(id: String) = runBlocking { FirebaseBackend.rides().document(id).get().await().getString("status") }

    private fun enterPin(pin: String) {
        // Cleared first so a second attempt replaces the earlier PIN instead of adding to it.
        rule.onNode(hasText("PIN") and hasSetTextAction()).apply { performTextClearance(); performTextInput(pin) }
        inDialog("Verify").performClick()
        rule.waitForIdle()
    }

    @Test
    fun acceptsARideAndOnlyTheRightPinStartsIt() {
        FirebaseBackend.enabled = true
        val id = "drv-ride-${System.nanoTime()}"
        requestRide(id, "Nimal Fonseka", "4821")
        show(driver())
        text("Nimal Fonseka").assertExists()
        click("Accept")
        rule.waitForIdle()
        assertEquals("accepted", status(id))
        click("Start ride")
        enterPin("0000")
        // A wrong PIN shows an error and leaves the ride accepted.
        rule.onNodeWithText("That PIN is wrong. Ask the passenger again.").assertExists()
        assertEquals("accepted", status(id))
        enterPin("4821")
        // The right PIN moves the ride to ontrip.
        assertEquals("ontrip", status(id))
        assertEquals("Ride started", toast())
        click("Finish ride")
        rule.waitForIdle()
        assertEquals("completed", status(id))
        rule.onNodeWithText("Earnings").performClick()
        // Earnings counts this single completed ride at its 700 fare.
        rule.onNodeWithText("On-demand rides: 1 · ${money(700)}").assertExists()
    }

    @Test
    fun aRideAcceptedBeforeTheShellStartedIsHeldAgain() {
        val id = "drv-ride-${System.nanoTime()}"
        requestRide(id, "Chamari Silva", "5150")
        val d = driver()
        // The ride is accepted through RideActions before the shell exists, so on launch the shell
        // must pick up a ride this driver already holds.
        assertTrue(runBlocking { RideActions.accept(id, d) })
        show(d)
        text("Heading to the pickup").assertExists()
        text("Chamari Silva").assertExists()
    }

    @Test
    fun aSecondDriverAcceptingTheSameRideIsToldItWasTaken() {
        FirebaseBackend.enabled = true
        val id = "drv-ride-${System.nanoTime()}"
        requestRide(id, "Ruwan Jayasuriya", "1234")
        show(driver())
        text("Ruwan Jayasuriya").assertExists()
        // Another driver takes the ride after it is shown here, so this driver's Accept loses.
        assertTrue(runBlocking { RideActions.accept(id, driver("Other Driver")) })
        click("Accept")
        rule.waitForIdle()
        assertEquals("Another driver already took this ride", toast())
        rule.onNodeWithText("Ruwan Jayasuriya").assertDoesNotExist()
    }

    @Test
    fun declineShowsTheNextRequest() {
        FirebaseBackend.enabled = true
        val first = "drv-ride-${System.nanoTime()}"
        requestRide(first, "Kamal Perera", "1111")
        // The second id is built from the first so both exist at once and both are cancelled in
        // off().
        requestRide("$first-2", "Sunil Perera", "2222")
        show(driver())
        text("Kamal Perera").assertExists()
        click("Decline")
        text("Sunil Perera").assertExists()
        rule.onNodeWithText("Kamal Perera").assertDoesNotExist()
        // Declining only hides the ride from this driver; its status stays requested, so other
        // drivers can still take it.
        assertEquals("requested", status(first))
    }
}
