/*
 * Stand-in for Cloud Firestore's DocumentReference (com.google.firebase.firestore): a document
 * path in the in-memory database, with its reads, writes and snapshot listeners. Writes complete
 * before their Task is returned.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class DocumentReference internal constructor(
    val firestore: FirebaseFirestore,
    /** The slash-separated path, e.g. `rides/abc/secret/pin`. */
    val path: String,
) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(firestore, "$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> = firestore.store.task { snapshot() }

    /** Replaces the document with [data] (a map), creating it if missing. */
    fun set(data: Any): Task<Void> = write(Write.Kind.SET, data)

    /** With [SetOptions.merge], writes only the given fields, creating the document if missing. */
    fun set(data: Any, options: SetOptions): Task<Void> =
        write(if (options.merge) Write.Kind.MERGE else Write.Kind.SET, data)

    /** Changes the given fields; fails with NOT_FOUND when the document does not exist. */
    fun update(data: Map<String, Any?>): Task<Void> = write(Write.Kind.UPDATE, data)

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        update(pairsToMap(field, value, moreFieldsAndValues))

    fun delete(): Task<Void> = write(Write.Kind.DELETE, emptyMap<String, Any?>())

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        addSnapshotListener(MetadataChanges.EXCLUDE, listener)

    fun addSnapshotListener(
        metadataChanges: MetadataChanges,
        listener: EventListener<DocumentSnapshot>,
    ): ListenerRegistration = firestore.store.listen({ snapshot() }, listener)

    internal fun snapshot() = DocumentSnapshot(this, firestore.store.read(path))

    private fun write(kind: Write.Kind, data: Any): Task<Void> =
        firestore.store.done { commit(listOf(Write(path, kind, data))) }

    override fun equals(other: Any?) =
        other is DocumentReference && other.firestore === firestore && other.path == path

    override fun hashCode() = path.hashCode()

    override fun toString() = "DocumentReference($path)"
}

/** update(field, value, field, value, ...) as a map. */
internal fun pairsToMap(field: String, value: Any?, more: Array<out Any?>): Map<String, Any?> =
    mapOf(field to value) + more.toList().chunked(2) { (f, v) -> f as String to v }
