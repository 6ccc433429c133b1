/*
 * Stands in for library internals: LongSparseArray under the short name c, with the short names
 * of the calls unnamed/MultiKindHolder.kt makes: b (get), e (put) and f (remove).
 */
package androidx.collection

class c<E> @JvmOverloads constructor(initialCapacity: Int = 10) : LongSparseArray<E>(initialCapacity) {
    fun b(key: Long): E? = get(key)

    fun e(key: Long, value: E) = put(key, value)

    fun f(key: Long) = remove(key)
}
