/*
 * Robolectric has no PDF engine: the natives behind android.graphics.pdf.PdfDocument are missing,
 * so a new document reports itself closed. This shadow stands in for them in tests: each page is a
 * bitmap canvas, which Robolectric's legacy canvas shadow records, and writeTo writes a one-font
 * PDF holding the text drawn on each page, each run at the point its drawText call gave (the
 * legacy canvas records no translation). Tests that write PDFs name it in their @Config.
 */
package com.example.mobileappwithcotlin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyCanvas
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private val pages = mutableListOf<Pair<PdfDocument.PageInfo, Canvas>>()

    @Implementation
    protected fun __constructor__() = Unit

    @Implementation
    protected fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        val canvas = Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888))
        pages += info to canvas
        return ReflectionHelpers.callConstructor(
            PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, canvas),
            ClassParameter.from(PdfDocument.PageInfo::class.java, info),
        )
    }

    @Implementation
    protected fun finishPage(page: PdfDocument.Page) = Unit

    @Implementation
    protected fun close() = Unit

    @Implementation
    protected fun writeTo(out: OutputStream) {
        val n = pages.size
        // Objects: 1 catalog, 2 page tree, 3 font, then a page and its content stream per page.
        val objects = mutableListOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [${(0 until n).joinToString(" ") { "${4 + 2 * it} 0 R" }}] /Count $n >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        )
        pages.forEachIndexed { i, (info, canvas) ->
            val shadow = Shadow.extract<ShadowLegacyCanvas>(canvas)
            val text = (0 until shadow.textHistoryCount).joinToString("\n") {
                val e = shadow.getDrawnTextEvent(it)
                val s = e.text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
                "BT /F1 10 Tf ${e.x} ${info.pageHeight - e.y} Td ($s) Tj ET"
            }
            objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 ${info.pageWidth} ${info.pageHeight}] " +
                "/Resources << /Font << /F1 3 0 R >> >> /Contents ${5 + 2 * i} 0 R >>"
            objects += "<< /Length ${text.toByteArray(Charsets.ISO_8859_1).size} >>\nstream\n$text\nendstream"
        }
        val pdf = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body ->
            pdf.length.also { pdf.append("${i + 1} 0 obj\n$body\nendobj\n") }
        }
        val xref = pdf.length
        pdf.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { pdf.append("%010d 00000 n \n".format(it)) }
        pdf.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        out.write(pdf.toString().toByteArray(Charsets.ISO_8859_1))
    }
}
