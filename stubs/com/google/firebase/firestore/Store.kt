/*
 * The in-memory database behind the Cloud Firestore stand-in (com.google.firebase.firestore):
 * documents by path, atomic commits of writes, and snapshot listeners that are told of every
 * change to what they watch. It takes the place of the Firestore server and its security rules.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

/** One write of set (plain or merge), update or delete to the document at [path]. */
internal class Write(val path: String, val kind: Kind, val data: Any) {
    enum class Kind { SET, MERGE, UPDATE, DELETE }
}

/** Marks a field that a document does not have (null is a stored value). */
internal object Missing

internal class Store {
    fun read(path: String): Map<String, Any?>? = TODO()

    fun commit(writes: List<Write>): Unit = TODO()

    fun <T> transaction(block: (Transaction) -> T): T = TODO()

    fun <T> listen(read: () -> T, listener: EventListener<T>): ListenerRegistration = TODO()

    fun <T> task(block: Store.() -> T): Task<T> = TODO()

    /** [task] for writes, whose Task holds no value. */
    @Suppress("UNCHECKED_CAST")
    fun done(block: Store.() -> Unit): Task<Void> = task { block(); null as Void? } as Task<Void>
}

/** The value at a dotted [field] path of [fields], or [Missing]. */
internal fun fieldAt(fields: Map<String, Any?>?, field: String): Any? = TODO()

internal fun has(fields: Map<String, Any?>, field: String) = fieldAt(fields, field) !== Missing

/** [value] as Firestore stores it: whole numbers as Long, fractions as Double, dates as Timestamp. */
internal fun stored(value: Any?): Any? = TODO()

/** Firestore equality: numbers equal by value. */
internal fun sameValue(a: Any?, b: Any?): Boolean = TODO()
