/*
 * Stand-in for Cloud Firestore's Transaction (com.google.firebase.firestore): reads see the
 * database as it is; writes are held and committed together when the transaction's function
 * returns.
 */
package com.google.firebase.firestore

class Transaction internal constructor() {
    internal val writes = mutableListOf<Write>()

    /** The body of FirebaseFirestore.runTransaction. */
    fun interface Function<TResult> {
        fun apply(transaction: Transaction): TResult
    }

    fun get(documentRef: DocumentReference): DocumentSnapshot = documentRef.snapshot()

    fun set(documentRef: DocumentReference, data: Any): Transaction =
        hold(documentRef, Write.Kind.SET, data)

    fun update(documentRef: DocumentReference, data: Map<String, Any?>): Transaction =
        hold(documentRef, Write.Kind.UPDATE, data)

    fun delete(documentRef: DocumentReference): Transaction =
        hold(documentRef, Write.Kind.DELETE, emptyMap<String, Any?>())

    private fun hold(ref: DocumentReference, kind: Write.Kind, data: Any) =
        apply { writes += Write(ref.path, kind, data) }
}
