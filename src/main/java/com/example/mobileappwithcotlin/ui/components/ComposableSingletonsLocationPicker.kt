/*
 * Holds the location picker's fixed slot content as shared composable lambdas.
 */
package com.example.mobileappwithcotlin.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Shared composable lambda instances used by the location picker.
 */
internal object `ComposableSingletons$LocationPickerKt` {
  /**
   * Prompt text inviting a search for a place, road or building.
   */
  val `lambda$965466850`: @Composable () -> Unit = {
    Text("Search a place, road or building")
  }

  /**
   * Close icon whose content description is "Clear".
   */
  val `lambda$_379183098`: @Composable () -> Unit = {
    Icon(Icons.Rounded.Close, "Clear")
  }
}
