/*
 * Stands in for androidx.compose.ui.graphics.f.b, the R8-short name of Color.Companion, with the
 * one colour the compiled-form files read: white, for the texts and icons they draw on coloured
 * surfaces (the identity of the short getter cannot be derived; white is the reasonable one).
 */
package androidx.compose.ui.graphics.f.b

import androidx.compose.ui.graphics.Color

fun b(): Long = Color.White.value.toLong()
