/*
 * Stand-in for Cloud Firestore's FirebaseFirestoreException (com.google.firebase.firestore): the
 * error a failed read or write reports, with the Firestore status code.
 */
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

class FirebaseFirestoreException(detailMessage: String, val code: Code) :
    FirebaseException(detailMessage) {

    /** The Firestore status codes the app tells apart. */
    enum class Code { NOT_FOUND, PERMISSION_DENIED, UNAVAILABLE }
}
