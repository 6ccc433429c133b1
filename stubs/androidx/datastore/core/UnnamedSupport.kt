/*
 * Stands in for library internals: DataStore (androidx.datastore.core, not served here) under the
 * short name a, with the members unnamed/MultiKindHolder.kt forwards to: data, and e, which
 * updates the stored value through transform and returns the new value.
 */
package androidx.datastore.core

import kotlinx.coroutines.flow.Flow

interface a<T> {
    val data: Flow<T>

    suspend fun e(transform: suspend (T) -> T): T
}
