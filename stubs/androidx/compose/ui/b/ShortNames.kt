/*
 * Stands in for androidx.compose.ui.b, the R8-short name of Alignment, as far as the compiled-form
 * files name its nested types (b_2 and c for Alignment.Horizontal and Alignment.Vertical); its
 * companion is the package b.a_4. These are the real types.
 */
package androidx.compose.ui.b

import androidx.compose.ui.Alignment

typealias b_2 = Alignment.Horizontal

typealias c = Alignment.Vertical
