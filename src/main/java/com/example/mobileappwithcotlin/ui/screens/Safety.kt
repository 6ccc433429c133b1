/*
 * SafetyScreen: the help panel that sends an SOS (after the emergency dialog it files a critical
 * incident for the admins, tied to the current ride when there is one), the verification
 * checklist, and the trusted contacts an alert reaches, added through their dialog. The fixed
 * texts are the lambdas of ComposableSingletons$AccountScreensKt.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.mobileappwithcotlin.AppState
import com.example.mobileappwithcotlin.data.remote.PassengerActions
import com.example.mobileappwithcotlin.ui.components.IconBubble
import com.example.mobileappwithcotlin.ui.components.SectionHeader
import com.example.mobileappwithcotlin.ui.components.rememberToast
import com.example.mobileappwithcotlin.ui.theme.danger
import com.example.mobileappwithcotlin.ui.theme.mint
import com.example.mobileappwithcotlin.ui.theme.teal
import kotlinx.coroutines.launch

@Composable
fun SafetyScreen(state: AppState) {
    // Without a signed-in user the screen draws nothing; the user captured here is the one the SOS
    // report is filed for.
    val me = state.currentUser ?: return
    val scope = rememberCoroutineScope()
    val toast = rememberToast()
    // Two local flags each open one dialog below: sos the emergency confirmation, adding the
    // new-contact form.
    var sos by remember { mutableStateOf(false) }
    var adding by remember { mutableStateOf(false) }

    OverlayPage("Safety", state::back) {
        // Tapping the red panel only raises the confirmation dialog; nothing is sent until its
        // confirm button is pressed.
        Surface(
            onClick = { sos = true },
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.extraLarge,
            color = danger,
        ) {
            Column(Modifier.padding(vertical = 28.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                accountTexts.`lambda$_331843192`.asSlot()()
            }
        }
        Surface(Modifier.fillMaxWidth(), shape = MaterialTheme.shapes.large, color = mint) {
            Column(Modifier.padding(20.dp), content = accountTexts.`lambda$1289666689`.asScoped<ColumnScope>())
        }
        SectionHeader("Trusted contacts", "Add") { adding = true }
        // The empty hint and the contact rows come from the same collection, so removing the last
        // contact brings the hint back on the next recomposition.
        if (state.trustedContacts.isEmpty()) {
            Text("Add the people an SOS should reach.", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // The rows are drawn from a copy of the collection, while the delete buttons act on
        // state.trustedContacts itself.
        state.trustedContacts.toList().forEach { contact ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconBubble(Icons.Rounded.Person, teal, size = 40.dp)
                Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                    // A contact is a pair of name then phone, in the order the add dialog stores
                    // them.
                    Text(contact.first, style = MaterialTheme.typography.titleSmall)
                    Text(contact.second, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                // Removes an entry equal to this pair, matching both name and phone, so two
                // contacts with the same name but different numbers stay apart.
                IconButton(onClick = { state.trustedContacts.remove(contact) }) {
                    Icon(Icons.Rounded.Delete, contentDescription = "Remove ${contact.first}")
                }
            }
        }
    }

    // The message counts the current contacts, so with 2 saved it reads "The safety team gets your
    // alert at once, and so do your 2 trusted contacts."; with none it ends after "at once.".
    if (sos) {
        AlertDialog(
            onDismissRequest = { sos = false },
            icon = accountTexts.`lambda$_635675458`.asSlot(),
            title = accountTexts.`lambda$_1109701441`.asSlot(),
            text = {
                Text(
                    "The safety team gets your alert at once" +
                        if (state.trustedContacts.isEmpty()) "." else ", and so do your ${state.trustedContacts.size} trusted contacts.",
                )
            },
            confirmButton = {
                Button(
                    onClick = {
                        sos = false
                        scope.launch {
                            // The dialog is closed before the coroutine starts. The success toast
                            // runs only after reportIncident returns, so a thrown failure skips it
                            // and is left to toastFailure.
                            toastFailure(toast) {
                                // The current state.rideId is passed with the report, tying the
                                // incident to the ride in progress.
                                PassengerActions.reportIncident(me, "SOS from the safety screen", state.rideId)
                                toast("Emergency alert sent")
                            }
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = danger),
                    content = accountTexts.`lambda$_892184405`.asScoped<RowScope>(),
                )
            },
            dismissButton = { TextButton(onClick = { sos = false }, content = accountTexts.`lambda$_1592709062`.asScoped<RowScope>()) },
        )
    }
    if (adding) {
        // Name and phone are remembered inside the if, so they leave the composition when the
        // dialog closes and the next opening starts with both fields empty.
        var name by remember { mutableStateOf("") }
        var phone by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { adding = false },
            title = accountTexts.`lambda$1415320424`.asSlot(),
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(name, { name = it }, label = { Text("Name") }, singleLine = true)
                    OutlinedTextField(phone, { phone = it }, label = { Text("Phone number") }, singleLine = true)
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        state.trustedContacts.add(name.trim() to phone.trim())
                        adding = false
                    },
                    enabled = name.isNotBlank() && phone.isNotBlank(),
                    content = accountTexts.`lambda$1646337185`.asScoped<RowScope>(),
                )
            },
            dismissButton = { TextButton(onClick = { adding = false }, content = accountTexts.`lambda$1101464611`.asScoped<RowScope>()) },
        )
    }
}
