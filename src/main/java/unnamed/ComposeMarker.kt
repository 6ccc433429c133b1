/*
 * Declares an interface that adds no members of its own and only extends
 * kotlin.jvm.internal.markers.KMappedMarker.
 */
package unnamed

interface ComposeMarker : kotlin.jvm.internal.markers.KMappedMarker
