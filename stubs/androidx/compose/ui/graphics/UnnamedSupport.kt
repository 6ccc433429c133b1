/*
 * Stands in for library internals: Path under the short name m, the shape that the draw
 * transform of unnamed/MultiKindHolder.kt clips to.
 */
package androidx.compose.ui.graphics

typealias m = Path
