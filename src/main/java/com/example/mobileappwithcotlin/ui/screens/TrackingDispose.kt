/*
 * Disposable-effect result that removes two Firestore listener registrations on dispose.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import com.google.firebase.firestore.ListenerRegistration
import kotlin.jvm.internal.Ref

class TrackingDispose(
    private val registration: ListenerRegistration,
    private val pinRegistration: Ref.ObjectRef<ListenerRegistration?>,
) : DisposableEffectResult {
    override fun dispose() {
        // The pin slot is read at dispose time, so a registration assigned after creation is still
        // removed, and null is skipped.
        registration.remove(); pinRegistration.element?.remove()
    }
}
