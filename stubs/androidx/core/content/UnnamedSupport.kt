/*
 * Stands in for library internals: ContextCompat's receiver-permission helper under the short
 * name a.h, used by unnamed/AndroidApiCompat.kt to register a non-exported receiver. It hands on
 * to the real (package-private) ContextCompat method.
 */
package androidx.core.content

import android.content.Context

object a {
    /** The app's DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION; fails when the app does not hold it. */
    @JvmStatic
    fun h(context: Context): String = ContextCompat.obtainAndCheckReceiverPermission(context)
}
