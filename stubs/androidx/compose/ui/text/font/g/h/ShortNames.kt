/*
 * Stands in for androidx.compose.ui.text.font.g.h, the R8-short name of FontWeight.Companion, with
 * the weight of the "SOS" label on the red button: Bold (the identity of the short getter cannot
 * be derived; Bold is the reasonable one).
 */
package androidx.compose.ui.text.font.g.h

import androidx.compose.ui.text.font.FontWeight

fun a(): FontWeight = FontWeight.Bold
