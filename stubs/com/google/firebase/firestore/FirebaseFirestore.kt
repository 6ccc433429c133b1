/*
 * Stand-in for Cloud Firestore's FirebaseFirestore (com.google.firebase.firestore): the entry
 * point to one in-memory database that lives in this process (see Store.kt), shared by every
 * caller of getInstance().
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import kotlin.random.Random

class FirebaseFirestore private constructor() {
    internal val store = Store()

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    fun document(documentPath: String): DocumentReference = DocumentReference(this, documentPath)

    /**
     * Runs [updateFunction] alone against the database and commits its writes together. The Task
     * fails with the function's exception, or a failed write's, and then nothing is written.
     */
    fun <TResult> runTransaction(updateFunction: Transaction.Function<TResult>): Task<TResult> = try {
        Tasks.forResult(store.transaction { updateFunction.apply(it) })
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    companion object {
        private val default by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = default

        private const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

        /** A 20-character document id, as Firestore generates. */
        internal fun autoId(): String = String(CharArray(20) { ID_CHARS[Random.nextInt(ID_CHARS.length)] })
    }
}
