/*
 * Stands in for androidx.compose.ui.unit.b, the R8-short name of Dp: c is its constructor, which
 * in compiled form yields the Float inside the Dp; the adapter's calls take Dp values in that form.
 */
package androidx.compose.ui.unit.b

import androidx.compose.ui.unit.Dp

fun c(value: Float): Float = Dp(value).value
