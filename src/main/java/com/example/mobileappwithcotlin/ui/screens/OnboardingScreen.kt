/*
 * The second stage: what the app is for, in a few lines under the logo, and one button that moves
 * on to sign-in.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.mobileappwithcotlin.ui.components.LogoLockup

/**
 * Shows one screen of text under the logo; the only way on is the button, which hands control to
 * onDone.
 */
@Composable
fun OnboardingScreen(onDone: () -> Unit) {
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // This spacer and the one after the text both have weight 1f. They share the leftover
        // height equally, so the logo and text sit in the middle.
        Spacer(Modifier.weight(1f))
        LogoLockup()
        Text("Ride to work with your colleagues", style = MaterialTheme.typography.headlineSmall)
        Text(
            "Plan a trip and join a colleague's car, or offer the seats in yours and share the cost.",
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // Because the button comes after this spacer, it is pushed to the bottom edge, inside the
        // 24dp padding.
        Spacer(Modifier.weight(1f))
        // The button only calls onDone; what follows is up to the caller.
        Button(onClick = onDone, modifier = Modifier.fillMaxWidth().height(52.dp)) {
            Text("Get started")
        }
    }
}
