/*
 * Stands in for androidx.compose.ui.text.style.h.a, the R8-short name of TextOverflow.Companion,
 * with the overflow the one-line place texts use: Ellipsis, handed on as the real TextOverflow
 * (the Text bridge, material3.r0, takes it in the overflow slot).
 */
package androidx.compose.ui.text.style.h.a

import androidx.compose.ui.text.style.TextOverflow

fun a(): TextOverflow = TextOverflow.Ellipsis
