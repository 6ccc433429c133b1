/*
 * Stands in for androidx.compose.foundation.layout.g, the R8-short name of Arrangement, as far as
 * the compiled-form files name its nested type (c, Arrangement.Vertical); its instance is the
 * package g.a. This is the real type.
 */
package androidx.compose.foundation.layout.g

import androidx.compose.foundation.layout.Arrangement

typealias c = Arrangement.Vertical
