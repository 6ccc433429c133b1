/*
 * Stands in for library internals: LifecycleOwner under the short name n, the value a dialog
 * fragment's view-lifecycle observer in unnamed/MultiKindHolder.kt receives.
 */
package androidx.lifecycle

typealias n = LifecycleOwner
