/*
 * Holds fixed composable content blocks for the driver trip screens: empty-state and publishing
 * hints, a note field's label and example text, a loading spinner, and dialog titles, icon and
 * button labels for cancelling, finishing and starting a trip. Each block is a `val` on one
 * object, so every read returns the same lambda instance. The receiver type decides where a block
 * fits: `ColumnScope` blocks go in column slots, `RowScope` blocks in row slots such as button
 * content, and plain blocks in slots with no scope. No block takes parameters or holds state.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.example.mobileappwithcotlin.ui.theme.amber
import com.example.mobileappwithcotlin.ui.theme.danger
import com.example.mobileappwithcotlin.ui.theme.wine

/** Shared composable lambdas used as slot content by the driver trip screens. */
@Suppress("unused", "UnusedReceiverParameter")
internal object `ComposableSingletons$DriverTripScreensKt` {
    /**
     * Shown when the driver has no trips; the `ColumnScope` receiver means it can only be placed
     * where a column scope is provided.
     */
    internal val `lambda$-1280140426`: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "No trips planned. Offer your next commute and earn while you drive to work.",
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * Uses the smaller `labelSmall` style for the hint that publishing sets departure to the
     * current moment.
     */
    internal val `lambda$853592590`: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "Your trip goes live straight away with departure set to the moment you publish. Colleagues whose trip starts around now can request a seat.",
            style = MaterialTheme.typography.labelSmall
        )
    }

    internal val `lambda$-807745157`: @Composable () -> Unit = {
        Text("Note for passengers (optional)")
    }

    internal val `lambda$-1727523110`: @Composable () -> Unit = {
        Text("e.g. Via Galle Road, I can wait 2 minutes")
    }

    /**
     * No progress value is passed, so the indicator spins indefinitely, tinted with the theme's
     * `wine` color.
     */
    internal val `lambda$-1454743526`: @Composable ColumnScope.() -> Unit = {
        CircularProgressIndicator(color = wine)
    }

    internal val `lambda$1578876579`: @Composable RowScope.() -> Unit = {
        Text("Done")
    }

    /**
     * Title for the cancel confirmation; the next two blocks are its confirm and dismiss labels.
     */
    internal val `lambda$-301150635`: @Composable () -> Unit = {
        Text("Cancel this trip?")
    }

    /**
     * The `danger` color marks this as the destructive choice.
     */
    internal val `lambda$652185660`: @Composable RowScope.() -> Unit = {
        Text(text = "Cancel trip", color = danger)
    }

    internal val `lambda$-1072422662`: @Composable RowScope.() -> Unit = {
        Text("Keep it")
    }

    /**
     * Title for the finish confirmation, paired with the "Finish" and "Not yet" labels below.
     */
    internal val `lambda$994497086`: @Composable () -> Unit = {
        Text("Finish the trip?")
    }

    internal val `lambda$-1972324763`: @Composable RowScope.() -> Unit = {
        Text("Finish")
    }

    internal val `lambda$-1463545949`: @Composable RowScope.() -> Unit = {
        Text("Not yet")
    }

    /**
     * With a null `contentDescription`, accessibility services treat the bell as decorative.
     */
    internal val `lambda$-1031726716`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Notifications,
            contentDescription = null,
            tint = amber
        )
    }

    internal val `lambda$-1894030877`: @Composable () -> Unit = {
        Text(text = "Time to start your trip")
    }

    /**
     * Start prompt actions: this label starts the trip, and the two below defer it.
     */
    internal val `lambda$-940694582`: @Composable RowScope.() -> Unit = {
        Text("Start trip")
    }

    internal val `lambda$1629664392`: @Composable RowScope.() -> Unit = {
        Text("Later")
    }

    internal val `lambda$1940725473`: @Composable RowScope.() -> Unit = {
        Text("Decide later")
    }
}
