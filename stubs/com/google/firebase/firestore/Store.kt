/*
 * The in-memory database behind the Cloud Firestore stand-in (com.google.firebase.firestore):
 * documents by path, atomic commits of writes, and snapshot listeners that are told of every
 * change to what they watch. It takes the place of the Firestore server and its security rules.
 * Everything runs on the calling thread: a write's Task is complete when returned, and listeners
 * are called at once on registering and then from inside each write that changes their result.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import java.util.Date

/** One write of set (plain or merge), update or delete to the document at [path]. */
internal class Write(val path: String, val kind: Kind, val data: Any) {
    enum class Kind { SET, MERGE, UPDATE, DELETE }
}

/** Marks a field that a document does not have (null is a stored value). */
internal object Missing

internal class Store {
    /** Fields by document path; replaced whole by each commit, so snapshots can share them. */
    private var docs = mapOf<String, Map<String, Any?>>()
    private val watchers = mutableListOf<Watcher<*>>()

    fun read(path: String): Map<String, Any?>? = synchronized(this) { docs[path] }

    /** The documents directly in [collectionPath], as (path, fields). */
    fun collection(collectionPath: String): List<Pair<String, Map<String, Any?>>> = synchronized(this) {
        docs.filterKeys { it.substringBeforeLast('/') == collectionPath }.toList()
    }

    /** Applies [writes] all or none: a failing write throws and leaves the database as it was. */
    fun commit(writes: List<Write>): Unit = synchronized(this) {
        val next = docs.toMutableMap()
        for (w in writes) {
            val current = next[w.path]
            if (w.kind == Write.Kind.DELETE) {
                next.remove(w.path)
                continue
            }
            if (w.kind == Write.Kind.UPDATE && current == null) {
                throw FirebaseFirestoreException(
                    "No document to update: ${w.path}", FirebaseFirestoreException.Code.NOT_FOUND
                )
            }
            @Suppress("UNCHECKED_CAST")
            val data = w.data as Map<String, Any?>
            val fields = when (w.kind) {
                Write.Kind.SET -> merged(emptyMap(), data, merge = false, dotted = false)
                Write.Kind.MERGE -> merged(current.orEmpty(), data, merge = true, dotted = false)
                else -> merged(current.orEmpty(), data, merge = false, dotted = true)
            }
            if (current != null) checkUpdateRules(w.path, current, fields, next)
            next[w.path] = fields
        }
        docs = next
        watchers.toList().forEach { if (!it.removed) it.deliver() }
    }

    /**
     * Stands in for the server's security rule on rides: a ride may be updated to status
     * "ontrip" (the start) only when its pinAttempt equals the boarding PIN at
     * rides/{id}/secret/pin.
     */
    private fun checkUpdateRules(
        path: String,
        before: Map<String, Any?>,
        fields: Map<String, Any?>,
        docs: Map<String, Map<String, Any?>>,
    ) {
        if (!path.matches(Regex("rides/[^/]+")) || fields["status"] != "ontrip") return
        if (before["status"] == "ontrip") return
        val pin = docs["$path/secret/pin"]?.get("pin")
        if (pin == null || fields["pinAttempt"] != pin) {
            throw FirebaseFirestoreException(
                "Wrong boarding PIN", FirebaseFirestoreException.Code.PERMISSION_DENIED
            )
        }
    }

    /** Runs [block] with no other access in between, then commits the writes it held. */
    fun <T> transaction(block: (Transaction) -> T): T = synchronized(this) {
        val tx = Transaction()
        block(tx).also { commit(tx.writes) }
    }

    /** Calls [listener] with [read]'s result now and again whenever a commit changes it. */
    fun <T> listen(read: () -> T, listener: EventListener<T>): ListenerRegistration = synchronized(this) {
        val watcher = Watcher(read, listener)
        watchers += watcher
        watcher.deliver()
        ListenerRegistration {
            synchronized(this) {
                watcher.removed = true
                watchers -= watcher
            }
        }
    }

