/*
 * The first stage: the app logo and wordmark on a plain background for a moment, then the caller
 * moves on.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.mobileappwithcotlin.ui.components.CopainLogo
import com.example.mobileappwithcotlin.ui.components.CopainWordmark
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(onDone: () -> Unit) {
    LaunchedEffect(Unit) {
        delay(1500)
        onDone()
    }
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CopainLogo(size = 96.dp)
        Spacer(Modifier.height(16.dp))
        CopainWordmark()
    }
}
