/*
 * Draws a one-page receipt PDF and delivers it either to a caller-chosen URI or to a cached file
 * offered through a share chooser. write keeps a running vertical cursor y that each block
 * advances in turn: badge and wordmark, title and issue line, detail rows, charge rows, then the
 * total, with rule() separators between groups. writeRow measures wrapped values so the cursor
 * always lands below a row's last line. save and share both go through write and turn any thrown
 * error into a false result. ReceiptButtons offers both as a "Download receipt" / "Share" pair: the
 * first opens the system create-document picker and saves there, and each reports in a toast.
 */
package com.example.mobileappwithcotlin.ui.components

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Share
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.withClip
import androidx.core.graphics.withTranslation
import com.example.mobileappwithcotlin.R
import com.example.mobileappwithcotlin.data.Receipt
import com.example.mobileappwithcotlin.ui.theme.Sky
import com.example.mobileappwithcotlin.ui.theme.amber
import com.example.mobileappwithcotlin.ui.theme.wine
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Renders a [Receipt] as a PDF with Android's built-in PdfDocument.
 */
object ReceiptPdf {

    /**
     * Page size in PDF points; every horizontal position below is derived from WIDTH and MARGIN.
     */
    private const val WIDTH = 420           // A5-ish proportions
    private const val HEIGHT = 595
    private const val MARGIN = 28f
    /**
     * Width reserved for the label column. Values start this far right of the margin, leaving 420
     * - 2 * 28 - 120 = 244 points for value text.
     */
    private const val LABEL_WIDTH = 120

    private val INK = 0xFF2D1B21.toInt()
    private val SOFT = 0xFF7A6A70.toInt()
    private val LINE = 0xFFE5DDE0.toInt()

    /** Writes the receipt PDF into [out]. */
    @Throws(IOException::class)
    fun write(context: Context, receipt: Receipt, out: OutputStream) {
        // Exactly one page is started and finished, so every row is drawn onto it.
        val pdf = PdfDocument()
        val page = pdf.startPage(
            PdfDocument.PageInfo.Builder(WIDTH, HEIGHT, 1).create()
        )
        val canvas = page.canvas

        // y is the baseline cursor shared by every block below and by the local rule(); content is
        // the fixed left edge.
        var y = MARGIN
        val content = MARGIN

        // App icon layers, clipped to a rounded badge.
        val badge = Path().apply {
            // The badge is a 48-point square whose top-left corner is at (28, 28).
            addRoundRect(RectF(content, y, content + 48f, y + 48f), 13.440001f, 13.440001f, Path.Direction.CW)
        }
        // Both launcher layers get bounds 18..86, a 68-point square centred on the badge's centre
        // at 52, so the clip trims them to the rounded 48-point badge. The background is listed
        // first so the foreground draws over it.
        canvas.withClip(badge) {
            listOf(R.drawable.ic_launcher_background, R.drawable.ic_launcher_foreground).forEach { res ->
                ContextCompat.getDrawable(context, res)?.let { drawable ->
                    drawable.setBounds(18, 18, 86, 86)
                    drawable.draw(this)
                }
            }
        }

        // Wordmark: "office" ink, "copain" wine, the trailing dot amber — the in-app brand.
        var tx = content + 58f
        listOf(
            "office" to inkPaint(size = 22f),
            "copain" to inkPaint(size = 22f, color = wine.toArgb(), bold = true),
            "." to inkPaint(size = 22f, color = amber.toArgb(), bold = true)
        ).forEach { (word, p) ->
            canvas.drawText(word, tx, y + 33f, p)
            // Each word starts where the previous word's measured width ends, so the three paints
            // join into one unbroken wordmark.
            tx += p.measureText(word)
        }

        // Moves below the badge: 28 + 78 puts the title baseline at 106, the issue line at 122 and
        // the first rule at 136.
        y += 78f
        canvas.drawText(receipt.title, content, y, inkPaint(size = 17f, bold = true))
        y += 16f
        // The issue date is the device's current date in the default locale, not a date taken from
        // the receipt.
        val issued = SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(Date())
        canvas.drawText("No. ${receipt.number} · Issued $issued", content, y, inkPaint(size = 10f, color = SOFT))
        y += 14f

        // A local function so it can read and advance the shared y: it draws a margin-to-margin
        // rule at the cursor, then leaves 16 points before the next baseline.
        fun rule() {
            val p = Paint().apply { color = LINE; strokeWidth = 1f }
            canvas.drawLine(content, y, WIDTH - content, y, p)
            y += 16f
        }

        rule()

        // Ride & driver details — plain label → value pairs, wrapped instead of truncated.
        receipt.details.forEach { (label, value) ->
            writeRow(canvas, content, y, label, value).also { y = it }
        }
        y += 4f
        rule()

        // Charge lines, right-aligned.
        receipt.charges.forEach { (label, amount) ->
            writeRow(canvas, content, y, label, amount, align = Layout.Alignment.ALIGN_OPPOSITE)
                .also { y = it }
        }
        // With no charges the second rule is skipped, so two rules don't sit back to back above
        // the total.
        if (receipt.charges.isNotEmpty()) {
            y += 4f
            rule()
        }

        y += 4f
        writeRow(
            canvas, content, y, receipt.totalLabel, receipt.total,
            align = Layout.Alignment.ALIGN_OPPOSITE,
            labelPaint = inkPaint(size = 13f, bold = true),
            valuePaint = inkPaint(size = 15f, color = wine.toArgb(), bold = true)
        ).also { y = it }

        // The footer is pinned one margin above the page bottom, independent of y, and centred on
        // the page width.
        val footer = inkPaint(size = 10f, color = SOFT).apply { textAlign = Paint.Align.CENTER }
        canvas.drawText(
            "Thanks for sharing the ride. Office Copain: ride to work, together.",
            WIDTH / 2f, HEIGHT - MARGIN, footer
        )

        // finishPage must come before writeTo. Exceptions from drawing or writing propagate to the
        // caller, where save and share catch them.
        pdf.finishPage(page)
        try {
            pdf.writeTo(out)
        } finally {
            pdf.close()
        }
    }

