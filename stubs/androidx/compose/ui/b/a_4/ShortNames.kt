/*
 * Stands in for androidx.compose.ui.b.a_4, the R8-short name of Alignment.Companion, with the
 * getters the compiled-form files call, and hands on to the real alignments.
 */
package androidx.compose.ui.b.a_4

import androidx.compose.ui.Alignment

fun e(): Alignment = Alignment.Center

fun f(): Alignment.Horizontal = Alignment.CenterHorizontally

fun h(): Alignment.Vertical = Alignment.CenterVertically

fun j(): Alignment.Horizontal = Alignment.Start
