/*
 * Stand-ins for Cloud Firestore's DocumentSnapshot, QuerySnapshot and SnapshotMetadata
 * (com.google.firebase.firestore): read-only copies of documents at one moment.
 */
package com.google.firebase.firestore

import com.google.firebase.Timestamp

class DocumentSnapshot internal constructor(
    val reference: DocumentReference,
    private val fields: Map<String, Any?>?,
) {
    val id: String get() = reference.id

    /** The in-memory database has no cache and no pending writes. */
    val metadata: SnapshotMetadata get() = SnapshotMetadata(false)

    /** The fields, or null when the document does not exist. */
    val data: Map<String, Any?>? get() = fields

    fun exists(): Boolean = fields != null

    /** The value at [field] (a dotted path reaches into maps), or null. */
    fun get(field: String): Any? = fieldAt(fields, field).takeIf { it !== Missing }

    fun getString(field: String): String? = get(field) as String?

    fun getLong(field: String): Long? = (get(field) as Number?)?.toLong()

    fun getDouble(field: String): Double? = (get(field) as Number?)?.toDouble()

    fun getBoolean(field: String): Boolean? = get(field) as Boolean?

    fun getTimestamp(field: String): Timestamp? = get(field) as Timestamp?

    override fun equals(other: Any?) =
        other is DocumentSnapshot && other.reference == reference && other.fields == fields

    override fun hashCode() = reference.hashCode() * 31 + fields.hashCode()

    override fun toString() = "DocumentSnapshot(${reference.path}, $fields)"
}

class QuerySnapshot internal constructor(
    private val results: List<DocumentSnapshot>,
) {
    val documents: List<DocumentSnapshot> get() = results

    val isEmpty: Boolean get() = results.isEmpty()

    fun size(): Int = results.size

    override fun equals(other: Any?) = other is QuerySnapshot && other.results == results

    override fun hashCode() = results.hashCode()
}

class SnapshotMetadata internal constructor(private val pendingWrites: Boolean) {
    fun hasPendingWrites(): Boolean = pendingWrites
}
