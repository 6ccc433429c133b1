/*
 * A small map drawn on a Compose Canvas, without tiles or a map library. CopainMap fits the focus
 * points into its box (once per fitKey), leaving the top and bottom padding free for overlays,
 * draws the given route lines and the markers on a plain background, and lays each marker's label
 * out as a Text above it. levelMarkerBitmap paints the round member badge that a marker can carry:
 * the photo (or the initials on the member's colour) with the profile level in a corner.
 */
package com.example.mobileappwithcotlin.ui.components

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.example.mobileappwithcotlin.data.ProfilePhoto
import com.example.mobileappwithcotlin.data.geo.GeoPoint
import com.example.mobileappwithcotlin.ui.theme.amber
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/** Indexes into a trip's route where a rider joins it and where they leave it. */
data class Overlap(val join: Int, val leave: Int)

/**
 * A polyline through [points], [width] dp wide. A [dashed] line is drawn in dashes; a [cased] one
 * sits on a white casing so it stands out from the lines under it.
 */
data class MapLine(
    val points: List<GeoPoint>,
    val color: Color,
    val width: Float,
    val dashed: Boolean = false,
    val cased: Boolean = true,
)

/**
 * A dot of [radius] dp at [point], or the [bitmap] badge when there is one, with an optional
 * [label] above it. The badge image is cached under [key], so a new key draws a new image.
 */
data class MapMarker(
    val point: GeoPoint,
    val color: Color,
    val label: String?,
    val radius: Float,
    val bitmap: Bitmap? = null,
    val key: String? = null,
)

/** Side length of a badge marker. */
private val BADGE = 34.dp
/** Space kept free at the left and right edges. */
private val SIDE = 24.dp

