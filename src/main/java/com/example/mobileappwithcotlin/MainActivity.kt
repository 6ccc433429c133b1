/*
 * Shows OfficeCopainApp in the Compose design preview, with a background drawn behind it.
 */
package com.example.mobileappwithcotlin

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
public fun OfficeCopainPreview() {
  OfficeCopainApp()
}

/** The launcher activity: its whole content is [OfficeCopainApp]. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { OfficeCopainApp() }
    }
}
