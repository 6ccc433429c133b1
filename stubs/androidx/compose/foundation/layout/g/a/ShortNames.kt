/*
 * Stands in for androidx.compose.foundation.layout.g.a, the R8-short name of Arrangement's
 * instance, with the getters the compiled-form files call, and hands on to the real arrangements.
 */
package androidx.compose.foundation.layout.g.a

import androidx.compose.foundation.layout.Arrangement

fun a(): Arrangement.HorizontalOrVertical = Arrangement.Center

fun e(): Arrangement.Horizontal = Arrangement.Start

fun f(): Arrangement.Vertical = Arrangement.Top
