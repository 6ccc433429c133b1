/*
 * Wraps a Firestore listener registration as a DisposableEffectResult, so an effect can return it
 * and the listener is removed on dispose.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import com.google.firebase.firestore.ListenerRegistration

/** Removes the listener registration when the effect leaves composition. */
internal class RegistrationDisposable(private val registration: ListenerRegistration) :
    DisposableEffectResult {
    override fun dispose() {
        registration.remove()
    }
}
