package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/** Stops the documents listener when leaving this dialog. */
internal fun DisposableEffectScope.reviewDocumentsLifecycle(
    stopDocuments: () -> Unit,
): DisposableEffectResult = onDispose { stopDocuments() }
