/*
 * The cards LoginScreen switches between. SignInCard takes the email and password for the chosen
 * role, switches the role, opens sign-up, shows a new member their authenticator key and tells a
 * driver applicant that their application was received; with the backend on it also offers the
 * demo-data footer. TwoStepAuthCard checks the six-digit code of the account's authenticator
 * secret, and ForcePasswordChangeCard takes the current and a new password. The system back leaves
 * sign-up and the two-step card for the sign-in form. The fixed texts are the login screen's
 * compiled lambdas.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.AccountType
import com.example.mobileappwithcotlin.data.Totp
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend
import com.example.mobileappwithcotlin.ui.components.AppCard
import com.example.mobileappwithcotlin.ui.components.FormField
import com.example.mobileappwithcotlin.ui.components.LogoLockup

enum class LoginStep { SIGN_IN, PASS2, FORCED_CHANGE }

/** The logo over one card, scrolled as a whole. */
@Composable
private fun LoginPage(content: @Composable () -> Unit) {
    // The logo and card scroll as one column, so the form stays reachable when it is taller than
    // the screen.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        LogoLockup()
        AppCard(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                content()
            }
        }
    }
}

/**
 * Sign-in form for one role. It also hosts sign-up in place of the form, and the dialog that
 * follows a successful sign-up.
 */
@Composable
fun SignInCard(
    type: AccountType,
    busy: Boolean,
    error: String?,
    onSignIn: (email: String, password: String) -> Unit,
    onSwitch: (AccountType) -> Unit,
) {
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var signingUp by remember { mutableStateOf(false) }
    // Non-null only between a completed sign-up and the dismissal of its dialog.
    var created by remember { mutableStateOf<Account?>(null) }

    created?.let { account ->
        // A driver's account waits for an admin, so they hear why they cannot sign in yet.
        val driver = account.type == AccountType.Driver
        AlertDialog(
            onDismissRequest = { created = null },
            confirmButton = {
                TextButton(onClick = { created = null }, content = `ComposableSingletons$LoginScreenKt`.`lambda$_1348050998`)
            },
            title = if (driver) `ComposableSingletons$LoginScreenKt`.`lambda$_1917241757` else { { Text("Account created") } },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    if (driver) `ComposableSingletons$LoginScreenKt`.`lambda$2085339714`()
                    // The authenticator key is shown to every new account, drivers included, since
                    // the two-step card checks codes against this secret.
                    Text("Add this key to your authenticator app for the two-step check at sign-in: ${account.totpSecret}")
                }
            },
        )
    }
    // While signing up, the sign-up screen replaces the whole page and the return skips the form.
    // A finished sign-up prefills the email, leaves the password empty and opens the account
    // dialog.
    if (signingUp) {
        // The back handler is only in the composition while sign-up is showing, so system back
        // closes sign-up rather than leaving the login screen.
        BackHandler { signingUp = false }
        SignUpScreen(type, onBack = { signingUp = false }) { account ->
            signingUp = false
            email = account.email
            created = account
        }
        return
    }

    LoginPage {
        // Wraps around the role list: when type is the last entry, (ordinal + 1) % size is 0,
        // which selects the first role.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "${type.name} sign-in",
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.weight(1f),
            )
            // Steps through the roles in their declared order.
            TextButton(
                onClick = { onSwitch(AccountType.entries[(type.ordinal + 1) % AccountType.entries.size]) },
                content = `ComposableSingletons$LoginScreenKt`.`lambda$1274014054`,
            )
        }
        FormField("Email", email, KeyboardType.Email) { email = it }
        FormField("Password", password, KeyboardType.Password, password = true) { password = it }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // The email is trimmed on submit, but the password is sent as typed. While busy the button
        // is disabled and its label changes.
        Button(
            onClick = { onSignIn(email.trim(), password) },
            enabled = !busy,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(if (busy) "Signing in…" else "Sign in") }
        OutlinedButton(
            onClick = { signingUp = true },
            modifier = Modifier.fillMaxWidth(),
            content = `ComposableSingletons$LoginScreenKt`.`lambda$_518249560`,
        )
        // Seeding fills the shared backend, so it is only offered when the app uses one.
        if (FirebaseBackend.enabled) BackendFooter()
    }
}

@Composable
fun TwoStepAuthCard(account: Account, onRestart: () -> Unit, onVerified: (Account) -> Unit) {
    var code by remember { mutableStateOf("") }
    var wrong by remember { mutableStateOf(false) }
    // System back on this card goes to onRestart, the same path as the "Use another account"
    // button.
    BackHandler(onBack = onRestart)

    LoginPage {
        Text("Two-step verification", style = MaterialTheme.typography.titleLarge)
        Text(
            "Enter the six-digit code your authenticator app shows for ${account.email}.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // Only digits are kept, up to six: pasting "12 34-567" leaves "123456". Any edit clears
        // the error, so the message disappears once the user starts retyping.
        FormField("Code", code, KeyboardType.NumberPassword) { v ->
            code = v.filter { it.isDigit() }.take(6)
            wrong = false
        }
        if (wrong) Text("That code is not right. Try the current one.", color = MaterialTheme.colorScheme.error)
        // The button is enabled only at exactly six digits. A wrong code keeps the entered digits
        // and shows the error; a right one hands the same account to onVerified.
        Button(
            onClick = { if (Totp.verify(account.totpSecret, code)) onVerified(account) else wrong = true },
            enabled = code.length == 6,
            modifier = Modifier.fillMaxWidth(),
        ) { Text("Verify") }
        TextButton(onClick = onRestart) { Text("Use another account") }
    }
}

@Composable
fun ForcePasswordChangeCard(
    account: Account,
    onRestart: () -> Unit,
    onDone: (current: String, new: String) -> Unit,
) {
    var current by remember { mutableStateOf("") }
    var new by remember { mutableStateOf("") }

    LoginPage {
        Text("Choose a new password", style = MaterialTheme.typography.titleLarge)
        Text(
            "The password of ${account.email} has to be changed before you go on.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        FormField("Current password", current, password = true) { current = it }
        FormField("New password", new, password = true) { new = it }
        // Both passwords go to onDone exactly as typed; this card only checks that neither is
        // empty.
        Button(
            onClick = { onDone(current, new) },
            enabled = current.isNotEmpty() && new.isNotEmpty(),
            modifier = Modifier.fillMaxWidth(),
        ) { Text("Change password") }
        TextButton(onClick = onRestart) { Text("Back to sign-in") }
    }
}