    /** A listener and the last snapshot it was given; it hears again only when that changes. */
    private class Watcher<T>(val read: () -> T, val listener: EventListener<T>) {
        var removed = false
        private var last: Any? = Missing

        fun deliver() {
            val now = read()
            if (now == last) return
            last = now
            listener.onEvent(now, null)
        }
    }

    /** Runs [block] now; a rejected write fails the returned Task. */
    fun <T> task(block: Store.() -> T): Task<T> = try {
        Tasks.forResult(block())
    } catch (e: FirebaseFirestoreException) {
        Tasks.forException(e)
    }

    /** [task] for writes, whose Task holds no value. */
    @Suppress("UNCHECKED_CAST")
    fun done(block: Store.() -> Unit): Task<Void> = task { block(); null as Void? } as Task<Void>
}

/**
 * [fields] with [data] written in. [dotted] keys are field paths into nested maps (update);
 * with [merge], nested maps merge into the stored ones instead of replacing them.
 */
private fun merged(
    fields: Map<String, Any?>,
    data: Map<String, Any?>,
    merge: Boolean,
    dotted: Boolean,
): Map<String, Any?> {
    val out = LinkedHashMap(fields)
    for ((key, value) in data) put(out, if (dotted) key.split('.') else listOf(key), value, merge)
    return out
}

@Suppress("UNCHECKED_CAST")
private fun put(map: MutableMap<String, Any?>, path: List<String>, value: Any?, merge: Boolean) {
    val key = path[0]
    val current = map[key]
    when {
        path.size > 1 -> map[key] = LinkedHashMap(current as? Map<String, Any?> ?: emptyMap())
            .also { put(it, path.drop(1), value, merge) }
        value is FieldValue -> map[key] = stored(value.resolve())
        value is Map<*, *> -> map[key] = merged(
            if (merge) current as? Map<String, Any?> ?: emptyMap() else emptyMap(),
            value as Map<String, Any?>, merge, dotted = false,
        )
        else -> map[key] = stored(value)
    }
}

/** The value at a dotted [field] path of [fields], or [Missing]. */
internal fun fieldAt(fields: Map<String, Any?>?, field: String): Any? =
    field.split('.').fold<String, Any?>(fields) { map, key ->
        if (map is Map<*, *> && map.containsKey(key)) map[key] else return Missing
    }

internal fun has(fields: Map<String, Any?>?, field: String) = fieldAt(fields, field) !== Missing

/** [value] as Firestore stores it: whole numbers as Long, fractions as Double, dates as Timestamp. */
internal fun stored(value: Any?): Any? = when (value) {
    is Int, is Short, is Byte -> (value as Number).toLong()
    is Float -> value.toDouble()
    is Date -> Timestamp(value)
    is List<*> -> value.map(::stored)
    is Map<*, *> -> value.entries.associate { (k, v) -> k to stored(v) }
    else -> value
}

/** Firestore equality: numbers equal by value; a [Missing] field equals nothing. */
internal fun sameValue(a: Any?, b: Any?): Boolean =
    a == b || (a is Number && b is Number && a.toDouble() == b.toDouble())

/** Firestore's order of values: null, booleans, numbers, timestamps, strings, then the rest. */
internal fun compareStored(a: Any?, b: Any?): Int {
    fun rank(v: Any?) = when (v) {
        null -> 0
        is Boolean -> 1
        is Number -> 2
        is Timestamp -> 3
        is String -> 4
        else -> 5
    }
    return when {
        rank(a) != rank(b) -> rank(a).compareTo(rank(b))
        a is Boolean -> a.compareTo(b as Boolean)
        a is Long && b is Long -> a.compareTo(b)
        a is Number -> a.toDouble().compareTo((b as Number).toDouble())
        a is Timestamp -> a.compareTo(b as Timestamp)
        a is String -> a.compareTo(b as String)
        else -> 0
    }
}
