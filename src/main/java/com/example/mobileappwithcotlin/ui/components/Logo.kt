/*
 * Draws an app logo on a Compose Canvas using a 100-unit design grid scaled to the canvas width,
 * and pairs it with a three-part text wordmark. CopainLogo paints an optional gradient tile, then
 * a white drop-shaped head with two figures and a gradient curve on top. CopainWordmark lays out
 * three styled text runs, and LogoLockup places the icon and the wordmark side by side. No state
 * is shared, and each composable reads only its parameters and theme colors.
 */
package com.example.mobileappwithcotlin.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mobileappwithcotlin.ui.theme.amber
import com.example.mobileappwithcotlin.ui.theme.coral
import com.example.mobileappwithcotlin.ui.theme.teal
import com.example.mobileappwithcotlin.ui.theme.wine
import com.example.mobileappwithcotlin.ui.theme.wineDark
import com.example.mobileappwithcotlin.ui.theme.wineLight

@Composable
fun CopainLogo(size: Dp, modifier: Modifier = Modifier, framed: Boolean = true) {
    // The clip applies only when framed, so the corner circles, such as the one at (90,10) with
    // radius 22 that reaches to 112, are cut at the tile edge.
    Canvas(modifier = modifier.size(size).then(if (framed) Modifier.clip(RoundedCornerShape(28)) else Modifier)) {
        // size(size) makes the canvas square, so width alone scales both axes; a 40dp canvas at
        // density 2 is 80px, giving u = 0.8 and mapping grid point 50 to 40px.
        val u = this.size.width / 100f
        if (framed) {
            // RoundedCornerShape(28) means 28 percent of the size, which is 28 grid units, so this
            // radius matches the clip.
            drawRoundRect(
                brush = Brush.linearGradient(
                    colors = listOf(wineDark, wine, wineLight),
                    start = Offset(0f, 0f) * u,
                    end = Offset(100f, 100f) * u,
                ),
                cornerRadius = CornerRadius(28f * u, 28f * u),
            )

            drawCircle(
                color = coral.copy(alpha = 0.45f),
                radius = 22f * u,
                center = Offset(90f, 10f) * u,
            )
            drawCircle(
                color = amber.copy(alpha = 0.3f),
                radius = 14f * u,
                center = Offset(8f, 94f) * u,
            )
        }

        // Four cubic segments run from the bottom tip (50,76) up the left side, over a rounded top
        // through (50,16), and back down; offsets of 12.2 from 38 or 50 (25.8, 37.8, 62.2)
        // approximate quarter circles of radius 22.
        val head = Path()
        head.moveTo(50f * u, 76f * u)
        head.cubicTo(
            42f * u, 64f * u,
            28f * u, 52f * u,
            28f * u, 38f * u,
        )
        head.cubicTo(
            28f * u, 25.8f * u,
            37.8f * u, 16f * u,
            50f * u, 16f * u,
        )
        head.cubicTo(
            62.2f * u, 16f * u,
            72f * u, 25.8f * u,
            72f * u, 38f * u,
        )
        head.cubicTo(
            72f * u, 52f * u,
            58f * u, 64f * u,
            50f * u, 76f * u,
        )
        head.close()
        drawPath(head, Color.White)

        // The wine disc shares the center (50,38) of the head's round top.
        drawCircle(wine, radius = 14f * u, center = Offset(50f, 38f) * u)

        drawCircle(amber, radius = 4.2f * u, center = Offset(44.5f, 33.5f) * u)
        drawCircle(teal, radius = 4.2f * u, center = Offset(55.5f, 33.5f) * u)

        // Starting at 180 degrees and sweeping 180 covers the upper half of each 13x12 oval, and
        // useCenter closes it into a dome; the domes span x 38–51 and 49–62, so they overlap by 2
        // units.
        drawArc(
            amber,
            startAngle = 180f,
            sweepAngle = 180f,
            useCenter = true,
            topLeft = Offset(38f, 39.5f) * u,
            size = androidx.compose.ui.geometry.Size(13f * u, 12f * u),
        )
        drawArc(
            teal,
            startAngle = 180f,
            sweepAngle = 180f,
            useCenter = true,
            topLeft = Offset(49f, 39.5f) * u,
            size = androidx.compose.ui.geometry.Size(13f * u, 12f * u),
        )

        val smile = Path()
        smile.moveTo(22f * u, 87f * u)
        // The control point (50,73) bows the curve upward between two endpoints at y 87, and the
        // gradient's startX and endX match those endpoints, so coral-to-teal spans exactly the
        // stroke.
        smile.quadraticBezierTo(50f * u, 73f * u, 78f * u, 87f * u)
        drawPath(
            path = smile,
            brush = Brush.horizontalGradient(
                colors = listOf(coral, amber, teal),
                startX = 22f * u,
                endX = 78f * u,
            ),
            style = Stroke(width = 6f * u, cap = StrokeCap.Round),
        )
    }
}

@Composable
fun CopainWordmark(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.onSurface,
    accent: Color = MaterialTheme.colorScheme.primary,
    fontSize: TextUnit = 28.sp,
) {
    // All three runs share one fontSize and are bottom-aligned, so they read as a single word.
    Row(modifier = modifier, verticalAlignment = Alignment.Bottom) {
        Text("office", color = color, fontSize = fontSize, fontWeight = FontWeight.Light)
        Text("copain", color = accent, fontSize = fontSize, fontWeight = FontWeight.Bold)
        Text(".", color = amber, fontSize = fontSize, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun LogoLockup(modifier: Modifier = Modifier, iconSize: Dp = 40.dp) {
    // The wordmark is always 22.sp whatever iconSize is passed, and the logo uses its default
    // framed style.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        CopainLogo(size = iconSize)
        androidx.compose.foundation.layout.Spacer(Modifier.size(10.dp))
        CopainWordmark(fontSize = 22.sp)
    }
}
