/*
 * Stands in for androidx.compose.ui.graphics.vector.a, the R8-short name of ImageVector: the real type.
 */
package androidx.compose.ui.graphics.vector

typealias a = ImageVector
