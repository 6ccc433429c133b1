/*
 * Stand-ins for Cloud Firestore's FieldValue and SetOptions (com.google.firebase.firestore):
 * the server-time sentinel a write resolves, and the merge option of set().
 */
package com.google.firebase.firestore

import com.google.firebase.Timestamp

/** A sentinel value for a field in set() or update() data; a write stores what it resolves to. */
class FieldValue private constructor(internal val resolve: () -> Any?) {
    companion object {
        /** The server's time of the write, stored as a Timestamp. */
        @JvmStatic
        fun serverTimestamp(): FieldValue = FieldValue { Timestamp.now() }
    }
}

/** Options of set(): merge() writes the given fields into the document instead of replacing it. */
class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        @JvmStatic
        fun merge(): SetOptions = SetOptions(true)
    }
}
