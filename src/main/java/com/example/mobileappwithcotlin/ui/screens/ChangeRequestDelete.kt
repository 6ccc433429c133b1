/*
 * Deletes the change request by its uid and turns any thrown exception into a toast built by the
 * backend's message helper.
 */
package com.example.mobileappwithcotlin.ui.screens

import com.example.mobileappwithcotlin.data.ChangeRequest
import com.example.mobileappwithcotlin.data.ProfileStore
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend

/** Deletes a pending change request; a backend error is reported instead of crashing. */
internal suspend fun deleteRequestOrReport(request: ChangeRequest, toast: (String) -> Unit) {
    try {
        // Only the uid is used to find the record.
        ProfileStore.deleteChangeRequest(request.uid)
    } catch (ex: Exception) {
        toast(FirebaseBackend.dataMessage(ex))
    }
}
