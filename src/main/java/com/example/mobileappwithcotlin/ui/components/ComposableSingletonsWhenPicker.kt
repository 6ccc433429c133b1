/*
 * Holds the date and time picker button labels as shared RowScope lambdas, each a single Text.
 */
package com.example.mobileappwithcotlin.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Shared composable lambda instances used by the date and time picker buttons.
 */
internal object `ComposableSingletons$WhenPickerKt` {
  /**
   * Confirm label that names the date.
   */
  val `lambda$_797359597`: @Composable RowScope.() -> Unit = {
    Text("Set date")
  }

  /**
   * Cancel label. The lambda at the end holds an identical but separate instance.
   */
  val `lambda$_1408628655`: @Composable RowScope.() -> Unit = {
    Text("Cancel")
  }

  /**
   * Shorter confirm label, kept distinct from "Set date".
   */
  val `lambda$906539632`: @Composable RowScope.() -> Unit = {
    Text("Set")
  }

  val `lambda$_1941846798`: @Composable RowScope.() -> Unit = {
    Text("Cancel")
  }
}
