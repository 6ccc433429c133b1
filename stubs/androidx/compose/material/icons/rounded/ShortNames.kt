/*
 * Stands in for the R8-short names of the rounded icons the compiled-form files draw (l3, n3, y,
 * q2) and hands on to real icons of material-icons-extended. Their identities cannot be derived;
 * these are reasonable real ones: Warning for the emergency icon and the help panel (the app's
 * SOS chip draws Warning), SupportAgent for the support card, CheckCircle for the safety
 * checklist, Place for the place rows of the location picker (the app's default place icon).
 */
package androidx.compose.material.icons.rounded

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector

object l3 {
    fun a(icons: Icons.Rounded): ImageVector = icons.Warning
}

object n3 {
    fun a(icons: Icons.Rounded): ImageVector = icons.SupportAgent
}

object y {
    fun a(icons: Icons.Rounded): ImageVector = icons.CheckCircle
}

object q2 {
    fun a(icons: Icons.Rounded): ImageVector = icons.Place
}
