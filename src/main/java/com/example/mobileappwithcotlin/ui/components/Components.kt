/*
 * The small building blocks the screens share: cards, the gradient tab header, icon bubbles,
 * pills, toggle rows, section headers, the switch, the from/to stop line, soft buttons, choice
 * chips, the one-line form field and a toast helper. Each reads only its parameters and the theme. The empty default slots
 * are the shared lambdas of ComposableSingletons$CommonKt.
 */
package com.example.mobileappwithcotlin.ui.components

import android.os.Looper
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.example.mobileappwithcotlin.ui.theme.coral
import com.example.mobileappwithcotlin.ui.theme.teal
import com.example.mobileappwithcotlin.ui.theme.wine
import kotlinx.coroutines.launch

/** A rounded surface holding a padded column. */
@Composable
fun AppCard(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 20.dp,
    color: Color = MaterialTheme.colorScheme.surface,
    content: @Composable ColumnScope.() -> Unit,
) {
    Surface(modifier = modifier, shape = RoundedCornerShape(cornerRadius), color = color, shadowElevation = 1.dp) {
        Column(modifier = Modifier.padding(16.dp), content = content)
    }
}

/**
 * The gradient header at the top of a tab: title and subtitle in white, [actions] at the end of
 * the title row, then [content] under it.
 */
@Composable
fun TabHeader(
    title: String,
    subtitle: String,
    brush: Brush,
    actions: @Composable RowScope.() -> Unit = `ComposableSingletons$CommonKt`.`lambda$1942378431`,
    content: @Composable ColumnScope.() -> Unit = `ComposableSingletons$CommonKt`.`lambda$1760722729`,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(bottomStart = 28.dp, bottomEnd = 28.dp))
            .background(brush)
            .statusBarsPadding()
            .padding(start = 20.dp, end = 20.dp, top = 16.dp, bottom = 20.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(title, color = Color.White, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                Text(subtitle, color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.bodyMedium)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), content = actions)
        }
        content()
    }
}

/**
 * An icon on a soft tint of [color]: a circle, or a rounded square when [rounded]. Not [filled],
 * the tint gives way to a thin ring. Clickable only when [onClick] is given.
 */
@Composable
fun IconBubble(
    icon: ImageVector,
    color: Color,
    modifier: Modifier = Modifier,
    size: Dp = 44.dp,
    rounded: Boolean = false,
    onClick: (() -> Unit)? = null,
    filled: Boolean = true,
) {
    val shape = if (rounded) RoundedCornerShape(size * 0.3f) else CircleShape
    Box(
        modifier = modifier
            .size(size)
            .clip(shape)
            .then(if (filled) Modifier.background(color.copy(alpha = 0.15f)) else Modifier.border(1.dp, color.copy(alpha = 0.5f), shape))
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(size * 0.5f))
    }
}

/** A small capsule label in [color], on a tint of it or, when [solid], on the colour itself. */
@Composable
fun Pill(
    text: String,
    color: Color,
    icon: ImageVector? = null,
    modifier: Modifier = Modifier,
    solid: Boolean = false,
) {
    val ink = if (solid) Color.White else color
    Row(
        modifier = modifier
            .clip(CircleShape)
            .background(if (solid) color else color.copy(alpha = 0.14f))
            .padding(horizontal = 10.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconLabel(icon, text, ink, 14.dp, MaterialTheme.typography.labelMedium, FontWeight.SemiBold)
    }
}

/** An icon, a title with a subtitle, and a switch that reports through [onCheckedChange]. */
@Composable
fun ToggleRow(
    icon: ImageVector,
    color: Color,
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconBubble(icon, color, size = 40.dp, rounded = true)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.titleSmall)
            Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
        CopainSwitch(checked, onCheckedChange, color)
    }
}

/** A section title with an optional text action at the end. */
@Composable
fun SectionHeader(title: String, actionLabel: String? = null, onAction: (() -> Unit)? = null) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(title, modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
        if (actionLabel != null) {
            Text(
                actionLabel,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .then(if (onAction != null) Modifier.clickable(onClick = onAction) else Modifier)
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

/** A Material switch whose checked track takes [trackColor]. */
@Composable
fun CopainSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit, trackColor: Color = wine) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        colors = SwitchDefaults.colors(
            checkedThumbColor = Color.White,
            checkedTrackColor = trackColor,
            checkedBorderColor = trackColor,
        ),
    )
}

/** The from and to stops of a ride, each with a dot, joined by a short bar. */
@Composable
fun RouteStops(from: String, to: String, modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box(Modifier.size(8.dp).clip(CircleShape).background(teal))
            Box(Modifier.width(2.dp).height(14.dp).background(MaterialTheme.colorScheme.outline))
            Box(Modifier.size(8.dp).clip(CircleShape).background(coral))
        }
        Spacer(Modifier.width(10.dp))
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(from, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(to, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** A low-emphasis button: a tint of [containerColor] with its label and icon in that colour. */
@Composable
fun SoftButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = wine,
    icon: ImageVector? = null,
    height: Dp = 48.dp,
) {
    Row(
        modifier = modifier
            .height(height)
            .clip(RoundedCornerShape(height / 2))
            .background(containerColor.copy(alpha = 0.14f))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconLabel(icon, text, containerColor, 18.dp, MaterialTheme.typography.labelLarge, FontWeight.SemiBold)
    }
}

/** A selectable chip; the selected one is tinted and outlined in [color]. */
@Composable
fun ChoiceChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = wine,
    icon: ImageVector? = null,
) {
    val shape = RoundedCornerShape(12.dp)
    val ink = if (selected) color else MaterialTheme.colorScheme.onSurfaceVariant
    Row(
        modifier = modifier
            .clip(shape)
            .background(if (selected) color.copy(alpha = 0.15f) else MaterialTheme.colorScheme.surfaceVariant)
            .border(1.5.dp, if (selected) color else Color.Transparent, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconLabel(icon, label, ink, 16.dp, MaterialTheme.typography.labelLarge, null)
    }
}

/** An optional icon followed by one line of text, both in [color]. */
@Composable
private fun IconLabel(icon: ImageVector?, text: String, color: Color, iconSize: Dp, style: TextStyle, weight: FontWeight?) {
    if (icon != null) {
        Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(iconSize))
        Spacer(Modifier.width(iconSize / 3))
    }
    Text(text, color = color, style = style, fontWeight = weight, maxLines = 1)
}

/** A one-line text field as wide as its form; a [password] field hides what is typed. */
@Composable
fun FormField(
    label: String,
    value: String,
    keyboardType: KeyboardType = KeyboardType.Unspecified,
    password: Boolean = false,
    onChange: (String) -> Unit,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        modifier = Modifier.fillMaxWidth(),
    )
}

/** A function that shows its message as a short Android toast, on the main thread whatever thread calls it. */
@Composable
fun rememberToast(): (String) -> Unit {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    return remember(context, scope) {
        { message: String ->
            val show = { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
            // Off the main thread the toast waits for the UI's next frame, which runs on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) show() else scope.launch { withFrameNanos { show() } }
        }
    }
}
