/*
 * Keeps preferences in a mutable map behind the read API of Preferences. A flag is set at construction, and
 * while it is set, every write goes through checkNotFrozen and reports a failure. Reads and the whole-map view
 * hand out copies of byte arrays, so callers never share a stored array. Writes likewise copy byte
 * arrays, and store sets as unmodifiable snapshots. Equality compares contents, with byte arrays
 * compared by their bytes, and hashCode is built to agree with that.
 */
package androidx.datastore.preferences.core

import java.util.Collections
import unnamed.AtomicFlag
import unnamed.Errors

/**
 * Mutable [Preferences] implementation. The underlying implementation
 * can be guarded against modifications which makes it immutable. The underlying implementation
 * is a [LinkedHashMap] by default, so it keeps keys in insertion order.
 */
internal class MutablePreferences
/**
 * Creates a new [MutablePreferences] instance with the given underlying map.
 */
constructor(
    @JvmField val preferencesMap: MutableMap<Preferences.Key<*>, Any?>,
    isGuarded: Boolean
) : Preferences() {
    // Starts at isGuarded; remove and set check it through checkNotFrozen before touching the map.
    @JvmField val frozen = AtomicFlag(isGuarded)

    // mutableMapOf gives a LinkedHashMap, so iteration follows insertion order.
    constructor(isGuarded: Boolean) : this(mutableMapOf(), isGuarded)

    /**
     * Checks if the underlying structure is marked as frozen and reports a failure if it is.
     */
    fun checkNotFrozen() {
        if (!frozen.flag.get()) {
            return
        }
        Errors.fail("Do mutate preferences once returned to DataStore.")
    }

    // A byte array comes back as a copy, so editing the result leaves the stored value unchanged;
    // other values are returned as stored.
    override fun <T> get(key: Preferences.Key<T>): T? {
        @Suppress("UNCHECKED_CAST")
        val value = preferencesMap[key] as T?
        return when (value) {
            is ByteArray -> value.copyOf() as T?
            else -> value
        }
    }

    override fun <T> contains(key: Preferences.Key<T>): Boolean =
        preferencesMap.containsKey(key)

    // Builds a fresh map on each call, so later writes to this instance do not appear in the
    // returned map.
    override fun asMap(): Map<Preferences.Key<*>, Any?> =
        Collections.unmodifiableMap<Preferences.Key<*>, Any?> (
            preferencesMap.asSequence().associateBy(
                { it.key },
                { if (it.value is ByteArray) (it.value as ByteArray).copyOf() else it.value }
            )
        )

    // Returns the removed value, or null when the key was absent.
    fun <T> remove(key: Preferences.Key<T>): T? {
        checkNotFrozen()
        @Suppress("UNCHECKED_CAST")
        return preferencesMap.remove(key) as T?
    }

    /**
     * Sets the preference value of the given [key]; a `null` value removes it.
     */
    fun <T> set(key: Preferences.Key<T>, value: T?) {
        checkNotFrozen()
        // A null value deletes the key, so get then returns null and contains returns false.
        if (value == null) {
            remove(key)
        } else {
            when (value) {
                is Set<*> -> {
                    // toSet copies the elements, so later changes to the caller's set do not reach
                    // the stored one.
                    preferencesMap[key] = Collections.unmodifiableSet(value.toSet())
                }
                is ByteArray -> preferencesMap[key] = value.copyOf()
                else -> preferencesMap[key] = value
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is MutablePreferences) {
            return false
        }
        if (other.preferencesMap === preferencesMap) {
            return true
        }

        if (other.preferencesMap.size != preferencesMap.size) {
            return false
        }

        // We've already tested reference equality, now we need to test for have the same values.
        if (other.preferencesMap.isEmpty()) {
            return true
        }

        // The sizes already match, so checking every entry of other against this map covers both
        // directions; a key missing here reads as null and makes the maps unequal.
        for ((key, value) in other.preferencesMap) {
            val otherValue = preferencesMap[key]
            val areValuesEqual = when {
                otherValue == null -> false
                // Byte arrays compare by content, so [1, 2] equals a separate [1, 2].
                value is ByteArray -> otherValue is ByteArray &&
                        value.contentEquals(otherValue)
                else -> value == otherValue
            }
            if (!areValuesEqual) {
                return false
            }
        }

        return true
    }

    override fun hashCode(): Int {
        var hashCode = 0
        // The sum ignores keys and order, so equal maps always get equal hashes; for example,
        // values 3 and 4 give 3 + 4 = 7.
        for ((_, value) in preferencesMap) {
            val valueHash = when (value) {
                is ByteArray -> value.contentHashCode()
                else -> value.hashCode()
            }
            hashCode += valueHash
        }

        return hashCode
    }

    // Prints one indented "name = value" line per entry between braces, showing byte arrays by
    // their contents.
    override fun toString(): String {
        return preferencesMap.entries.joinToString(
            prefix = "{\n",
            postfix = "\n}",
            separator = ",\n"
        ) {
            val value = when (val v = it.value) {
                is ByteArray -> "${v.contentToString()}"
                else -> "$v"
            }
            "  ${it.key.name} = $value"
        }
    }
}
