/*
 * Drives the sign-in screen under Robolectric with the Compose test rule, types into labelled
 * fields, taps buttons by their text and checks which account the screen hands to its callback.
 * Each test calls start first, and signIn followed by enterCode walks the two steps. The demo
 * password and the code Totp.code derives from a secret are the right answers, and handedOn stays
 * null until both pass. Sign-up tests read the new key from AuthRepository.accounts and, for
 * drivers, set the verified flag through AdminSync.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.AccountType
import com.example.mobileappwithcotlin.data.AuthRepository
import com.example.mobileappwithcotlin.data.Totp
import com.example.mobileappwithcotlin.data.remote.AdminSync
import com.example.mobileappwithcotlin.ui.theme.OfficeCopainTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Set by LoginScreen's callback; null means no account has passed both steps yet.
     */
    private var handedOn: Account? = null

    private fun start() {
        rule.setContent { OfficeCopainTheme(darkTheme = false) { LoginScreen { handedOn = it } } }
    }

    private fun type(label: String, text: String) {
        // Matching both the label and a text action skips buttons or notices that show the same
        // words; scrolling first reaches fields below the fold.
        rule.onNode(hasText(label) and hasSetTextAction()).performScrollTo().performTextInput(text)
    }

    private fun click(text: String) {
        rule.onNodeWithText(text).performScrollTo().performClick()
    }

    private fun signIn(email: String, password: String) {
        type("Email", email)
        type("Password", password)
        click("Sign in")
    }

    private fun enterCode(code: String) {
        type("Code", code)
        click("Verify")
    }

    @Test
    fun demoPassengerWithTheRightPasswordAndCodeIsHandedOnAsAPassenger() {
        start()
        signIn("amaya@example.com", AuthRepository.DEMO_PASSWORD)
        assertNull(handedOn) // the two-step check comes first
        enterCode(Totp.code(AuthRepository.DEMO_SECRET))
        assertEquals(AccountType.Passenger, handedOn?.type)
        assertEquals("amaya", handedOn?.id)
    }

    @Test
    fun demoDriverSignsInAfterSwitchingTheRole() {
        start()
        // The form starts on the passenger role, which a driver's account does not pass.
        signIn("driver.kasun@example.com", AuthRepository.DEMO_PASSWORD)
        rule.onNodeWithText("driver.kasun@example.com is not a passenger account").assertExists()
        // Switch moves the form to the driver role and keeps what was typed, so Sign in is tapped
        // again without retyping.
        click("Switch")
        rule.onNodeWithText("Driver sign-in").assertExists()
        click("Sign in")
        enterCode(Totp.code(AuthRepository.DEMO_SECRET))
        assertEquals(AccountType.Driver, handedOn?.type)
    }

    @Test
    fun wrongPasswordAndWrongCodeAreRefused() {
        start()
        signIn("amaya@example.com", "not-the-password")
        rule.onNodeWithText("Wrong email or password").assertExists()
        rule.onNodeWithText("Passenger sign-in").assertExists()

        // The field is cleared first so that the right password replaces the wrong one instead of
        // being added to it.
        rule.onNode(hasText("Password") and hasSetTextAction()).performTextClearance()
        type("Password", AuthRepository.DEMO_PASSWORD)
        click("Sign in")
        val right = Totp.code(AuthRepository.DEMO_SECRET)
        // Picks a code that is sure to differ from the current one: if the right code is 000000
        // the test sends 111111, otherwise 000000.
        enterCode(if (right == "000000") "111111" else "000000")
        rule.onNodeWithText("That code is not right. Try the current one.").assertExists()
        assertNull(handedOn)
        // Going back drops the half-signed-in account.
        click("Use another account")
        rule.onNodeWithText("Passenger sign-in").assertExists()
    }

    /** Signs up from the sign-in form; the notice of the role shows the returned authenticator key. */
    private fun signUp(driver: Boolean, email: String): String {
        click("New here? Create an account")
        if (driver) click("Driver")
        type("Full name", "Ruwan Bandara")
        type("Email", email)
        type("Password", "secret-1")
        if (driver) type("Vehicle", "Suzuki Wagon R")
        click("I accept the member agreement")
        click("Create account")
        // single fails unless exactly one account has this email, so each sign-up test must use an
        // address no other test registers.
        val key = AuthRepository.accounts.single { it.email == email }.totpSecret
        rule.onNodeWithText(if (driver) "Application received" else "Account created").assertExists()
        // substring is needed because the key sits inside a longer notice text.
        rule.onNodeWithText(key, substring = true).assertExists()
        rule.onNodeWithText("OK").performClick()
        return key
    }

    @Test
    fun newPassengerSignsInWithTheKeyTheSignUpNoticeShows() {
        start()
        val key = signUp(driver = false, "sanduni@example.com")
        // Only the password is typed, because after sign-up the form already holds the new email.
        type("Password", "secret-1")
        click("Sign in")
        enterCode(Totp.code(key))
        assertEquals("sanduni@example.com", handedOn?.email)
    }

    @Test
    fun newDriverIsRefusedUntilAnAdminVerifiesThem() {
        start()
        val key = signUp(driver = true, "ruwan@example.com")
        // The form is back on the passenger role after sign-up, so Switch is needed before the
        // driver signs in.
        click("Switch")
        type("Password", "secret-1")
        click("Sign in")
        rule.onNodeWithText("Your driver application is waiting for an admin to approve it.").assertExists()
        // Marks the new driver verified, using the id found from their email; the same fields then
        // pass Sign in and reach the code step.
        AdminSync().setVerified(AuthRepository.accounts.single { it.email == "ruwan@example.com" }.id, true)
        click("Sign in")
        enterCode(Totp.code(key))
        assertEquals(AccountType.Driver, handedOn?.type)
    }
}