@Composable
fun CopainMap(
    lines: List<MapLine>,
    markers: List<MapMarker>,
    focusPoints: List<GeoPoint>,
    fitKey: Any?,
    modifier: Modifier = Modifier,
    topPadding: Dp = 0.dp,
    bottomPadding: Dp = 0.dp,
) {
    // Like a map camera, the view is fitted once per fitKey, not on every change of the points.
    val box = remember(fitKey) { GeoBox.around(focusPoints) }
    val images = remember { HashMap<String, ImageBitmap>() }
    val labelled = markers.filter { it.label != null }
    Layout(
        content = {
            Canvas(Modifier.fillMaxSize()) {
                val frame = box?.let { Frame(it, size.width, size.height, topPadding.toPx(), bottomPadding.toPx(), SIDE.toPx()) }
                    ?: return@Canvas
                lines.filter { it.points.size >= 2 }.forEach { line ->
                    val path = Path()
                    line.points.forEachIndexed { i, p ->
                        val o = frame.at(p)
                        if (i == 0) path.moveTo(o.x, o.y) else path.lineTo(o.x, o.y)
                    }
                    val w = line.width.dp.toPx()
                    if (line.cased) {
                        drawPath(path, Color.White, style = Stroke(w + 3.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round))
                    }
                    val dashes = if (line.dashed) PathEffect.dashPathEffect(floatArrayOf(w * 2, w * 2)) else null
                    drawPath(path, line.color, style = Stroke(w, cap = StrokeCap.Round, join = StrokeJoin.Round, pathEffect = dashes))
                }
                markers.forEach { m ->
                    val o = frame.at(m.point)
                    val image = m.bitmap?.let { b -> m.key?.let { images.getOrPut(it) { b.asImageBitmap() } } ?: b.asImageBitmap() }
                    if (image != null) {
                        val side = BADGE.roundToPx()
                        drawImage(
                            image,
                            dstOffset = IntOffset((o.x - side / 2f).roundToInt(), (o.y - side / 2f).roundToInt()),
                            dstSize = IntSize(side, side),
                        )
                    } else {
                        val r = m.radius.dp.toPx()
                        drawCircle(Color.White, r + 2.dp.toPx(), o)
                        drawCircle(m.color, r, o)
                    }
                }
            }
            labelled.forEach { m ->
                Text(
                    m.label!!,
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.9f), RoundedCornerShape(6.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                    color = m.color,
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
            }
        },
        modifier = modifier.clipToBounds().background(MaterialTheme.colorScheme.surfaceVariant),
    ) { measurables, constraints ->
        val w = if (constraints.hasBoundedWidth) constraints.maxWidth else 320.dp.roundToPx()
        val h = if (constraints.hasBoundedHeight) constraints.maxHeight else 220.dp.roundToPx()
        val canvas = measurables.first().measure(Constraints.fixed(w, h))
        val labels = measurables.drop(1).map { it.measure(Constraints()) }
        val frame = box?.let { Frame(it, w.toFloat(), h.toFloat(), topPadding.toPx(), bottomPadding.toPx(), SIDE.toPx()) }
        val lifts = labelled.map { it.extent(this) + 4.dp.toPx() }
        layout(w, h) {
            canvas.place(0, 0)
            if (frame != null) {
                labels.forEachIndexed { i, label ->
                    val m = labelled[i]
                    val o = frame.at(m.point)
                    // Kept inside the box, so labels of points at the edge of the fit stay readable.
                    val x = (o.x - label.width / 2f).roundToInt().coerceIn(0, max(0, w - label.width))
                    val y = (o.y - lifts[i] - label.height).roundToInt().coerceIn(0, max(0, h - label.height))
                    label.place(x, y)
                }
            }
        }
    }
}

/** How far the marker reaches above its point, in px. */
private fun MapMarker.extent(density: Density): Float =
    with(density) { if (bitmap != null) BADGE.toPx() / 2 else radius.dp.toPx() + 2.dp.toPx() }

/** The latitude and longitude span to fit. A single point gets a small span around it. */
private class GeoBox(val minLat: Double, val maxLat: Double, val minLng: Double, val maxLng: Double) {
    companion object {
        private const val MIN_SPAN = 0.005

        fun around(points: List<GeoPoint>): GeoBox? {
            if (points.isEmpty()) return null
            val lat0 = points.minOf { it.lat }
            val lat1 = points.maxOf { it.lat }
            val lng0 = points.minOf { it.lng }
            val lng1 = points.maxOf { it.lng }
            val padLat = max(0.0, MIN_SPAN - (lat1 - lat0)) / 2
            val padLng = max(0.0, MIN_SPAN - (lng1 - lng0)) / 2
            return GeoBox(lat0 - padLat, lat1 + padLat, lng0 - padLng, lng1 + padLng)
        }
    }
}

/**
 * Projects points into a width x height box: longitude is shortened by the cosine of the middle
 * latitude (so distances look alike both ways), north is up, and the box is centred in the area
 * left inside the side, top and bottom padding.
 */
private class Frame(box: GeoBox, width: Float, height: Float, top: Float, bottom: Float, side: Float) {
    private val k = cos(Math.toRadians((box.minLat + box.maxLat) / 2))
    private val scale: Double
    private val originX: Double
    private val originY: Double

    init {
        val spanX = (box.maxLng - box.minLng) * k
        val spanY = box.maxLat - box.minLat
        val areaW = max(1f, width - 2 * side)
        val areaH = max(1f, height - top - bottom)
        scale = min(areaW / spanX, areaH / spanY)
        originX = side + (areaW - spanX * scale) / 2 - box.minLng * k * scale
        originY = top + (areaH - spanY * scale) / 2 + box.maxLat * scale
    }

    fun at(p: GeoPoint) = Offset((originX + p.lng * k * scale).toFloat(), (originY - p.lat * scale).toFloat())
}

/**
 * A round member badge for the map: the decoded [photo], or [initials] on [color] when there is
 * none or it is [hidden], in a white ring, with [level] in a small amber disc at the lower right.
 */
fun levelMarkerBitmap(initials: String, color: Color, level: Int, photo: String?, hidden: Boolean = false): Bitmap {
    val size = 96
    val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = android.graphics.Canvas(bmp)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val c = 44f
    paint.color = android.graphics.Color.WHITE
    canvas.drawCircle(c, c, 42f, paint)
    val face = if (hidden || photo == null) null else ProfilePhoto.decode(photo)
    if (face != null) {
        val clip = android.graphics.Path().apply { addCircle(c, c, 38f, android.graphics.Path.Direction.CW) }
        canvas.save()
        canvas.clipPath(clip)
        canvas.drawBitmap(face, Rect(0, 0, face.width, face.height), RectF(c - 38f, c - 38f, c + 38f, c + 38f), paint)
        canvas.restore()
    } else {
        paint.color = color.toArgb()
        canvas.drawCircle(c, c, 38f, paint)
        drawCentred(canvas, initials, c, c, 30f, paint)
    }
    paint.color = android.graphics.Color.WHITE
    canvas.drawCircle(76f, 76f, 20f, paint)
    paint.color = amber.toArgb()
    canvas.drawCircle(76f, 76f, 17f, paint)
    drawCentred(canvas, level.toString(), 76f, 76f, 22f, paint)
    return bmp
}

/** Draws [text] in bold white, centred on (x, y). */
private fun drawCentred(canvas: android.graphics.Canvas, text: String, x: Float, y: Float, textSize: Float, paint: Paint) {
    paint.color = android.graphics.Color.WHITE
    paint.textSize = textSize
    paint.typeface = Typeface.DEFAULT_BOLD
    paint.textAlign = Paint.Align.CENTER
    canvas.drawText(text, x, y - (paint.descent() + paint.ascent()) / 2, paint)
}
