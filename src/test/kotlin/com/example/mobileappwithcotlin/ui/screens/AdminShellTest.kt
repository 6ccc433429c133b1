/*
 * Runs the admin shell against seeded demo data with the backend switched on. It clicks through
 * the members, rides, incidents, reviews, pricing and broadcast tabs and then checks Firestore
 * documents, toasts and what is left on screen. Each test starts from a fresh seed and a login as
 * the one admin account. The shell is shown only while the stage is Main, so logging out removes
 * it. FirebaseBackend.enabled and the stored pricing are global. The flag is restored after each
 * test, and the pricing test writes the old pricing back in a finally block.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.example.mobileappwithcotlin.AppState
import com.example.mobileappwithcotlin.Stage
import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.AccountType
import com.example.mobileappwithcotlin.data.AuthRepository
import com.example.mobileappwithcotlin.data.DocKind
import com.example.mobileappwithcotlin.data.DocStatus
import com.example.mobileappwithcotlin.data.Pricing
import com.example.mobileappwithcotlin.data.PricingConfig
import com.example.mobileappwithcotlin.data.ProfileStore
import com.example.mobileappwithcotlin.data.Trips
import com.example.mobileappwithcotlin.data.UserProfile
import com.example.mobileappwithcotlin.data.VehicleClass
import com.example.mobileappwithcotlin.data.remote.DemoSeeder
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend
import com.example.mobileappwithcotlin.ui.theme.OfficeCopainTheme
import com.example.mobileappwithcotlin.ui.theme.teal
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AdminShellTest {
    @get:Rule
    val rule = createComposeRule()

    private val state = AppState()
    /**
     * Read when the test instance is built, before seedAndOpen turns the backend on, so backendOff
     * restores the value the run had before.
     */
    private val backendWas = FirebaseBackend.enabled

    @Before
    fun seedAndOpen() {
        FirebaseBackend.enabled = true
        // Seeds the demo data before every test. getOrThrow fails setup if seeding fails.
        runBlocking { DemoSeeder.run {}.getOrThrow() }
        // single() throws if the seed holds no admin account or more than one.
        state.login(AuthRepository.accounts.single { it.type == AccountType.Admin }, null)
        // Composing AdminShell only at Stage.Main is what lets a logout take the console off
        // screen and a later login bring it back.
        rule.setContent { OfficeCopainTheme(darkTheme = false) { if (state.stage == Stage.Main) AdminShell(state) } }
    }

    @After
    fun backendOff() {
        FirebaseBackend.enabled = backendWas
    }

    private fun doc(path: String): DocumentSnapshot = runBlocking { FirebaseBackend.db.document(path).get().await() }

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /** Clicks [button] on the card whose title is [title]. */
    private fun clickIn(title: String, button: String) =
        rule.onNode(hasText(button) and hasAnySibling(hasText(title))).performScrollTo().performClick()

    private fun broadcasts() = runBlocking { FirebaseBackend.db.collection("broadcasts").get().await().documents }

    @Test
    fun seededMembersAreListedAndOneIsSuspendedThenVerified() {
        // Each of the first six seeded accounts must be listed with a Suspend button on its card,
        // meaning all six start active.
        AuthRepository.accounts.take(6).forEach { rule.onNode(hasText(it.displayName) and hasAnySibling(hasText("Suspend"))).assertExists() }
        clickIn("Dilan Wickramasinghe", "Suspend")
        assertEquals("suspended", doc("users/dilan").getString("status"))
        // A suspended member cannot sign in until reinstated.
        val refused = runBlocking { AuthRepository.signIn(AccountType.Passenger, "dilan@example.com", AuthRepository.DEMO_PASSWORD) }
        // orEmpty turns a successful sign-in (no exception) into a failed assertion rather than a
        // crash.
        assertTrue(refused.exceptionOrNull()?.message.orEmpty().contains("suspended"))
        // Once suspended, the same card offers Reinstate, which sets the status back to active.
        clickIn("Dilan Wickramasinghe", "Reinstate")
        assertEquals("active", doc("users/dilan").getString("status"))

        // Verify and Unverify toggle the verified flag on the user document.
        clickIn("Dilan Wickramasinghe", "Verify")
        assertEquals(true, doc("users/dilan").getBoolean("verified"))
        clickIn("Dilan Wickramasinghe", "Unverify")
        assertEquals(false, doc("users/dilan").getBoolean("verified"))
    }

    @Test
    fun ridesAndAllTripsAreListed() {
        click("Rides")
        // The name can appear on several rows, so only the first match is checked to exist.
        rule.onAllNodesWithText("Amaya Jayasinghe · Echelon Tech").onFirst().assertExists()
        rule.onAllNodesWithText("Kasun Perera").onFirst().assertExists()
    }

    @Test
    fun anIncidentIsResolvedAndTheOtherStaysOpen() {
        click("Incidents")
        clickIn("Late pickup", "Resolve")
        // Resolving writes resolved=true. Only that card loses its Resolve button; the other
        // incident keeps its own.
        assertEquals(true, doc("incidents/demo-incident-0").getBoolean("resolved"))
        rule.onNode(hasText("Resolve") and hasAnySibling(hasText("Late pickup"))).assertDoesNotExist()
        rule.onNode(hasText("Resolve") and hasAnySibling(hasText("Unsafe driving"))).assertExists()
    }

    @Test
    fun approvingAChangeRequestChangesTheMembersProfile() {
        click("Reviews")
        clickIn("Amaya Jayasinghe", "Approve")
        val amaya = AuthRepository.accounts.single { it.id == "amaya" }
        var profile: UserProfile? = null
        // The returned stop function is called at once, so the assertion depends on watch
        // delivering the current profile synchronously.
        ProfileStore.watch(amaya, {}, { profile = it })()
        assertEquals("Senior Software Engineer", profile?.designation)
        // Approval deletes the request as well as applying its changes.
        assertFalse(doc("changeRequests/amaya").exists())
        rule.onNode(hasText("Approve") and hasAnySibling(hasText("Amaya Jayasinghe"))).assertDoesNotExist()
    }

    @Test
    fun rejectingAChangeRequestLeavesTheProfileAsItWas() {
        click("Reviews")
        clickIn("Dilan Wickramasinghe", "Reject")
        assertFalse(doc("changeRequests/dilan").exists())
        // orEmpty treats a missing linkedin field the same as an empty one.
        assertEquals("", doc("users/dilan").getString("linkedin").orEmpty())
    }

    @Test
    fun aDocumentIsAcceptedFromTheReviewDialog() {
        // A driver made only for this test, so anything pending for them in Reviews comes from the
        // upload below.
        val member = Account("admin-test-doc", "admin-test-doc", "doc@example.com", "Tharindu Doc", AccountType.Driver, teal)
        runBlocking { ProfileStore.uploadDocument(member, DocKind.License, "") }
        click("Reviews")
        clickIn("Tharindu Doc", "Review documents")
        rule.onAllNodesWithText("Accept").onLast().performClick() // the dialog's, above the card's
        // The document's id is the member id and the kind joined by an underscore.
        assertEquals(DocStatus.VERIFIED, doc("documents/admin-test-doc_License").getString("status"))
        rule.onNodeWithText("Done").performClick()
        // The member's card leaves Reviews once no document of theirs is pending.
        rule.onNodeWithText("Tharindu Doc").assertDoesNotExist() // nothing of theirs is pending now
    }

    @Test
    fun savedPricingIsWhatAPassengersFareQuoteUses() {
        // Starts at the defaults and is replaced by whatever watchPricing delivers.
        var live = PricingConfig()
        val stop = Trips.store.watchPricing { live = it }
        // Keeps the pricing as it was before the test, both for the expected values and for the
        // restore in finally.
        val before = live
        try {
            click("Pricing")
            // The field is cleared first because performTextInput adds to the existing text.
            rule.onNode(hasText("Multiplier") and hasSetTextAction()).performScrollTo().performTextClearance()
            rule.onNode(hasText("Multiplier") and hasSetTextAction()).performTextInput("2.5")
            click("Save pricing")
            assertEquals("Pricing updated for new bookings", ShadowToast.getTextOfLatestToast())
            // Only the multiplier may change; every other setting must match before.
            assertEquals(before.copy(multiplier = 2.5), live)
            val quote = Pricing.quote(10.0, VehicleClass.Sedan, live)
            assertEquals(Pricing.quote(10.0, VehicleClass.Sedan, before.copy(multiplier = 2.5)), quote)
            // This shows the multiplier really moves the total, so the equality above is not
            // trivial.
            assertNotEquals(Pricing.quote(10.0, VehicleClass.Sedan, before).total, quote.total)
        } finally {
            // Stops the watcher and writes the old pricing back, so later tests and quotes see the
            // values from before.
            stop()
            runBlocking { Trips.store.savePricing(before) }
        }
    }

    @Test
    fun anEmptyBroadcastIsNotSentAndAWrittenOneIs() {
        click("Broadcast")
        rule.onNodeWithText("Echelon Tech").assertExists() // the company budgets
        val sent = broadcasts().size
        click("Send broadcast")
        // An empty message writes nothing and only raises the toast.
        assertEquals(sent, broadcasts().size)
        assertEquals("Write a message first", ShadowToast.getTextOfLatestToast())

        // Choosing Drivers sets the audience, which is stored on the broadcast document.
        click("Drivers")
        rule.onNode(hasText("Message") and hasSetTextAction()).performTextInput("Galle Road is closed today")
        click("Send broadcast")
        val newest = broadcasts().filter { it.getString("message") == "Galle Road is closed today" }
        // Exactly one document was added, and it is the one with this message.
        assertEquals(sent + 1, broadcasts().size)
        assertEquals("Drivers", newest.single().getString("audience"))
    }

    @Test
    fun withTheBackendOffABroadcastIsNotSaidToBeSent() {
        // Turned off after seeding, so the console has its data but cannot write.
        FirebaseBackend.enabled = false
        val admin = state.currentUser!!
        // waitForIdle lets the shell leave composition before the login composes it again with the
        // backend off.
        state.logout(); rule.waitForIdle(); state.login(admin, null) // the console starts again
        click("Broadcast")
        rule.onNode(hasText("Message") and hasSetTextAction()).performTextInput("Office closed")
        click("Send broadcast")
        assertEquals("Broadcasts need the cloud backend", ShadowToast.getTextOfLatestToast())
        // The message stays in the field after the refused send.
        rule.onNodeWithText("Office closed").assertExists()
    }

    @Test
    fun logOutReturnsToSignIn() {
        rule.onNodeWithText("Log out").performClick()
        // Logging out from the console returns to Login and clears the current user.
        assertEquals(Stage.Login, state.stage)
        assertEquals(null, state.currentUser)
    }
}
