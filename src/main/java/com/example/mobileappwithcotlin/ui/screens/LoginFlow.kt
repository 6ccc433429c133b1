/*
 * Runs sign-in as a small state machine: the form sends credentials to AuthRepository, and a
 * success is held as a pending account and moves the screen to a second verification step, which
 * alone hands the account to the caller. Restarting clears the pending account and error. The
 * footer runs a demo-data seeding job and shows its progress and final message.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.AccountType
import com.example.mobileappwithcotlin.data.AuthRepository
import com.example.mobileappwithcotlin.data.remote.DemoSeeder
import kotlinx.coroutines.launch

@Composable
fun LoginScreen(onLoggedIn: (Account) -> Unit) {
    var type by remember { mutableStateOf(AccountType.Passenger) }
    // Set before step leaves SIGN_IN, so the later cards can rely on it being non-null.
    var pending by remember { mutableStateOf<Account?>(null) }
    var step by remember { mutableStateOf(LoginStep.SIGN_IN) }
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Back to the sign-in form, dropping any half-authenticated account.
    fun restart() {
        step = LoginStep.SIGN_IN
        pending = null
        error = null
    }

    fun proceed(account: Account) {
        pending = null
        step = LoginStep.SIGN_IN
        onLoggedIn(account)
    }

    fun signIn(email: String, password: String) {
        // Cleared only after the request ends, whether it succeeds or fails.
        busy = true
        error = null
        scope.launch {
            AuthRepository.signIn(type, email, password)
                .onSuccess { account ->
                    pending = account
                    step = LoginStep.PASS2
                }
                .onFailure { error = it.localizedMessage }
            busy = false
        }
    }

    when (step) {
        LoginStep.SIGN_IN -> SignInCard(type, busy, error, ::signIn) { type = it }
        // Success here clears pending before calling onLoggedIn, so returning to this screen
        // starts at the sign-in form.
        LoginStep.PASS2 -> TwoStepAuthCard(pending!!, ::restart) {
            proceed(it)
        }
        LoginStep.FORCED_CHANGE -> ForcePasswordChangeCard(pending!!, ::restart) {
            // Both values from the card are ignored, and the flow returns to sign-in.
            _, _ -> restart()
        }
    }
}

@Composable
fun BackendFooter() {
    val scope = rememberCoroutineScope()
    var progress by remember { mutableStateOf<String?>(null) }
    var result by remember { mutableStateOf<String?>(null) }

    Column {
        Button(
            onClick = {
                scope.launch {
                    // Seeds the backend with demo data, reporting each step as progress.
                    DemoSeeder.run { progress = it }
                        .onSuccess { result = it }
                        .onFailure { result = "Setup failed: " + it.localizedMessage }
                    // Runs after either outcome, re-enabling the button and hiding the step text
                    // while the result stays shown.
                    progress = null
                }
            },
            enabled = progress == null
        ) {
            Text("Set up demo data")
        }
        progress?.let { Text(it) }
        result?.let { Text(it) }
    }
}
