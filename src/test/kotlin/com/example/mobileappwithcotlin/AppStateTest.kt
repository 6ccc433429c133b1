/*
 * Unit-tests AppState without any UI. It covers the overlay back stack, login and logout with a
 * running PassengerSync writing to FirebaseBackend, and commute and shuttle bookkeeping. Each test
 * builds its own AppState.
 */
package com.example.mobileappwithcotlin

import com.example.mobileappwithcotlin.data.AuthRepository
import com.example.mobileappwithcotlin.data.Commute
import com.example.mobileappwithcotlin.data.RideType
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend
import com.example.mobileappwithcotlin.data.remote.PassengerSync
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStateTest {
    @Test
    fun overlaysStackAndBackUncoversTheOneBeneath() {
        // open pushes onto backStack, and currentScreen is the top entry.
        val state = AppState()
        state.open(Screen.BookRide)
        state.open(Screen.Tracking)
        assertEquals(Screen.Tracking, state.currentScreen)
        // The shell slides forward when the screen it leaves stays on the stack.
        assertTrue(Screen.BookRide in state.backStack)
        // back pops only the top overlay. Popping the last one leaves currentScreen null and the
        // stack empty.
        state.back()
        assertEquals(Screen.BookRide, state.currentScreen)
        assertFalse(Screen.Tracking in state.backStack)
        state.back()
        assertNull(state.currentScreen)
        assertTrue(state.backStack.isEmpty())
    }

    @Test
    fun logoutStopsThePassengerSyncAndReturnsToSignIn() {
        // The member's user document is written first, so its online flag can be read as the sync
        // and logout change it.
        val account = AuthRepository.accounts.first { it.id == "amaya" }
        val doc = FirebaseBackend.users().document(account.id)
        doc.set(mapOf("displayName" to account.displayName)).result
        val state = AppState()
        // login is handed a sync that has already been started. Once login returns, the document
        // reads online true.
        state.login(account, PassengerSync(state, account).also { it.start() })
        assertEquals(Stage.Main, state.stage)
        assertEquals(true, doc.get().result.getBoolean("online"))
        state.open(Screen.Profile)

        // logout is expected to set online to false, return to the Login stage and clear both the
        // user and any open overlay.
        state.logout()
        assertEquals(false, doc.get().result.getBoolean("online"))
        assertEquals(Stage.Login, state.stage)
        assertNull(state.currentUser)
        assertNull(state.currentScreen)
        // The stopped sync no longer feeds the board.
        FirebaseBackend.db.collection("poolOffers").document("p1").set(mapOf("ownerName" to "Kasun")).result
        assertTrue(state.poolOffers.isEmpty())
    }

    @Test
    fun commutesAddedWithoutIdGetTheirOwnAndShuttleSeatsToggle() {
        val state = AppState()
        // The id is empty, so addCommute gives each copy its own id. Adding it twice gives two
        // entries, and disabling the first yields [false, true].
        val ride = Commute(id = "", label = "Ride to office", time = "8:30 AM", days = setOf(0), from = "Home", to = "Office", type = RideType.Pool)
        state.addCommute(ride)
        state.addCommute(ride)
        state.setCommuteEnabled(state.commutes[0], false)
        assertEquals(listOf(false, true), state.commutes.map { it.enabled })
        state.removeCommute(state.commutes[0])
        assertEquals(listOf(true), state.commutes.map { it.enabled })

        // toggleShuttle returns true when it reserves a seat and false when it cancels one, so two
        // toggles leave nothing reserved.
        assertTrue(state.toggleShuttle("S1"))
        assertFalse(state.toggleShuttle("S1"))
        assertTrue(state.reservedShuttles.isEmpty())
    }
}
