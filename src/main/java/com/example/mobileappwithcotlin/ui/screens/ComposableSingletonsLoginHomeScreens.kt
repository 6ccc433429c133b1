/*
 * Holds fixed composable lambdas for the login and home screens: dialog text, button contents, an
 * SOS chip, a trip-planning card and a plan-trip button. Each lambda is a val on an object, so one
 * instance is created and then reused wherever a screen passes it. None takes parameters or
 * captures state, so the text, icons and colours never change. The RowScope lambdas must be given
 * to a slot that supplies a row, such as button content. The home-screen lambdas build their own
 * Row.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.CompareArrows
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.PersonAdd
import androidx.compose.material.icons.rounded.Route
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.example.mobileappwithcotlin.ui.components.IconBubble
import com.example.mobileappwithcotlin.ui.components.Pill
import com.example.mobileappwithcotlin.ui.theme.teal
import com.example.mobileappwithcotlin.ui.theme.wine

/**
 * Shared composable lambdas used by the login screen.
 */
internal object `ComposableSingletons$LoginScreenKt` {
    /** Dialog confirm button content (Text "OK") */
    internal val `lambda$_1348050998`: @Composable RowScope.() -> Unit = {
        Text(
            text = "OK",
        )
    }

    /** Dialog title */
    internal val `lambda$_1917241757`: @Composable () -> Unit = {
        Text(text = "Application received")
    }

    /** Dialog text */
    internal val `lambda$2085339714`: @Composable () -> Unit = {
        Text(
            text = "An admin will review your driver application. " +
                "You can sign in once it's approved.",
        )
    }

    /** OutlinedButton content (Icon + Spacer + Text) */
    internal val `lambda$_518249560`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Rounded.PersonAdd,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
        Spacer(
            Modifier.width(8.dp),
        )
        Text(
            text = "New here? Create an account",
        )
    }

    /** TextButton content (Icon + Spacer + Text "Switch") */
    internal val `lambda$1274014054`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored
                .Rounded.CompareArrows,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
        Spacer(
            modifier = Modifier.width(4.dp),
        )
        Text(text = "Switch")
    }
}

/**
 * Shared composable lambdas used by the home screen.
 */
internal object `ComposableSingletons$HomeScreenKt` {
    /** "SOS" chip content (Icon + Text) */
    internal val `lambda$1998859391`: @Composable () -> Unit = {
        Row(
            Modifier
                .padding(
                    horizontal = 12.dp,
                    vertical = 10.dp,
                ),
            verticalAlignment = CenterVertically,
        ) {
            // The icon has no content description because the SOS label beside it carries the
            // meaning for accessibility. Nothing here draws a background, so the white icon and
            // white text depend on a contrasting container supplied by the caller.
            Icon(
                imageVector = Icons.Rounded.Warning,
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp),
                tint = Color.White,
            )
            // Leaves a 4dp gap between the 16dp icon and the label.
            Spacer(
                Modifier.width(4.dp),
            )
            // Uses the theme's labelLarge so the chip text matches other labels in the current
            // MaterialTheme.
            Text(
                text = "SOS",
                color = Color.White,
                style = MaterialTheme
                    .typography.labelLarge,
            )
        }
    }

    /** "Where are you heading?" travel card content (bubble + texts + pill) */
    internal val `lambda$694528495`: @Composable () -> Unit = {
        Row(
            Modifier
                .padding(14.dp),
            verticalAlignment = CenterVertically,
        ) {
            // A 42dp wine-coloured bubble with the route icon anchors the card's left side, with
            // the rounded flag passed as true.
            IconBubble(
                icon = Icons.Rounded.Route,
                color = wine,
                size = 42.dp,
                rounded = true,
            )
            // The 14dp gap equals the row's own 14dp padding, so the spacing around the bubble
            // looks even.
            Spacer(
                Modifier.width(14.dp),
            )
            // The weight(1f) modifier, available because this sits in the Row's scope, gives the
            // column all width left after the fixed-size parts. For example, in a 360dp row, 28dp
            // of padding, 42dp of bubble and 14dp of spacer are taken first, the pill takes its
            // own width, and the column gets the rest.
            Column(
                Modifier.weight(1f),
            ) {
                Text(
                    text = "Where are you heading?",
                    style = MaterialTheme
                        .typography.titleMedium,
                )
                // Reads the bodySmall style from the theme that is active during composition, so a
                // theme change also changes the subtitle.
                // The onSurfaceVariant colour makes the subtitle look muted next to the
                // titleMedium heading.
                Text(
                    text = "Set your pickup, drop-off, date and time",
                    style = MaterialTheme.typography.bodySmall,
                    color =
                        MaterialTheme.colorScheme
                            .onSurfaceVariant,
                )
            }
            // The pill is placed after the weighted column, so it always stays at the row's right
            // edge.
            Pill(
                text = "Plan",
                color = teal,
                icon = Icons.Rounded
                    .KeyboardArrowRight,
            )
        }
    }

    /** "Plan a trip" button content (Icon + Text) */
    internal val `lambda$1175498405`: @Composable () -> Unit = {
        Row(
            Modifier
                .padding(
                    horizontal = 14.dp,
                    vertical = 10.dp,
                ),
            verticalAlignment = CenterVertically,
        ) {
            // The decorative plus icon uses the wine tint, which is the same colour as the label
            // below.
            Icon(
                imageVector = Icons.Rounded.Add,
                contentDescription = null,
                tint = wine,
                modifier = Modifier
                    .size(18.dp),
            )
            // Adds a 6dp gap between the 18dp icon and the text.
            Spacer(
                Modifier.width(6.dp),
            )
            // Shares the wine colour with the icon so the button content reads as a single unit.
            Text(
                text = "Plan a trip",
                style = MaterialTheme
                    .typography.labelLarge,
                color = wine,
            )
        }
    }
}
