/*
 * Stands in for the R8-short name of compose-ui that the compiled-form files use (ComposedModifierKt
 * as f) and hands on to the real one of the served Compose libraries.
 */
package androidx.compose.ui

import androidx.compose.runtime.Composer

object f {
    /** materializeModifier: the modifier with its composed parts resolved for [composer]. */
    fun c(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}
