/*
 * Stands in for the R8-short names of material3 that the compiled-form files call (TextKt as r0,
 * IconKt as s, MaterialTheme as t) and hands each call on to the real material3 of the served
 * Compose libraries, on the caller's composer.
 *
 * Which Typography and ColorScheme getters the short letters c, g, i, j, k, l and e meant cannot
 * be derived. The styles below are reasonable real ones: they follow the alphabetical lettering
 * that Alignment's and Arrangement's short getters show (bodySmall as c; labelLarge, labelSmall,
 * titleLarge, titleMedium, titleSmall as g, i, j, k, l) and suit the texts they style; e is
 * onSurfaceVariant, the muted colour of the address line.
 */
package androidx.compose.material3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.runComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow

object r0 {
    /**
     * Text, with its slots in compiled order; a set bit of [default] leaves that slot at Text's
     * default. autoSize (not in this material3) and the TextUnit slots are left at their defaults
     * by every caller and are not handed on; overflow comes as a TextOverflow where it is set.
     */
    fun b(
        text: String,
        modifier: Modifier?,
        color: Long,
        autoSize: Any?,
        fontSize: Long,
        fontStyle: FontStyle?,
        fontWeight: FontWeight?,
        fontFamily: FontFamily?,
        letterSpacing: Long,
        textDecoration: TextDecoration?,
        textAlign: TextAlign?,
        lineHeight: Long,
        overflow: Any,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        default: Int,
    ) {
        fun given(slot: Int) = default and (1 shl slot) == 0
        runComposable(composer) {
            Text(
                text,
                modifier ?: Modifier,
                color = if (given(2)) Color(color.toULong()) else Color.Unspecified,
                fontStyle = fontStyle,
                fontWeight = fontWeight,
                fontFamily = fontFamily,
                textDecoration = textDecoration,
                textAlign = textAlign,
                overflow = if (given(12)) overflow as TextOverflow else TextOverflow.Clip,
                softWrap = softWrap || !given(13),
                maxLines = if (given(14)) maxLines else Int.MAX_VALUE,
                minLines = if (given(15)) minLines else 1,
                onTextLayout = onTextLayout,
                style = style ?: LocalTextStyle.current,
            )
        }
    }
}

object s {
    /** Icon; every caller fills all its slots. */
    fun b(icon: ImageVector, contentDescription: String?, modifier: Modifier, tint: Long, composer: Composer, changed: Int, default: Int) =
        runComposable(composer) { Icon(icon, contentDescription, modifier, Color(tint.toULong())) }
}

/** MaterialTheme: a is its instance, b its stability flag, passed as the reads' changed. */
object t {
    val a = ShortMaterialTheme

    const val b = 0
}

object ShortMaterialTheme {
    fun d(composer: Composer, changed: Int) = ShortTypography(runComposable(composer) { MaterialTheme.typography })

    fun a(composer: Composer, changed: Int) = ShortColorScheme(runComposable(composer) { MaterialTheme.colorScheme })
}

class ShortTypography(private val typography: Typography) {
    fun c() = typography.bodySmall

    fun g() = typography.labelLarge

    fun i() = typography.labelSmall

    fun j() = typography.titleLarge

    fun k() = typography.titleMedium

    fun l() = typography.titleSmall
}

class ShortColorScheme(private val colorScheme: ColorScheme) {
    fun e(): Long = colorScheme.onSurfaceVariant.value.toLong()
}
