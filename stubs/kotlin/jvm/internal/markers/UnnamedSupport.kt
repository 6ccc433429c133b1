/*
 * Stands in for library internals: the short name that unnamed/ComposeMarker.kt gives the
 * stdlib's KMappedMarker (the marker of read-only collection types). Points at the real one.
 */
package kotlin.jvm.internal.markers

typealias a = KMappedMarker
