package com.example.mobileappwithcotlin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.mobileappwithcotlin.data.AuthRepository
import com.example.mobileappwithcotlin.data.DocStatus
import com.example.mobileappwithcotlin.data.Totp
import java.io.File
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

    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) =
        rule.onNodeWithText(text).apply { runCatching { performScrollTo() } }.performClick()

    private fun type(label: String, text: String) =
        rule.onNode(hasText(label) and hasSetTextAction()).performScrollTo().performTextInput(text)

    /** Passes splash and onboarding (unless [atForm]), switches the sign-in form [switches] times, and signs in as [email]. */
    private fun signIn(email: String, switches: Int = 0, atForm: Boolean = false) {
        if (!atForm) {
            waitFor("Get started")
            click("Get started")
        }
        waitFor("Sign in")
        repeat(switches) { click("Switch") }
        type("Email", email)
        type("Password", AuthRepository.DEMO_PASSWORD)
        click("Sign in")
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
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Change password")).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Saved places").assertExists()
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("Where are you heading?")
    }

    @Test
    fun documentsPickedInTheProfileAreReviewedByTheAdmin() {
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
                activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
            }
            rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == "$label sent to an admin to check" }
        }
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        click("Log out")
        signIn("admin@example.com", switches = 2, atForm = true)
        click("Reviews")
        waitFor("Accept")
        rule.onAllNodesWithText("Accept")[0].performClick()
        rule.onAllNodesWithText("Reject")[0].performClick()
        click("Log out")
        signIn("amaya@example.com", atForm = true)
        click("Account")
        click("Profile")
        waitFor(DocStatus.VERIFIED)
        waitFor(DocStatus.REJECTED)
    }
}
