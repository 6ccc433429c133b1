/*
 * Holds fixed Compose content blocks as stored values, so the same lambda instance is handed out
 * on every recomposition instead of a new one each time. The lambdas with a RowScope receiver fit
 * the content slot of Material 3 buttons, and the plain ones fit slots such as a dialog title and
 * body. Nothing here keeps state of its own.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.example.mobileappwithcotlin.ui.theme.danger

/**
 * Nesting by screen keeps each screen's content blocks grouped under one name.
 */
internal object ComposableSingletons {
  // Shared button labels and dialog content used by the sign-up screen.
  internal object SignUpScreenKt {
    internal val lambda_903588410: @Composable RowScope.() -> Unit = {
      Text(text = "OK")
    }

    internal val lambda_517726008: @Composable RowScope.() -> Unit = {
      Text(text = "Cancel")
    }

    /**
     * Drawn in the theme's danger colour; the other labels take their default text colour from the
     * enclosing content.
     */
    internal val lambda_165314753: @Composable RowScope.() -> Unit = {
      Text(text = "Remove image", color = danger)
    }

    internal val lambda_967257441: @Composable RowScope.() -> Unit = {
      Text(text = "Close")
    }

    /**
     * Takes no receiver, so it suits a non-row slot such as a dialog title.
     */
    internal val lambda_1006919448: @Composable () -> Unit = {
      Text(text = "Member agreement and privacy")
    }

    /**
     * The agreement text scrolls on its own. rememberScrollState keeps the scroll position across
     * recompositions. The caller must give this text a bounded height, because verticalScroll
     * cannot measure under an infinite maximum height.
     */
    internal val lambda_1384587753: @Composable () -> Unit = {
      Text(
        text = "By creating an account you agree that:\n" + "\n" + "1. Personal information. Office Copain collects your name, date of birth, contact numbers, company, gender, photo and, for drivers, vehicle details, so it can match you with colleagues and keep rides safe.\n" + "\n" + "2. Sharing. Your preferred name, photo, rating and level are shown to people you ride with. Your contact number is only used to arrange a ride you've confirmed. Admins can see your full profile to verify accounts and handle safety reports.\n" + "\n" + "3. Accuracy. The information you give is true, and you'll keep it up to date.\n" + "\n" + "4. Conduct. You'll treat other members with respect, follow the law and use the safety features only when they're needed.\n" + "\n" + "5. Drivers. You hold a valid licence and insurance for the vehicle you use, and you are at least 18 years old.\n" + "\n" + "6. Payments. Fares, app fees and referral rewards follow the terms shown in the app.\n" + "\n" + "7. Your choices. You can correct your details in your profile, or ask an admin to close your account and delete your data.",
        modifier = Modifier.verticalScroll(rememberScrollState()),
        style = MaterialTheme.typography.bodyLarge,
      )
    }
  }
}
