/*
 * Stands in for the R8-short names of compose-ui that the compiled-form files use (Modifier as g,
 * ComposedModifierKt as f) and hands on to the real ones of the served Compose libraries.
 * Modifier's companion (g.a_4) is read through extensions in the using packages.
 */
package androidx.compose.ui

import androidx.compose.runtime.Composer

typealias g = Modifier

object f {
    /** materializeModifier: the modifier with its composed parts resolved for [composer]. */
    fun c(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}
