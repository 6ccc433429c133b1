/*
 * Runs the ride-hailing screens with the Firebase backend switched on by BackendScreenTest and the
 * place search shadowed. showRideScreens picks the booking, tracking or completion screen from
 * state.currentScreen, so tests advance the ride remotely through RideActions and then check both
 * the screen and the ride document. The first driver account in AuthRepository plays the driver,
 * and the ride's start pin is read straight from its secret document.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.mobileappwithcotlin.Screen
import com.example.mobileappwithcotlin.data.AccountType
import com.example.mobileappwithcotlin.data.AuthRepository
import com.example.mobileappwithcotlin.data.PaymentMethod
import com.example.mobileappwithcotlin.data.RideType
import com.example.mobileappwithcotlin.data.geo.Routing
import com.example.mobileappwithcotlin.data.geo.Spot
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend
import com.example.mobileappwithcotlin.data.remote.PassengerActions
import com.example.mobileappwithcotlin.data.remote.RideActions
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaceSearchShadow::class])
class RideFlowTest : BackendScreenTest() {
    private val driver = AuthRepository.accounts.first { it.type == AccountType.Driver }

    /** The ride screens as MainShell stacks them. */
    private fun showRideScreens() = show {
        // Any other screen renders nothing, so only these three take part.
        when (state.currentScreen) {
            Screen.BookRide -> BookRideScreen(state)
            Screen.Tracking -> TrackingScreen(state)
            Screen.RideComplete -> RideCompleteScreen(state)
            else -> {}
        }
    }

    private fun pin(rideId: String) = runBlocking {
        // The pin is kept in a separate secret/pin document under the ride; !! fails if it is
        // missing.
        FirebaseBackend.rides().document(rideId).collection("secret").document("pin").get().await().getString("pin")!!
    }

    /**
     * Each call reads the document again, so checks see the ride's latest fields.
     */
    private fun ride(id: String) = runBlocking { FirebaseBackend.rides().document(id).get().await() }

    @Test
    fun bookedRideShowsItsPinOnceADriverAccepts() {
        // The member's profile gets a company before booking, so the ride can later be checked for
        // the copied value.
        runBlocking { FirebaseBackend.users().document(id).set(mapOf("company" to "Acme Labs")).await() }
        state.open(Screen.BookRide)
        showRideScreens()
        pick(0, "Nugegoda", 6.8721, 79.8890)
        pick(1, "Fort", 6.9341, 79.8500)
        rule.onNodeWithText("Book Copain Solo").performScrollTo().performClick()
        rule.waitForIdle()
        // Booking moves straight to tracking and fills state.rideId, which the lines below rely
        // on.
        assertEquals(Screen.Tracking, state.currentScreen)
        rule.onNodeWithText("Finding you a driver…").assertExists()

        val rideId = state.rideId!!
        assertEquals(id, ride(rideId).getString("passengerUid"))
        assertEquals("Acme Labs", ride(rideId).getString("company")) // from the member's profile
        // Accepting from the driver side makes the tracking screen name the driver and show the
        // pin.
        assertTrue(runBlocking { RideActions.accept(rideId, driver) })
        rule.onNodeWithText("${driver.displayName} is on the way").assertExists()
        rule.onNodeWithText(pin(rideId)).assertExists()
    }

    /** A ride the signed-in rider asked for, shown on the tracking screen over the booking form. */
    private fun trackRequestedRide(): String {
        val home = Spot("Nugegoda", "Stanley Thilakarathne Mawatha", 6.8721, 79.8890)
        val office = Spot("World Trade Center", "Echelon Square, Colombo 01", 6.9336, 79.8430)
        val rideId = runBlocking {
            PassengerActions.requestRide(me, home, office, RideType.Solo, PaymentMethod.Cash, 900, Routing.route(home.point, office.point))
        }
        state.rideId = rideId
        // BookRide is opened under Tracking so that cancelling later returns to the booking form.
        state.open(Screen.BookRide)
        state.open(Screen.Tracking)
        showRideScreens()
        return rideId
    }

    @Test
    fun startedWithThePinTheRideCompletesAndThePassengerRatesIt() {
        val rideId = trackRequestedRide()
        runBlocking {
            assertTrue(RideActions.accept(rideId, driver))
            assertFalse(RideActions.accept(rideId, driver)) // taken
            // A wrong pin does not start the ride; only the stored pin does.
            assertFalse(RideActions.startTrip(rideId, "no-pin"))
            assertTrue(RideActions.startTrip(rideId, pin(rideId)))
        }
        rule.onNodeWithText("On the way to World Trade Center").assertExists()
        // Completion comes from outside the UI; waitForIdle lets the screen switch to RideComplete
        // before the check.
        RideActions.complete(rideId)
        rule.waitForIdle()
        assertEquals(Screen.RideComplete, state.currentScreen)

        rule.onNodeWithContentDescription("4 stars").performClick()
        rule.onNode(hasText("Anything else? (optional)") and hasSetTextAction()).performTextInput("Smooth ride")
        rule.onNodeWithText("Submit rating").performScrollTo().performClick()
        // The rating and feedback are written to the ride document as well as shown on screen.
        assertEquals(4L, ride(rideId).getLong("rating"))
        assertEquals("Smooth ride", ride(rideId).getString("feedback"))
        rule.onNodeWithText("You rated ${driver.displayName} 4 of 5").assertExists()
    }

    @Test
    fun trackingSosFilesAnIncidentForTheRideAndCancelCancelsIt() {
        val rideId = trackRequestedRide()
        rule.onNodeWithText("SOS").performClick()
        // Confirming SOS files exactly one incident for this ride, marked critical.
        rule.onNodeWithText("Send SOS").performClick()
        val incidents = runBlocking { FirebaseBackend.db.collection("incidents").whereEqualTo("rideId", rideId).get().await() }
        assertEquals("critical", incidents.documents.single().getString("severity"))

        rule.onNodeWithText("Cancel").performScrollTo().performClick()
        // Cancelling takes a confirmation; afterwards the ride is cancelled and the back stack
        // returns to BookRide.
        rule.onNodeWithText("Cancel ride").performClick()
        assertEquals("cancelled", ride(rideId).getString("status"))
        assertEquals(Screen.BookRide, state.currentScreen)
    }
}
