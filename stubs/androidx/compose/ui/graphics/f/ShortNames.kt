/*
 * Stands in for androidx.compose.ui.graphics.f, the R8-short name of Color, whose values the
 * compiled-form files carry as Long; c is Color.copy with its default mask, handed on to the real
 * Color. The companion is the package f.b.
 */
package androidx.compose.ui.graphics.f

import androidx.compose.ui.graphics.Color

fun c(color: Long, alpha: Float, red: Float, green: Float, blue: Float, default: Int, marker: Any?): Long {
    val source = Color(color.toULong())
    return source.copy(
        alpha = if (default and 1 == 0) alpha else source.alpha,
        red = if (default and 2 == 0) red else source.red,
        green = if (default and 4 == 0) green else source.green,
        blue = if (default and 8 == 0) blue else source.blue,
    ).value.toLong()
}
