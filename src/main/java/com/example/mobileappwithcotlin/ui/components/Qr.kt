/*
 * Turns a string into a QR image for Compose, and reads QR codes back through the Play services
 * scanner. QrImage caches the bitmap that qrBitmap builds for each content string. scanQr returns
 * nothing itself and reports its outcome to the caller's callbacks later.
 */
package com.example.mobileappwithcotlin.ui.components

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Renders [content] as a QR bitmap.
 */
@Composable
fun QrImage(content: String, modifier: Modifier = Modifier) {
    // Keyed on content, so the 512-pixel matrix is encoded and converted once and rebuilt only
    // when the string changes, not on every recomposition.
    val bitmap = remember(content) { qrBitmap(content) }
    Image(
        bitmap = bitmap,
        contentDescription = "Boarding QR code",
        modifier = modifier,
        // Pixel-crisp scaling.
        filterQuality = FilterQuality.None
    )
}

private fun qrBitmap(content: String, size: Int = 512): ImageBitmap {
    // MARGIN 1 asks the writer for a one-module quiet zone inside the size-by-size matrix.
    val matrix = QRCodeWriter().encode(
        content, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1)
    )
    // Row-major fill: index i maps to column i % size and row i / size, so with size 512, i = 513
    // reads the module at (1, 1). Set modules become opaque black and the rest opaque white.
    val pixels = IntArray(size * size)
    for (i in pixels.indices) {
        pixels[i] = if (matrix.get(i % size, i / size)) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
    }
    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).asImageBitmap()
}

/**
 * Opens the system QR scanner UI (Google Play services ML Kit code scanner).
 * [onError] fires when the scan fails;
 * a user-cancelled scan reports null via [onResult] instead.
 */
fun scanQr(context: Context, onResult: (String?) -> Unit, onError: (String) -> Unit) {
    val options = GmsBarcodeScannerOptions.Builder()
        .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
        .enableAutoZoom()
        .build()
    // The listeners run when the Play services task completes. A successful scan can still pass
    // null if the barcode carries no raw value.
    GmsBarcodeScanning.getClient(context, options).startScan()
        .addOnSuccessListener { onResult(it.rawValue) }
        .addOnCanceledListener { onResult(null) }
        .addOnFailureListener { onError(it.message ?: "The scanner isn't available on this device") }
}
