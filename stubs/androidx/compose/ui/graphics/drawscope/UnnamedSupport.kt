/*
 * Stands in for library internals: the transform half of a draw scope (DrawTransform) as its
 * short-named members survive in unnamed/MultiKindHolder.kt, which implements them over a
 * DrawContext.
 */
package androidx.compose.ui.graphics.drawscope

interface d {
    /** Clips further drawing to [path]. */
    fun a(path: androidx.compose.ui.graphics.Path)

    /** Concatenates the 4x4 [matrix] to the current transform. */
    fun b(matrix: FloatArray)

    /** Scales about [pivot] (an Offset packed as x and y float bits). */
    fun f(scaleX: Float, scaleY: Float, pivot: Long)

    /** Insets the drawing area by the four edges. */
    fun g(left: Float, top: Float, right: Float, bottom: Float)

    /** Rotates by [degrees] about [pivot]. */
    fun k(degrees: Float, pivot: Long)
}
