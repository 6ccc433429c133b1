/*
 * Encodes a picked image on the IO dispatcher, uploads it for the given account and document kind,
 * and reports each outcome through the toast callback; the caller's uploading flag is cleared on
 * every exit.
 */
package com.example.mobileappwithcotlin.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.DocKind
import com.example.mobileappwithcotlin.data.ProfilePhoto
import com.example.mobileappwithcotlin.data.ProfileStore
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Encodes a picked document off the main thread and sends it for approval.
 * Whatever the outcome, the row stops showing as uploading.
 */
suspend fun uploadDocumentPick(
    toast: (String) -> Unit,
    account: Account,
    kind: DocKind,
    context: Context,
    uri: Uri,
    uploading: MutableState<Boolean>,
) {
    try {
        val encoded = withContext(Dispatchers.IO) { ProfilePhoto.encodeDocument(context, uri) }
        // Null means the image couldn't be read; the flag is reset here because this return skips
        // the final reset.
        if (encoded == null) {
            toast("Couldn't read that image. Try another one.")
            uploading.value = false
            return
        }
        ProfileStore.uploadDocument(account, kind, encoded)
        toast("${kind.label} sent to an admin to check")
    } catch (e: Exception) {
        // Any exception from encoding or upload becomes a user message instead of escaping.
        toast(FirebaseBackend.dataMessage(e))
    }
    uploading.value = false
}