    /**
     * Builds a fresh anti-aliased paint on each call, so a caller can change its alignment, as the
     * footer does, without affecting other text.
     */
    private fun inkPaint(size: Float, color: Int = INK, bold: Boolean = false) =
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = size
            this.color = color
            typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }

    /**
     * Two-column row with wrapping. The value is laid out into a StaticLayout at the
     * value-column width and drawn at the cursor — wrapped lines flow downward from
     * there — and the returned y clears the whole block, so the rule/next row lands
     * below it instead of overlapping a second line.
     */
    private fun writeRow(
        canvas: Canvas, left: Float, y: Float, label: String, value: String,
        align: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL,
        labelPaint: TextPaint = inkPaint(size = 10f, color = SOFT),
        valuePaint: TextPaint = inkPaint(size = 10f)
    ): Float {
        val valueWidth = (WIDTH - 2 * MARGIN - LABEL_WIDTH).toInt()
        // ALIGN_OPPOSITE pushes amounts to the right edge of the value column, which ends at 28 +
        // 120 + 244 = 392, the right margin.
        val layout = StaticLayout.Builder.obtain(value, 0, value.length, valuePaint, valueWidth)
            .setAlignment(align)
            .build()
        canvas.drawText(label, left, y, labelPaint)
        // drawText places the label by its baseline, while a StaticLayout draws from its top.
        // Lifting the layout by one text size roughly lines its first line up with the label.
        canvas.withTranslation(left + LABEL_WIDTH, y - valuePaint.textSize) { layout.draw(this) }
        // Advances by the layout height, but at least one text size when the value is empty, plus
        // 7 points of spacing.
        return y + maxOf(layout.height.toFloat(), valuePaint.textSize) + 7f
    }

    // --- Files --------------------------------------------------------------

    /** Streams the PDF into [uri]; false when no stream could be opened or writing failed. */
    fun save(context: Context, receipt: Receipt, uri: Uri): Boolean = runCatching {
        // use returns Unit, which is non-null, so true means the stream opened and write finished.
        // A null stream skips use and yields false, and runCatching maps any exception to false.
        context.contentResolver.openOutputStream(uri)?.use { write(context, receipt, it) } != null
    }.getOrDefault(false)

    /** Writes the PDF into cacheDir and opens a share chooser for it. */
    fun share(context: Context, receipt: Receipt): Boolean = runCatching {
        // All receipts share one receipts folder in the cache; a receipt with the same fileName
        // overwrites the earlier file.
        val dir = File(context.cacheDir, "receipts").apply { mkdirs() }
        val file = File(dir, receipt.fileName)
        FileOutputStream(file).use { write(context, receipt, it) }
        // getUriForFile throws if no FileProvider with this authority covers the file, and
        // runCatching turns that into false. The read-grant flag lets the chosen app open the
        // content URI.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.files", file)
        val send = Intent(Intent.ACTION_SEND)
            .setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_SUBJECT, "Office Copain receipt ${receipt.number}")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(send, "Share receipt"))
        // True only means the chooser was launched, not that anything was sent.
        true
    }.getOrDefault(false)
}

/**
 * The "Download receipt" / "Share" button pair for a receipt.
 *
 * "Download receipt" asks the user where to create a PDF document and writes
 * the receipt there; "Share" hands the receipt to other apps.
 */
@Composable
fun ReceiptButtons(receipt: Receipt, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val toast = rememberToast()

    // The launcher is registered during composition, before any click happens. Its callback runs
    // later with the chosen URI, or with null if the user cancelled, in which case nothing is
    // written and no toast appears.
    val save = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/pdf")
    ) { uri ->
        if (uri != null) {
            val ok = ReceiptPdf.save(context, receipt, uri)
            toast(if (ok) "Receipt saved" else "Couldn't save the receipt")
        }
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Clicking only passes receipt.fileName as the suggested document name; the actual writing
        // happens in the launcher callback above.
        SoftButton(
            text = "Download receipt",
            onClick = { save.launch(receipt.fileName) },
            modifier = Modifier.weight(1f),
            containerColor = Sky,
            icon = Icons.Rounded.Download,
            height = 42.dp
        )
        // This button has no weight, so it keeps its natural width and the download button fills
        // the remaining space.
        SoftButton(
            text = "Share",
            onClick = {
                if (!ReceiptPdf.share(context, receipt)) toast("Couldn't share the receipt")
            },
            containerColor = Sky,
            icon = Icons.Rounded.Share,
            height = 42.dp
        )
    }
}
