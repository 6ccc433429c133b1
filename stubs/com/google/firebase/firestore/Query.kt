/*
 * Stand-ins for Cloud Firestore's Query and CollectionReference (com.google.firebase.firestore):
 * filters, ordering and a limit over one collection of the in-memory database, read once or
 * watched by snapshot listeners.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

open class Query internal constructor(
    val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<(Map<String, Any?>) -> Boolean> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val maxCount: Long? = null,
) {
    enum class Direction { ASCENDING, DESCENDING }

    /** Documents whose [field] holds [value] (numbers compare by value). */
    fun whereEqualTo(field: String, value: Any?): Query =
        where { sameValue(fieldAt(it, field), stored(value)) }

    /** Documents whose [field] holds one of [values]. */
    fun whereIn(field: String, values: List<Any?>): Query =
        where { doc -> values.any { sameValue(fieldAt(doc, field), stored(it)) } }

    /** Orders by [field]; documents without the field are left out, as Firestore does. */
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query =
        Query(firestore, collectionPath, filters + { has(it, field) }, orders + (field to direction), maxCount)

    fun limit(limit: Long): Query = Query(firestore, collectionPath, filters, orders, limit)

    fun get(): Task<QuerySnapshot> = firestore.store.task { snapshot() }

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.store.listen({ snapshot() }, listener)

    private fun where(test: (Map<String, Any?>) -> Boolean) =
        Query(firestore, collectionPath, filters + test, orders, maxCount)

    /** The result now: filtered, ordered (then by document id, as Firestore does) and limited. */
    internal fun snapshot(): QuerySnapshot {
        fun sign(direction: Direction?) = if (direction == Direction.DESCENDING) -1 else 1
        val order = Comparator<DocumentSnapshot> { a, b ->
            orders.firstNotNullOfOrNull { (field, direction) ->
                (sign(direction) * compareStored(a.get(field), b.get(field))).takeIf { it != 0 }
            } ?: (sign(orders.lastOrNull()?.second) * a.id.compareTo(b.id))
        }
        val results = firestore.store.collection(collectionPath)
            .filter { (_, fields) -> filters.all { it(fields) } }
            .map { (path, fields) -> DocumentSnapshot(DocumentReference(firestore, path), fields) }
            .sortedWith(order)
        return QuerySnapshot(maxCount?.let { results.take(it.toInt()) } ?: results)
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
    Query(firestore, path) {
    /** A new document with a generated id. */
    fun document(): DocumentReference = document(FirebaseFirestore.autoId())

    fun document(documentPath: String): DocumentReference =
        DocumentReference(firestore, "$collectionPath/$documentPath")

    /** Creates a document with a generated id holding [data]. */
    fun add(data: Any): Task<DocumentReference> =
        document().let { ref ->
            firestore.store.task { commit(listOf(Write(ref.path, Write.Kind.SET, data))); ref }
        }
}
