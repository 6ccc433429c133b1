/*
 * Writes the directly editable profile fields and submits the rest as a change request, then bumps
 * a counter and toasts a message chosen by whether a request was sent.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.ProfileStore
import com.example.mobileappwithcotlin.data.UserProfile
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend

/** Persists the edited profile (direct fields) and queues the remaining changes as a change request
 *  for an admin, then clears the saving flag. A backend error is reported instead of crashing. */
internal suspend fun saveProfile(
    direct: UserProfile,
    saved: UserProfile,
    me: Account,
    changes: Map<String, Any?>,
    toast: (String) -> Unit,
    sent: MutableIntState,
    saving: MutableState<Boolean>,
) {
    try {
        // Skipped when nothing direct changed, so an unchanged profile causes no write.
        if (direct != saved) ProfileStore.save(me, direct)
        if (changes.isNotEmpty()) {
            ProfileStore.submitChangeRequest(me, changes)
        }
        // Reached only when both calls succeed, so the count tracks completed saves.
        sent.intValue++
        toast(if (changes.isEmpty()) "Profile saved" else "Sent to an admin. Your level changes once it's approved.")
    } catch (ex: Exception) {
        toast(FirebaseBackend.dataMessage(ex))
    }
    // Outside the try, so the flag clears after a success and after a caught error.
    saving.value = false
}
