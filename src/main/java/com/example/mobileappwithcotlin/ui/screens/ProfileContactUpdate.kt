/*
 * Updates just the contact number on a copy of the last saved profile, carries the WhatsApp number
 * along when the two matched, and toasts the result.
 */
package com.example.mobileappwithcotlin.ui.screens

import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.ProfileStore
import com.example.mobileappwithcotlin.data.UserProfile
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend

/** Saves the contact number without touching any other field. The WhatsApp
 *  number is kept in sync only when it was the same as the contact number. A backend error is reported
 *  instead of crashing. */
internal suspend fun updateContactNumber(
    saved: UserProfile,
    number: String,
    me: Account,
    toast: (String) -> Unit,
) {
    try {
        val whatsapp =
            if (saved.whatsappNumber == saved.contactNumber) number else saved.whatsappNumber
        ProfileStore.save(me, saved.copy(contactNumber = number, whatsappNumber = whatsapp))
        toast("Contact number updated")
    } catch (ex: Exception) {
        toast(FirebaseBackend.dataMessage(ex))
    }
}
