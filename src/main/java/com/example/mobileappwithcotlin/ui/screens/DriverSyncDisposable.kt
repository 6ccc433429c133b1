/*
 * Effect result that ends the driver's sync session on dispose.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import com.example.mobileappwithcotlin.data.remote.DriverSync

/** Takes the driver offline and stops syncing when the effect leaves composition. */
internal class DriverSyncDisposable(private val driver: DriverState) : DisposableEffectResult {
    override fun dispose() {
        // Skipped when sync is null; otherwise offline is set before stop is called.
        driver.sync?.let {
            it.setOnline(false)
            it.stop()
        }
    }
}
