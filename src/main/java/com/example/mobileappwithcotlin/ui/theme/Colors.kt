/*
 * The app's palette as plain top-level values. They are read outside composition too (Canvas
 * drawing, the receipt PDF, the data layer), so none of them is @Composable. ColorAliases.kt
 * holds the capitalised names some screens use.
 */
package com.example.mobileappwithcotlin.ui.theme

import androidx.compose.ui.graphics.Color

val wine = Color(0xFF8E2A4D)
val wineDark = Color(0xFF5A1330)
val wineLight = Color(0xFFC0577D)
val coral = Color(0xFFF26B5B)
val amber = Color(0xFFF5A524)
val mint = Color(0xFF2BB673)
val teal = Color(0xFF14919B)
val violet = Color(0xFF7C5CD6)
val Sky = Color(0xFF3B9EE8)
val danger = Color(0xFFB91C1C)
