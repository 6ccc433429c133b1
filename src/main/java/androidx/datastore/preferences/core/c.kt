/*
 * A read-only view of typed preferences. Values are looked up by a key that wraps a string name,
 * and all entries can also be read as one map.
 */
package androidx.datastore.preferences.core

/**
 * A typed key-value container.
 *
 * Keys of type [a] are used to access preference values.
 */
public abstract class c {
    /**
     * Gets the preference value for the given [key], or `null` if not set.
     */
    public abstract fun <T> c(key: a<T>): T?

    /**
     * Returns whether or not this [c] contains the given [key].
     */
    public abstract fun <T> b(key: a<T>): Boolean

    /** Returns all the preferences as an unmodifiable Map. */
    public abstract fun a(): Map<a<*>, Any?>

    /**
     * Key to access values in a [c] object.
     */
    public class a<T>(@JvmField val a: String) {
        /** The name of this key. */
        public fun a(): String = a

        // Only the name is compared, so the type parameter is ignored: a<Int>("x") equals
        // a<String>("x"), and both address the same entry.
        override fun equals(other: Any?): Boolean {
            return when (other) {
                is a<*> -> a == other.a
                else -> false
            }
        }

        override fun hashCode(): Int {
            return a.hashCode()
        }

        override fun toString(): String {
            return a
        }
    }
}
