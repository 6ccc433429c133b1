package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.example.mobileappwithcotlin.data.ChatMessage

// Lazy list item content for the chat: one bubble per message.
fun chatItemContent(
    items: List<ChatMessage>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    ChatBubble(items[index])
}
