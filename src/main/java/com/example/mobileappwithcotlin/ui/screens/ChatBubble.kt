/*
 * One message of the ride chat as a bubble: the member's own messages at the right on the primary
 * colour, the other side's at the left on a muted surface.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.example.mobileappwithcotlin.data.ChatMessage

@Composable
fun ChatBubble(message: ChatMessage) {
    val colors = MaterialTheme.colorScheme
    Box(Modifier.fillMaxWidth(), contentAlignment = if (message.mine) Alignment.CenterEnd else Alignment.CenterStart) {
        Text(
            message.text,
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(if (message.mine) colors.primary else colors.surfaceVariant)
                .padding(horizontal = 14.dp, vertical = 8.dp),
            color = if (message.mine) colors.onPrimary else colors.onSurfaceVariant,
        )
    }
}
