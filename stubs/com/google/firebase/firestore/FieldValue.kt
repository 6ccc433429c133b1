/*
 * Stand-ins for Cloud Firestore's FieldValue and SetOptions (com.google.firebase.firestore):
 * sentinels that a write resolves against the stored document, and the merge option of set().
 */
package com.google.firebase.firestore

import com.google.firebase.Timestamp

/** A sentinel value for a field in set() or update() data. */
abstract class FieldValue internal constructor() {

    /** The value the field takes, given what it holds now ([current]; null when absent). */
    internal abstract fun resolve(current: Any?): Any?

    /** The sentinel of delete(); a write drops the field it is given for. */
    internal object Delete : FieldValue() {
        override fun resolve(current: Any?): Any? = null
    }

    companion object {
        /** The server's time of the write, stored as a Timestamp. */
        @JvmStatic
        fun serverTimestamp(): FieldValue = of { Timestamp.now() }

        /** Removes the field. */
        @JvmStatic
        fun delete(): FieldValue = Delete

        /** Adds [l] to the stored number (a missing or non-number field counts as 0). */
        @JvmStatic
        fun increment(l: Long): FieldValue = of { ((it as? Number)?.toLong() ?: 0L) + l }

        /** Adds each element not yet in the stored array. */
        @JvmStatic
        fun arrayUnion(vararg elements: Any?): FieldValue =
            of { current -> listIn(current).let { list -> list + elements.map(::stored).filter { it !in list } } }

        /** Removes every instance of each element from the stored array. */
        @JvmStatic
        fun arrayRemove(vararg elements: Any?): FieldValue =
            of { current -> listIn(current).filter { it !in elements.map(::stored) } }

        private fun listIn(current: Any?): List<Any?> = current as? List<*> ?: emptyList()

        private fun of(f: (Any?) -> Any?) = object : FieldValue() {
            override fun resolve(current: Any?) = f(current)
        }
    }
}

/** Options of set(): merge() writes the given fields into the document instead of replacing it. */
class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        @JvmStatic
        fun merge(): SetOptions = SetOptions(true)
    }
}
