/*
 * A read-only view of typed preferences. Values are looked up by a key that wraps a string name,
 * and all entries can also be read as one map.
 */
package androidx.datastore.preferences.core

/**
 * A typed key-value container.
 *
 * Keys of type [Key] are used to access preference values.
 */
public abstract class Preferences {
    /**
     * Gets the preference value for the given [key], or `null` if not set.
     */
    public abstract operator fun <T> get(key: Key<T>): T?

    /**
     * Returns whether or not this [Preferences] contains the given [key].
     */
    public abstract operator fun <T> contains(key: Key<T>): Boolean

    /** Returns all the preferences as an unmodifiable Map. */
    public abstract fun asMap(): Map<Key<*>, Any?>

    /**
     * Key to access values in a [Preferences] object.
     */
    public class Key<T>(
        /** The name of this key. */
        @JvmField val name: String
    ) {
        // Only the name is compared, so the type parameter is ignored: Key<Int>("x") equals
        // Key<String>("x"), and both address the same entry.
        override fun equals(other: Any?): Boolean {
            return when (other) {
                is Key<*> -> name == other.name
                else -> false
            }
        }

        override fun hashCode(): Int {
            return name.hashCode()
        }

        override fun toString(): String {
            return name
        }
    }
}
