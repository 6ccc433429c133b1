/*
 * Drives the profile, settings, saved-places and safety screens through the UI and then reads the
 * backend documents directly to check what was written. The compose rule, app state, signed-in
 * account, its id, show and pick are all inherited from BackendScreenTest. Each read blocks the
 * test thread on the Firestore task. Assertions therefore run only after the write the click
 * started has become visible to a fresh get.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.example.mobileappwithcotlin.data.AccountType
import com.example.mobileappwithcotlin.data.AuthRepository
import com.example.mobileappwithcotlin.data.ProfileStore
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Robolectric installs PlaceSearchShadow for every test in this class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaceSearchShadow::class])
class AccountHubTest : BackendScreenTest() {
    /**
     * Finds the node that carries the label text and accepts text input, so a heading or hint with
     * the same words is not matched. Replacement overwrites any earlier content.
     */
    private fun type(label: String, text: String) =
        rule.onNode(hasText(label) and hasSetTextAction()).performTextReplacement(text)

    /**
     * Scrolls before clicking so buttons below the fold can be reached; clickInDialog clicks
     * without scrolling.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    private fun clickInDialog(text: String) = rule.onNodeWithText(text).performClick()

    /**
     * Reads one document by path and blocks until the task completes.
     */
    private fun doc(path: String) = runBlocking { FirebaseBackend.db.document(path).get().await() }

    @Test
    fun directChangeIsSavedAndALevelChangeBecomesAChangeRequest() {
        // The watch feeds the account and profile into state before the screen is shown. Its
        // returned stop function is called at the end of the test.
        val stop = ProfileStore.watch(me, { state.currentUser = it }, { state.profile = it })
        show { ProfileScreen(state) {} }
        type("WhatsApp number", "0771234567")
        click("Save profile")
        assertEquals("0771234567", doc("users/$id").getString("whatsappNumber"))
        // A WhatsApp number is saved straight to users/<id> and files no change request.
        assertFalse(doc("changeRequests/$id").exists())

        // Designation goes through review instead of being saved directly.
        type("Designation", "Engineer")
        click("Save profile")
        // It lands under changes in changeRequests/<id>, while the user document keeps an empty
        // designation until an admin acts.
        @Suppress("UNCHECKED_CAST")
        assertEquals("Engineer", (doc("changeRequests/$id").get("changes") as Map<String, Any?>)["designation"])
        assertEquals("", doc("users/$id").getString("designation"))
        // Withdrawing deletes the request document.
        click("Withdraw request")
        assertFalse(doc("changeRequests/$id").exists())
        stop()
    }

    @Test
    fun wrongCurrentPasswordIsRefused() {
        val email = "$id@example.com"
        // Creates a fresh passenger with a known first password. getOrThrow fails the test here if
        // sign-up fails.
        val account = runBlocking {
            AuthRepository.signUp(AccountType.Passenger, "Test Member", email, "first-pass", "", "", false, null, null, null, null)
        }.getOrThrow()
        state.currentUser = account
        show { SettingsScreen(state) {} }
        click("Change password")
        type("Current password", "not-it")
        type("New password", "second-pass")
        // The Change button is in the dialog, so no scroll is attempted.
        clickInDialog("Change")
        rule.onNodeWithText("Your current password is wrong").assertExists()
        // Signing in with the first password still works, which shows that the refused change
        // wrote nothing.
        assertTrue(runBlocking { AuthRepository.signIn(AccountType.Passenger, email, "first-pass") }.isSuccess)
    }

    @Test
    fun savedPlaceIsAddedRenamedAndDeleted() {
        show { SavedPlacesScreen(state) }
        // Picks the first search result into a new place, then names it before saving.
        pick(0, "Racecourse", 6.9060, 79.8630)
        type("Name", "Gym / Pool")
        clickInDialog("Save")
        rule.onNodeWithText("Gym / Pool").assertExists()

        rule.onNodeWithContentDescription("Edit Gym / Pool").performClick()
        type("Name", "Fitness")
        clickInDialog("Save")
        val place = places().single()
        // The name and latitude are compared in one list so a failure shows both; 6.9060 is stored
        // as 6.906.
        assertEquals(listOf("Fitness", 6.906), listOf(place.getString("name"), place.getDouble("lat")))

        rule.onNodeWithContentDescription("Delete Fitness").performClick()
        clickInDialog("Delete")
        // After the delete the places subcollection is empty and the screen falls back to its
        // empty text.
        assertTrue(places().isEmpty())
        rule.onNodeWithText("No saved places yet.").assertExists()
    }

    /**
     * Saved places live in a places subcollection under users/<id>.
     */
    private fun places() = runBlocking { FirebaseBackend.users().document(id).collection("places").get().await().documents }

    @Test
    fun sosFromTheSafetyScreenFilesAnIncident() {
        show { SafetyScreen(state) }
        click("Tap for help")
        clickInDialog("Send SOS")
        // The incident is found by reporterUid. single() fails if the SOS filed none, or more than
        // one.
        val filed = runBlocking { FirebaseBackend.db.collection("incidents").whereEqualTo("reporterUid", id).get().await() }
        val incident = filed.documents.single()
        assertEquals("critical", incident.getString("severity"))
        assertEquals(false, incident.getBoolean("resolved"))
    }
}
