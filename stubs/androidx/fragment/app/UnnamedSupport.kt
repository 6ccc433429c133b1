/*
 * Stands in for library internals of androidx.fragment (not served here): DialogFragment (a) with
 * the fields unnamed/MultiKindHolder.kt reads (j0: shows as a dialog, n0: the dialog, O():
 * requireView) and FragmentManager's logging switch (d.L).
 */
package androidx.fragment.app

import android.app.Dialog
import android.util.Log
import android.view.View

open class a(
    @JvmField val j0: Boolean,
    @JvmField val n0: Dialog?,
    private val view: View?,
) {
    fun O(): View = view
        ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
}

object d {
    /** Whether FragmentManager logs at [level]. */
    @JvmStatic
    fun L(level: Int): Boolean = Log.isLoggable("FragmentManager", level)
}
