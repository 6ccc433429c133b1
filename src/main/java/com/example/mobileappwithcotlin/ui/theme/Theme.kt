/*
 * OfficeCopainTheme: Material 3 light and dark colour schemes built from the palette in Colors.kt.
 */
package com.example.mobileappwithcotlin.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Text ink, the same as the receipt's. */
private val ink = Color(0xFF2D1B21)

private val LightColors = lightColorScheme(
    primary = wine,
    onPrimary = Color.White,
    secondary = teal,
    onSecondary = Color.White,
    tertiary = amber,
    error = danger,
    background = Color(0xFFFBF7F8),
    onBackground = ink,
    surface = Color.White,
    onSurface = ink,
    surfaceVariant = Color(0xFFF3ECEE),
    onSurfaceVariant = Color(0xFF6E5C62),
    outline = Color(0xFFD9CBD0),
)

private val DarkColors = darkColorScheme(
    primary = wineLight,
    onPrimary = Color.White,
    secondary = teal,
    onSecondary = Color.White,
    tertiary = amber,
    error = coral,
    background = Color(0xFF17111A),
    onBackground = Color(0xFFF2E9EC),
    surface = Color(0xFF211921),
    onSurface = Color(0xFFF2E9EC),
    surfaceVariant = Color(0xFF2E242C),
    onSurfaceVariant = Color(0xFFC4B3B9),
    outline = Color(0xFF4A3C44),
)

@Composable
fun OfficeCopainTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        content = content,
    )
}
