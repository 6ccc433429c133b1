/*
 * Runs the password-change call with the dialog's typed values, then routes the outcome either to
 * the inline error state or to a toast followed by the close callback.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.MutableState
import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.ProfileStore

/** Changes the signed-in user's password, reporting failures inline and closing the
 *  dialog on success. Clears the busy flag in both outcomes. */
internal suspend fun submitPasswordChange(
    account: Account,
    toast: (String) -> Unit,
    onDone: () -> Unit,
    current: MutableState<String>,
    newPw: MutableState<String>,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    val message = ProfileStore.changePassword(account, current.value, newPw.value)
    busy.value = false
    // A non-null message means the change failed, and null means it succeeded.
    if (message != null) {
        error.value = message
    } else {
        toast("Password changed")
        onDone()
    }
}
