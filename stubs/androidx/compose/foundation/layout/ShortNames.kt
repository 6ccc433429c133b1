/*
 * Stands in for the R8-short names of foundation-layout that the compiled-form files use (PaddingKt
 * as k0, SizeKt as t0, SpacerKt as u0, ColumnKt as s, RowKt as o0, BoxKt as p; the scope instances
 * r0, v, r) and hands each on to the real one of
 * the served Compose libraries. The measure policies and scope instances are published only for
 * inlined Compose code, hence the suppression. RowScope's weight (q0.b) is RowScopeStatics, read
 * through a q0 value in the using packages.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package androidx.compose.foundation.layout

import androidx.compose.runtime.Composer
import androidx.compose.runtime.runComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp

object RowScopeStatics {
    /** weight with its default mask (bit 2 leaves fill at true). */
    fun b(scope: RowScope, modifier: Modifier, weight: Float, fill: Boolean, default: Int, marker: Any?): Modifier =
        with(scope) { modifier.weight(weight, fill || default and 2 != 0) }
}

object r0 {
    val a: RowScope = RowScopeInstance
}

object v {
    val a: ColumnScope = ColumnScopeInstance
}

object r {
    val a: BoxScope = BoxScopeInstance
}

/** Padding; the Dp slots come as Floats. */
object k0 {
    fun g(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(horizontal = Dp(horizontal), vertical = Dp(vertical))

    fun h(modifier: Modifier, horizontal: Float, vertical: Float, default: Int, marker: Any?): Modifier =
        k0.g(modifier, if (default and 1 == 0) horizontal else 0f, if (default and 2 == 0) vertical else 0f)
}

/** Sizes; the Dp slots come as Floats. */
object t0 {
    fun f(modifier: Modifier, fraction: Float, default: Int, marker: Any?): Modifier =
        modifier.fillMaxWidth(if (default and 1 == 0) fraction else 1f)

    fun g(modifier: Modifier, height: Float): Modifier = modifier.height(Dp(height))

    fun o(modifier: Modifier, size: Float): Modifier = modifier.size(Dp(size))

    fun s(modifier: Modifier, width: Float): Modifier = modifier.width(Dp(width))
}

object u0 {
    fun a(modifier: Modifier, composer: Composer, changed: Int) = runComposable(composer) { Spacer(modifier) }
}

object s {
    fun a(verticalArrangement: Arrangement.Vertical, horizontalAlignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        runComposable(composer) { columnMeasurePolicy(verticalArrangement, horizontalAlignment) }
}

object o0 {
    fun a(horizontalArrangement: Arrangement.Horizontal, verticalAlignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        runComposable(composer) { rowMeasurePolicy(horizontalArrangement, verticalAlignment) }
}

object p {
    fun c(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}
