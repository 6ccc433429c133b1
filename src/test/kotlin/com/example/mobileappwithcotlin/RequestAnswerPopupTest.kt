/*
 * Checks the popups that answer a member's seat request. An accepted request opens the seat, a
 * declined one offers "Find another driver", which ends on the Trips tab, and a withdrawn one
 * shows nothing. OfficeCopainApp runs under the Compose test clock. Requests, accepts and declines
 * go straight through Trips.store as the member dilan, while the UI is driven by taps.
 */
package com.example.mobileappwithcotlin

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.mobileappwithcotlin.data.AuthRepository
import com.example.mobileappwithcotlin.data.Matcher
import com.example.mobileappwithcotlin.data.PaymentMethod
import com.example.mobileappwithcotlin.data.PricingConfig
import com.example.mobileappwithcotlin.data.Totp
import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.Trips
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestAnswerPopupTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * dilan is both the member who signs in and the passenger whose requests the drivers answer.
     */
    private val me = AuthRepository.accounts.first { it.id == "dilan" }

    /** A driver's trip with a seat request of the member on it. */
    private fun requested(driver: String): TripOffer = runBlocking {
        // The empty tag gives every trip the same place names. The member is matched on the trip's
        // own endpoints with default pricing, and the !! fails the test if no match is found.
        val trip = publishedTrip("$driver Silva", "")
        Trips.store.requestSeat(Matcher.match(trip, trip.origin, trip.destination, PricingConfig())!!, me, PaymentMethod.Cash)
        // Moves the clock on 3 seconds so the UI picks up the new request.
        rule.mainClock.advanceTimeBy(3000)
        trip
    }

    /**
     * tap clicks without scrolling, for tabs and popup buttons. click scrolls the node into view
     * first.
     */
    private fun tap(text: String) = rule.onNodeWithText(text).performClick()

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun answersOpenTheSeatOrTheTripsTabAndOnlyAnswersPopUp() {
        rule.setContent { OfficeCopainApp() }
        // Moves the clock past the splash so that "Get started" is shown.
        rule.mainClock.advanceTimeBy(2000)
        tap("Get started")
        rule.onNode(hasText("Email") and hasSetTextAction()).performTextInput(me.email)
        rule.onNode(hasText("Password") and hasSetTextAction()).performTextInput(AuthRepository.DEMO_PASSWORD)
        click("Sign in")
        rule.onNode(hasText("Code") and hasSetTextAction()).performTextInput(Totp.code(AuthRepository.DEMO_SECRET))
        click("Verify")

        val accepted = requested("Asha")
        rule.onNodeWithText("Asha can't take you").assertDoesNotExist() // still waiting
        runBlocking { Trips.store.acceptRequest(accepted.id, me.id) }
        // The accept popup's "View my seat" should open the seat overlay.
        tap("View my seat")
        rule.onNodeWithText("Seat confirmed").assertExists()

        // A request the member withdraws is no answer.
        requested("Wasa")
        // Closes the seat overlay through its Back icon before switching to the Trips tab.
        rule.onNodeWithContentDescription("Back").performClick()
        tap("Trips")
        click("Wasa Silva")
        click("Withdraw request")
        // Gives a popup time to appear if the withdrawal were taken as an answer.
        rule.mainClock.advanceTimeBy(3000)
        rule.onNodeWithText("Wasa can't take you").assertDoesNotExist()

        // Declined while an overlay is open: "Find another driver" closes it on the Trips tab.
        val declined = requested("Dara")
        tap("Home")
        tap("Offers")
        // The decline arrives while the Offers overlay is open. Its popup button is expected to
        // close the overlay, so Back is gone, and to show the Trips tab.
        runBlocking { Trips.store.declineRequest(declined.id, me.id) }
        tap("Find another driver")
        rule.onNodeWithContentDescription("Back").assertDoesNotExist()
        rule.onNodeWithText("Your plans, requests and seats").assertExists()
    }
}
