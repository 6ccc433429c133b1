/*
 * Stands in for AccountScreensKt, the compiled facade name under which
 * ComposableSingletonsAccountScreens.kt calls ChatBubble with an explicit composer, and hands on to
 * the real ChatBubble of this package.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.runComposable
import com.example.mobileappwithcotlin.data.ChatMessage

object AccountScreensKt {
    fun ChatBubble(message: ChatMessage, composer: Composer, changed: Int) =
        runComposable(composer) { com.example.mobileappwithcotlin.ui.screens.ChatBubble(message) }
}
