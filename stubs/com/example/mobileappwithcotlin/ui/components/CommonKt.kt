/*
 * Stands in for CommonKt, the compiled facade name under which the compiled-form files call
 * IconBubble and Pill with an explicit composer (colours as Long, sizes as the Float inside a
 * Dp), and hands on to the real IconBubble and Pill of this package. The slots a caller leaves at
 * their defaults carry null or false, which are these composables' defaults too.
 */
package com.example.mobileappwithcotlin.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.runComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

object CommonKt {
    fun IconBubble_71WW8_c(
        icon: ImageVector,
        color: Long,
        modifier: Modifier?,
        size: Float,
        rounded: Boolean,
        onClick: (() -> Unit)?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = runComposable(composer) { IconBubble(icon, Color(color.toULong()), modifier ?: Modifier, Dp(size), rounded, onClick) }

    fun Pill_8V94_ZQ(
        text: String,
        color: Long,
        icon: ImageVector?,
        modifier: Modifier?,
        solid: Boolean,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = runComposable(composer) { Pill(text, Color(color.toULong()), icon, modifier ?: Modifier, solid) }
}
