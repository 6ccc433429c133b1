/*
 * Stands in for library internals: a static per-view WeakHashMap of androidx.core's view helpers,
 * which unnamed/InsetsAttachNode.kt reads as androidx.core.view.a.a before clearing a view's
 * insets listeners.
 */
package androidx.core.view

import android.view.View
import java.util.WeakHashMap

object a {
    @JvmField
    val a = WeakHashMap<View, Any?>()
}
