/*
 * Drives MainActivity under Robolectric through splash, onboarding, password sign-in and the
 * one-time code step, then checks the shell, tab or overlay that each demo member reaches. The
 * helpers find nodes only by their visible text. waitFor polls until a text shows, click scrolls
 * when it can and then taps, and type fills only editable fields. signIn runs the whole start
 * path, while signInAgain repeats just the form part after a log out. Accounts, the password and
 * the code secret all come from AuthRepository.
 */
package com.example.mobileappwithcotlin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso
import com.example.mobileappwithcotlin.data.AccountType
import com.example.mobileappwithcotlin.data.AuthRepository
import com.example.mobileappwithcotlin.data.DocStatus
import com.example.mobileappwithcotlin.data.ShuttleRoutes
import com.example.mobileappwithcotlin.data.Totp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowToast

/** The app as MainActivity starts it: splash, onboarding, sign-in, then the shell of the member's role. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Polls for up to 10 seconds until at least one node carries the text, and fails with a
     * timeout otherwise. With substring set, a longer text such as "Demo data ready" plus more
     * words also counts.
     */
    private fun waitFor(text: String, substring: Boolean = false) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * performScrollTo fails on nodes outside a scrollable container, and runCatching swallows that
     * so the tap still goes ahead. onNodeWithText must match exactly one node, or the action
     * fails.
     */
    private fun click(text: String) =
        rule.onNodeWithText(text).apply { runCatching { performScrollTo() } }.performClick()

    /**
     * Requiring a set-text action skips buttons and headings that share the label, such as the
     * "Sign in" button.
     */
    private fun type(label: String, text: String) =
        rule.onNode(hasText(label) and hasSetTextAction()).performScrollTo().performTextInput(text)

    /** Passes splash and onboarding, switches the sign-in form [switches] times, and signs in as [email]. */
    private fun signIn(email: String, switches: Int = 0) {
        waitFor("Get started")
        click("Get started")
        waitFor("Sign in")
        // The number of taps picks the form: none for a passenger, one for the driver test and two
        // for the admin test.
        repeat(switches) { click("Switch") }
        signInAgain(email)
    }

    /** Signs in as [email] from the sign-in form. */
    private fun signInAgain(email: String) {
        type("Email", email)
        type("Password", AuthRepository.DEMO_PASSWORD)
        click("Sign in")
        // The code is computed from the same demo secret at the current time, so it is the one the
        // Verify step expects now.
        type("Code", Totp.code(AuthRepository.DEMO_SECRET))
        click("Verify")
    }

    @Test
    fun startsThroughSplashAndOnboardingToTheSignInForm() {
        waitFor("Get started")
        click("Get started")
        waitFor("Passenger sign-in")
        // Started with no backend setting, the app runs on the cloud backend.
        rule.onNodeWithText("Set up demo data").assertExists()
    }

    @Test
    fun passengerLandsInThePassengerShellWithItsFourTabs() {
        signIn("amaya@example.com")
        // This only checks that each tab label is present, not which tab is selected.
        listOf("Home", "Trips", "Payments", "Account").forEach { waitFor(it) }
    }

    @Test
    fun driverLandsInTheDriverShell() {
        signIn("driver.kasun@example.com", switches = 1)
        waitFor("Earnings")
    }

    @Test
    fun adminLandsInTheAdminShell() {
        signIn("admin@example.com", switches = 2)
        waitFor("Admin console")
    }

    @Test
    fun hardwareBackClosesAnOverlayBeforeItLeavesATab() {
        signIn("amaya@example.com")
        waitFor("Account")
        click("Account")
        click("Settings")
        waitFor("Change password")
        // Goes through the activity's OnBackPressedDispatcher, the path the hardware back key
        // takes. The first back only removes the Settings overlay, and the Account tab's "Saved
        // places" is still shown.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Change password")).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Saved places").assertExists()
        // The second back leaves the Account tab for the home screen.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("Where are you heading?")
    }

    @Test
    fun documentsPickedInTheProfileAreReviewedByTheAdmin() {
        // An 8×8 PNG in a temp file acts as the picked document, and its file Uri is handed back
        // as the picker's result.
        val image = File.createTempFile("document", ".png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        signIn("amaya@example.com")
        waitFor("Account")
        click("Account")
        click("Profile")
        listOf("National ID", "Driving licence").forEachIndexed { i, label ->
            rule.onAllNodesWithText("Upload")[i].performScrollTo().performClick()
            rule.activityRule.scenario.onActivity {
                val activity = Shadows.shadowOf(it)
                // Robolectric starts no picker. receiveResult delivers RESULT_OK with the image
                // Uri for the intent the upload started, as if the member had chosen it.
                activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
            }
            rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == "$label sent to an admin to check" }
        }
        // Closes the Profile overlay so that Log out on the Account tab can be reached.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        click("Log out")
        repeat(2) { click("Switch") }
        signInAgain("admin@example.com")
        click("Reviews")
        waitFor("Accept")
        // Accepts the first listed review and rejects the first one that remains. The member's
        // profile should then show one VERIFIED and one REJECTED status.
        rule.onAllNodesWithText("Accept")[0].performClick()
        rule.onAllNodesWithText("Reject")[0].performClick()
        click("Log out")
        signInAgain("amaya@example.com")
        click("Account")
        click("Profile")
        waitFor(DocStatus.VERIFIED)
        waitFor(DocStatus.REJECTED)
    }

    @Test
    fun shuttleSeatsAndCommutesAreTheMembersOwn() {
        signIn("amaya@example.com")
        click("My commute")
        rule.onAllNodesWithText("Reserve")[0].performScrollTo().performClick()
        assertEquals("Seat reserved on ${ShuttleRoutes.all[0].name}", ShadowToast.getTextOfLatestToast())
        // onNode needs this to be the only toggleable node on the screen.
        rule.onNode(isToggleable()).performScrollTo().performClick() // skip tomorrow
        click("Add new")
        click("Schedule commute")
        // Leaves the commute screen after scheduling, so the Account tab can be reached.
        Espresso.pressBack()
        click("Account")
        click("Log out")
        signInAgain("dilan@example.com")
        click("My commute")
        rule.onNodeWithText("Skip tomorrow's pickups in one tap").assertExists()
        // A substring count of zero shows that dilan sees neither amaya's reservation nor her new
        // commute.
        listOf("Reserved", "Ride to office").forEach { rule.onAllNodesWithText(it, substring = true).assertCountEquals(0) }
    }

    @Test
    fun demoDataGivesTheFirstDemoDriverReferralRewards() {
        waitFor("Get started")
        click("Get started")
        click("Set up demo data")
        waitFor("Demo data ready", substring = true)
        click("Switch")
        signInAgain("driver.kasun@example.com")
        click("Trips")
        click("Offer a trip")
        // The expected number of fee-free trips equals the number of passenger accounts. With
        // three passengers, for example, the text must end "· 3 left".
        val referred = AuthRepository.accounts.count { it.type == AccountType.Passenger }
        waitFor("No Office Copain fee on this trip · $referred left")
    }
}
