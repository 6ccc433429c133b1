/*
 * SavedPlacesScreen: the member's saved places, kept in the backend. A spot picked in the
 * LocationPicker opens the save dialog; a place's edit button opens the same dialog on it, to
 * rename it, and its delete button the delete dialog. The editor is three states (the picked spot, the
 * place being edited and the name); savedPlacesFinish clears them, which closes the dialog. The
 * fixed texts are the lambdas of ComposableSingletons$AccountScreensKt.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Place
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.mobileappwithcotlin.AppState
import com.example.mobileappwithcotlin.data.Place
import com.example.mobileappwithcotlin.data.geo.Spot
import com.example.mobileappwithcotlin.data.remote.PassengerActions
import com.example.mobileappwithcotlin.ui.components.IconBubble
import com.example.mobileappwithcotlin.ui.components.LocationPicker
import com.example.mobileappwithcotlin.ui.components.SectionHeader
import com.example.mobileappwithcotlin.ui.components.rememberToast
import com.example.mobileappwithcotlin.ui.theme.teal
import kotlinx.coroutines.launch

/** Closes the place editor: nothing picked, no place being edited, no name. */
internal fun savedPlacesFinish(picked: MutableState<Spot?>, editing: MutableState<Place?>, name: MutableState<String>) {
    // The save dialog is shown only while picked is non-null, so clearing it here is what closes
    // the dialog; editing and name are reset so the next pick starts as a fresh save.
    picked.value = null
    editing.value = null
    name.value = ""
}

@Composable
fun SavedPlacesScreen(state: AppState) {
    // Nothing is drawn without a signed-in user; the uid keys the list and the backend watch
    // below.
    val uid = state.currentUser?.id ?: return
    val scope = rememberCoroutineScope()
    val toast = rememberToast()
    // Keyed on uid, so a different user starts from an empty list instead of seeing the previous
    // user's places.
    var places by remember(uid) { mutableStateOf<List<Place>>(emptyList()) }
    // The watch pushes each backend list into places. Its registration is the effect's result,
    // which Compose disposes when uid changes or the screen leaves.
    DisposableEffect(uid) { RegistrationDisposable(PassengerActions.watchPlaces(uid) { places = it }) }
    // The editor states are kept as MutableState objects rather than delegated vars, so the same
    // instances can be handed to LocationPicker and to the finish action.
    val picked = remember { mutableStateOf<Spot?>(null) }
    val editing = remember { mutableStateOf<Place?>(null) }
    val name = remember { mutableStateOf("") }
    // One instance is built over the same three states and reused as the dialog's dismiss, its
    // cancel button and the step after a save.
    val finish = remember { SavedPlacesFinishAction(picked, editing, name) }
    var deleting by remember { mutableStateOf<Place?>(null) }

    OverlayPage("Saved places", state::back) {
        SectionHeader("Add a place")
        // The picker is given picked itself, so a spot chosen there makes picked non-null and
        // opens the save dialog below.
        LocationPicker(picked)
        if (places.isEmpty()) Text("No saved places yet.", color = MaterialTheme.colorScheme.onSurfaceVariant)
        places.forEach { p ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconBubble(p.icon, p.color, size = 40.dp, rounded = true)
                Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                    Text(p.name, style = MaterialTheme.typography.titleSmall)
                    Text(p.address, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                }
                // Editing fills all three states at once: the place to replace, its spot (which
                // opens the dialog) and its current name as the starting text.
                IconButton(onClick = { editing.value = p; picked.value = p.spot; name.value = p.name }) {
                    Icon(Icons.Rounded.Edit, contentDescription = "Edit ${p.name}")
                }
                IconButton(onClick = { deleting = p }) { Icon(Icons.Rounded.Delete, contentDescription = "Delete ${p.name}") }
            }
        }
    }

    // picked is read once into a local value, so the dialog and its confirm handler use a stable,
    // non-null spot.
    val spot = picked.value
    if (spot != null) {
        // Confirming reads editing before finish() clears it. An edit keeps the old icon and
        // colour, while a new place gets the Place icon and teal. The address and coordinates
        // always come from the picked spot, and the old place goes to savePlace alongside the new
        // one.
        AlertDialog(
            onDismissRequest = finish,
            title = { Text(editing.value?.let { "Edit ${it.name}" } ?: "Save this place") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Shows the picked spot's label, so the user sees which location is being
                    // saved.
                    Text(spot.label, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    OutlinedTextField(name.value, { name.value = it }, label = { Text("Name") }, singleLine = true)
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        val old = editing.value
                        val place = Place(
                            name.value.trim(), spot.address, old?.icon ?: Icons.Rounded.Place, old?.color ?: teal,
                            spot.lat, spot.lng,
                        )
                        finish()
                        scope.launch { toastFailure(toast) { PassengerActions.savePlace(uid, place, old) } }
                    },
                    enabled = name.value.isNotBlank(),
                    content = accountTexts.`lambda$155631264`.asScoped<RowScope>(),
                )
            },
            dismissButton = { TextButton(onClick = finish, content = accountTexts.`lambda$573519966`.asScoped<RowScope>()) },
        )
    }
    // The delete dialog closes before the backend call, and any failure of deletePlace goes to
    // toastFailure.
    deleting?.let { p ->
        AlertDialog(
            onDismissRequest = { deleting = null },
            title = { Text("Delete ${p.name}?") },
            text = accountTexts.`lambda$_1779019544`.asSlot(),
            confirmButton = {
                TextButton(
                    onClick = {
                        deleting = null
                        scope.launch { toastFailure(toast) { PassengerActions.deletePlace(uid, p) } }
                    },
                    content = accountTexts.`lambda$299679344`.asScoped<RowScope>(),
                )
            },
            dismissButton = { TextButton(onClick = { deleting = null }, content = accountTexts.`lambda$905454126`.asScoped<RowScope>()) },
        )
    }
}
