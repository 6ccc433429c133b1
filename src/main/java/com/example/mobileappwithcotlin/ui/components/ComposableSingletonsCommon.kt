/*
 * Keeps composable lambdas for the common components as single shared instances. Every access
 * returns the same object rather than a new lambda.
 */
package com.example.mobileappwithcotlin.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Shared composable lambda instances used by the common components.
 */
internal object `ComposableSingletons$CommonKt` {
  /**
   * Empty RowScope content. It and the next three lambdas draw nothing.
   */
  val `lambda$1942378431`: @Composable RowScope.() -> Unit = {
  }

  val `lambda$_483516036`: @Composable RowScope.() -> Unit = {
  }

  val `lambda$884113756`: @Composable () -> Unit = {
  }

  val `lambda$1760722729`: @Composable ColumnScope.() -> Unit = {
  }

  /**
   * Chevron icon with a null content description, tinted with the theme's onSurfaceVariant colour.
   */
  val `lambda$1009517573`: @Composable () -> Unit = {
    Icon(Icons.Rounded.ChevronRight, null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

}
