/*
 * Stand-in for Cloud Firestore's FirebaseFirestoreException (com.google.firebase.firestore): the
 * error a failed read or write reports, with the Firestore status code.
 */
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

class FirebaseFirestoreException(detailMessage: String, val code: Code) :
    FirebaseException(detailMessage) {

    /** Firestore's status codes. */
    enum class Code {
        OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, DEADLINE_EXCEEDED, NOT_FOUND, ALREADY_EXISTS,
        PERMISSION_DENIED, RESOURCE_EXHAUSTED, FAILED_PRECONDITION, ABORTED, OUT_OF_RANGE,
        UNIMPLEMENTED, INTERNAL, UNAVAILABLE, DATA_LOSS, UNAUTHENTICATED
    }
}
