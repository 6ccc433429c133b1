/*
 * Stand-in for ML Kit's Barcode (com.google.mlkit.vision.barcode.common): a scanned code's text.
 */
package com.google.mlkit.vision.barcode.common

class Barcode(
    /** The text the code holds. */
    val rawValue: String?,
) {
    companion object {
        const val FORMAT_QR_CODE = 256
    }
}
