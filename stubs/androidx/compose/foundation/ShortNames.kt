/*
 * Stands in for androidx.compose.foundation.i, the R8-short name of ClickableKt, and hands on to
 * the real clickable modifier (b is clickable with its default mask).
 */
package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

object i {
    fun b(
        modifier: Modifier,
        enabled: Boolean,
        onClickLabel: String?,
        role: Role?,
        interactionSource: MutableInteractionSource?,
        onClick: () -> Unit,
        default: Int,
        marker: Any?,
    ): Modifier = modifier.clickable(enabled || default and 1 != 0, onClickLabel, role, interactionSource, onClick)
}
