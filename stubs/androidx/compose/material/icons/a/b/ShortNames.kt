/*
 * Stands in for androidx.compose.material.icons.a.b, the R8-short name of Icons.Rounded: a is its
 * instance, the real one.
 */
package androidx.compose.material.icons.a.b

import androidx.compose.material.icons.Icons

val a: Icons.Rounded = Icons.Rounded
