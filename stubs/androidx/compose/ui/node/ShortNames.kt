/*
 * Stands in for androidx.compose.ui.node.g, the R8-short name of ComposeUiNode, which the
 * compiled-form files use as the node type of the layouts they emit. ComposeUiNode is internal to
 * compose-ui, so g is a marker type and e_2 (its companion) hands out the real node factory and
 * setters under it; they only ever run on the real nodes, so the casts hold.
 */
@file:Suppress("INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.ui.node

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy

interface g {
    companion object e_2 {
        fun b(): () -> g = ComposeUiNode.Constructor as () -> g

        fun d(): g.(MeasurePolicy) -> Unit = ComposeUiNode.SetMeasurePolicy as g.(MeasurePolicy) -> Unit

        fun f(): g.(CompositionLocalMap) -> Unit =
            ComposeUiNode.SetResolvedCompositionLocals as g.(CompositionLocalMap) -> Unit

        fun c(): g.(Int) -> Unit = ComposeUiNode.SetCompositeKeyHash as g.(Int) -> Unit

        fun e(): g.(Modifier) -> Unit = ComposeUiNode.SetModifier as g.(Modifier) -> Unit

        /** The deactivated-node check of compose-ui 1.10; 1.9, served here, has none, so it does nothing. */
        fun a(): g.() -> Unit = NoCheck as g.() -> Unit
    }
}

private val NoCheck: Any.() -> Unit = {}
