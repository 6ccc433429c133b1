/*
 * Stands in for library internals: WindowInsets under the short name x0 that
 * unnamed/InsetsAttachNode.kt uses.
 */
package androidx.compose.foundation.layout

typealias x0 = WindowInsets
