/*
 * Shows OfficeCopainApp in the Compose design preview, with a background drawn behind it.
 */
package com.example.mobileappwithcotlin

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
public fun OfficeCopainPreview() {
  OfficeCopainApp()
}
