/*
 * Stand-ins for Cloud Firestore's listener types (com.google.firebase.firestore): EventListener,
 * ListenerRegistration and MetadataChanges.
 */
package com.google.firebase.firestore

/** Receives a snapshot, or an error, each time the watched data changes. */
fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

/** Returned by addSnapshotListener; remove() stops the listener. */
fun interface ListenerRegistration {
    fun remove()
}

/** Whether a listener also fires on metadata-only changes. */
enum class MetadataChanges { EXCLUDE, INCLUDE }
