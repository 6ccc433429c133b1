/*
 * Runs the passenger carpool screens against the local trip store under Robolectric, with a
 * geocoder shadow answering place searches. Each test gets a random tag, a rider named with it and
 * a freshly published trip, then composes a small shell that mirrors the store's open trips, the
 * rider's trips and plans into AppState and picks a screen from state.currentScreen. Helpers
 * change the store directly (request, accept, start, board, drop off) and read seats and boarding
 * codes back by watching once and stopping at once, while the UI is driven by text and content
 * descriptions.
 */
package com.example.mobileappwithcotlin.ui.screens

import android.location.Address
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import com.example.mobileappwithcotlin.AppState
import com.example.mobileappwithcotlin.Screen
import com.example.mobileappwithcotlin.ShadowPdfDocument
import com.example.mobileappwithcotlin.publishedTrip
import com.example.mobileappwithcotlin.Tab
import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.AccountType
import com.example.mobileappwithcotlin.data.Booking
import com.example.mobileappwithcotlin.data.Matcher
import com.example.mobileappwithcotlin.data.PaymentMethod
import com.example.mobileappwithcotlin.data.PricingConfig
import com.example.mobileappwithcotlin.data.Receipts
import com.example.mobileappwithcotlin.data.SeatState
import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.VehicleClass
import com.example.mobileappwithcotlin.data.Trips
import com.example.mobileappwithcotlin.data.geo.Spot
import com.example.mobileappwithcotlin.data.money
import com.example.mobileappwithcotlin.ui.components.PlacesGeocoder
import com.example.mobileappwithcotlin.ui.theme.OfficeCopainTheme
import com.example.mobileappwithcotlin.ui.theme.violet
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The carpool side of the passenger shell, on the local trip store, with a fresh rider and driver trip per test. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlacesGeocoder::class])
class PassengerCarpoolTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * A six-character random tag keeps this test's rider, driver name and trip apart from those of
     * other tests sharing the same store.
     */
    private val tag = UUID.randomUUID().toString().take(6)
    private val me = Account("rider-$tag", "rider-$tag", "rider-$tag@example.com", "Nila Perera", AccountType.Passenger, violet)
    private val state = AppState().apply { currentUser = me }
    private lateinit var trip: TripOffer

    @Before
    fun publishTripAndShowShell() {
        trip = publishedTrip("Ravi $tag", tag)
        rule.setContent { OfficeCopainTheme(darkTheme = false) { Shell(state) } }
    }

    /** What MainShell does for these screens: the store watches into AppState, tabs under overlays. */
    @Composable
    private fun Shell(state: AppState) {
        // Keyed on Unit, the watches start once when the shell enters composition; each callback
        // replaces the whole list with the snapshot it receives.
        DisposableEffect(Unit) {
            val stops = listOf(
                Trips.store.watchOpenTrips { state.openTrips.clear(); state.openTrips.addAll(it) },
                Trips.store.watchPassengerTrips(me.id) { state.myTrips.clear(); state.myTrips.addAll(it) },
                Trips.store.watchPlans(me.id) { state.plans.clear(); state.plans.addAll(it) },
            )
            // Each watch returns a stop function; calling them all on dispose ends the
            // subscriptions when the content leaves.
            onDispose { stops.forEach { it() } }
        }
        // null means no overlay, so the tab chooses between the trips list and home; any screen
        // not named falls through to OffersScreen.
        when (val s = state.currentScreen) {
            null -> if (state.tab == Tab.Trips) PassengerTripsScreen(state) else HomeScreen(state)
            is Screen.PlanTrip -> PlanTripScreen(state, s.planId)
            Screen.TripMatchDetail -> TripMatchScreen(state)
            is Screen.MyTrip -> MyTripScreen(state, s.tripId)
            else -> OffersScreen(state)
        }
    }

    private fun open(screen: Screen) = rule.runOnIdle { state.open(screen) }

    private fun click(text: String, substring: Boolean = false) =
        rule.onNodeWithText(text, substring = substring).performScrollTo().performClick()

    /** Searches [spot] in the [n]th place picker (0 from, 1 to) and taps the result. */
    private fun pick(n: Int, spot: Spot) {
        // The shadow geocoder answers any search with this one address, so it is set before the
        // name is typed.
        PlacesGeocoder.places = listOf(Address(Locale.US).apply {
            featureName = spot.name
            setAddressLine(0, spot.address)
            latitude = spot.lat
            longitude = spot.lng
        })
        // n counts text-input nodes in screen order, so the from field must come first and the to
        // field second.
        rule.onAllNodes(hasSetTextAction())[n].performScrollTo().performTextInput(spot.name)
        // The result row appears some time after the text is typed, so the test waits up to 5000
        // ms for the address.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText(spot.address)).fetchSemanticsNodes().isNotEmpty() }
        // The row may sit below the screen's fold, out of reach of a touch.
        rule.onNodeWithText(spot.address).performSemanticsAction(SemanticsActions.OnClick)
        rule.onNodeWithText(spot.label).assertExists()
    }

    private fun planTheTripsRoute() {
        open(Screen.PlanTrip())
        pick(0, trip.origin)
        pick(1, trip.destination)
    }

    private fun seat(on: TripOffer = trip): Booking? {
        var b: Booking? = null
        // The stop function is called at once; this relies on the watch delivering its current
        // value during the call, and b stays null when the rider has no seat.
        Trips.store.watchBooking(on.id, me.id) { b = it }()
        return b
    }

    private fun requestAndAccept() = runBlocking {
        // !! fails the test if the trip does not match its own endpoints; both store calls are
        // expected to return null, so any returned value fails.
        val match = Matcher.match(trip, trip.origin, trip.destination, PricingConfig())!!
        assertNull(Trips.store.requestSeat(match, me, PaymentMethod.Cash))
        assertNull(Trips.store.acceptRequest(trip.id, me.id))
    }

    private fun scanWith(text: String) {
        // The scanned text is put in this system property before the scan button is tapped;
        // waitForIdle lets the toast or status appear before the caller checks it.
        System.setProperty("officecopain.scan.text", text)
        click("Scan Ravi's QR to board")
        rule.waitForIdle()
    }

    private fun boardingCode(): String {
        var code: String? = null
        Trips.store.watchBoardingCode(trip.id) { code = it }()
        // !! fails if the trip has no boarding code.
        return code!!
    }

    /** Booked, boarded and dropped off, then shown in MyTrip. */
    private fun completedSeat(): Booking = runBlocking {
        // Order matters: the seat is accepted before boarding, the trip started before board can
        // succeed, and dropOff gets the booking as it stands after boarding; the seat is read
        // again at the end so the caller gets its final state.
        requestAndAccept()
        Trips.store.startTrip(trip.id)
        assertTrue(Trips.store.board(trip.id, me.id, boardingCode()))
        Trips.store.dropOff(trip, seat()!!)
        open(Screen.MyTrip(trip.id))
        seat()!!
    }

    @Test
    fun planningATripSavesItAndListsTheDriversOnTheRoute() {
        planTheTripsRoute()
        click("Save plan")
        rule.onNodeWithText("Drivers on your route").assertExists()
        rule.onNodeWithText("Ravi $tag").assertExists()
        rule.runOnIdle { assertEquals(listOf(trip.origin to trip.destination), state.plans.map { it.from to it.to }) }
        // A second save overwrites the plan it made.
        click("Save plan")
        rule.runOnIdle { assertEquals(1, state.plans.size) }
    }

    @Test
    fun aPlanWithoutFromOrToCannotBeSaved() {
        open(Screen.PlanTrip())
        rule.onNodeWithText("Save plan").assertIsNotEnabled()
        pick(0, trip.origin)
        // Tapping with only the origin picked leaves the button disabled, and no plan is saved, as
        // checked below.
        rule.onNodeWithText("Save plan").performScrollTo().performClick().assertIsNotEnabled()
        pick(1, trip.destination)
        rule.onNodeWithText("Save plan").assertIsEnabled()
        rule.runOnIdle { assertTrue(state.plans.isEmpty()) }
    }

    @Test
    fun requestingASeatLeavesItPending() {
        planTheTripsRoute()
        click("Ravi $tag")
        // Card is chosen before requesting so the stored seat's payment can be checked against it.
        click("Card")
        click("Request a seat", substring = true)
        rule.onNodeWithText("Waiting for Ravi to accept").assertExists()
        assertEquals(SeatState.REQUESTED, seat()?.status)
        assertEquals(PaymentMethod.Card, seat()?.payment)
        rule.runOnIdle {
            // Popping every overlay returns to the tabs, where the Trips tab lists the request as
            // Pending.
            repeat(state.backStack.size) { state.back() }
            state.tab = Tab.Trips
        }
        rule.onNodeWithText("Pending").assertExists()
    }

    @Test
    fun motoPromotionDiscountsTheMembersFirstTwoMotoSeatsOnly() {
        // Three moto trips under the same tag; the member's first two moto requests carry MOTO10
        // and the third does not.
        val motos = List(3) { publishedTrip("Moto $it", tag, VehicleClass.Moto) }
        fun show(t: TripOffer) = rule.runOnIdle {
            state.selectedMatch = Matcher.match(t, t.origin, t.destination, state.pricing)
            state.open(Screen.TripMatchDetail)
        }
        motos.take(2).forEach { t ->
            show(t)
            rule.onNodeWithText("Promotion MOTO10").assertExists()
            click("Request a seat", substring = true)
            val fare = seat(t)!!.fare
            // The stored fare keeps the promo code, and its total plus discount must equal the
            // total the match showed: a match total of 500 passes as a stored total of 450 with a
            // discount of 50.
            assertEquals(listOf("MOTO10", state.selectedMatch!!.fare.total), listOf(fare.promoCode, fare.total + fare.discount))
        }
        show(motos[2])
        // With two moto seats already requested, the third trip offers no promotion.
        rule.onNodeWithText("Promotion MOTO10").assertDoesNotExist()
    }

    @Test
    fun withdrawingARequestDropsTheSeatAndMarksItWithdrawn() {
        // The request is left pending, never accepted, which is the state the withdraw button acts
        // on.
        runBlocking { Trips.store.requestSeat(Matcher.match(trip, trip.origin, trip.destination, PricingConfig())!!, me, PaymentMethod.Cash) }
        open(Screen.MyTrip(trip.id))
        click("Withdraw request")
        rule.runOnIdle {
            // Withdrawing records the trip id, drops the trip from the rider's list, closes the
            // screen and deletes the booking.
            assertTrue(trip.id in state.withdrawnRequests)
            assertTrue(state.myTrips.none { it.id == trip.id })
            assertNull(state.currentScreen)
        }
        assertNull(seat())
    }

    // The answer popup lives in OfficeCopainApp.kt; "View my seat" opens Screen.MyTrip(trip.id).
    @Test
    fun anAcceptedRequestShowsAConfirmedSeat() {
        requestAndAccept()
        open(Screen.MyTrip(trip.id))
        rule.onNodeWithText("Seat confirmed").assertExists()
        rule.onNodeWithText("Cancel my seat").assertExists()
    }

    @Test
    fun scanningTheDriversQrBoardsOnlyOnceTheTripHasStartedAndWithItsCode() {
        requestAndAccept()
        open(Screen.MyTrip(trip.id))
        val qr = Trips.qrPayload(trip.id, boardingCode())
        // Before startTrip even the right payload is refused, and the seat stays BOOKED.
        scanWith(qr)
        assertEquals("That didn't work: Ravi has to start the trip first", ShadowToast.getTextOfLatestToast())
        // A payload made for another trip id is refused with its own message, whatever the code.
        scanWith(Trips.qrPayload("another-trip", boardingCode()))
        assertEquals("That isn't Ravi's boarding code for this trip", ShadowToast.getTextOfLatestToast())
        assertEquals(SeatState.BOOKED, seat()?.status)

        runBlocking { Trips.store.startTrip(trip.id) }
        // Once the trip has started, a wrong code for the right trip is still refused; only the
        // matching payload boards.
        scanWith(Trips.qrPayload(trip.id, "WRONG1"))
        assertEquals("That code doesn't match Ravi's trip", ShadowToast.getTextOfLatestToast())
        scanWith(qr)
        rule.onNodeWithText("On board").assertExists()
        assertEquals(SeatState.ONBOARD, seat()?.status)
    }

    @Test
    fun ratingTheDriverIsStored() {
        completedSeat()
        rule.onNodeWithContentDescription("4 stars").performScrollTo().performClick()
        rule.onNodeWithText("You rated Ravi").assertExists()
        // 4.0 holds only while this is the sole rating stored for the trip's driver.
        assertEquals(4.0, runBlocking { Trips.store.averageRating(trip.driverUid) })
    }

    @Test
    @Config(shadows = [ShadowPdfDocument::class])
    fun theReceiptPdfIsWritten() {
        val booking = completedSeat()
        val file = File(
            ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir,
            "receipts/" + Receipts.forPassenger(trip, booking).fileName,
        )
        // The file must not exist before Share, so reading it below proves the tap wrote it.
        assertFalse(file.exists())
        click("Share")
        // ISO-8859-1 maps each byte to one char, so the binary PDF reads back without decoding
        // errors.
        val pdf = file.readText(Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF"))
        // PDF text operands sit in parentheses, hence the wrapped strings; the total is formatted
        // with money as on the receipt.
        assertTrue("(Total paid)" in pdf && "(${money(booking.fare.total)})" in pdf && "(Ravi $tag)" in pdf)
    }

    @Test
    fun homeOpensTheCommutePlannerAndBackReturns() {
        click("My commute")
        rule.onNodeWithText("My Commute").assertExists()
        // System back leaves the commute planner for the home screen.
        Espresso.pressBack()
        rule.onNodeWithText("Where are you heading?").assertExists()
    }
}
