/*
 * Stand-in for the Google Play services code scanner (com.google.mlkit.vision.codescanner:
 * GmsBarcodeScanning, GmsBarcodeScanner, GmsBarcodeScannerOptions). With no camera here, a scan
 * reads the text the system property `officecopain.scan.text` holds, as if the camera had read it;
 * an empty or unset property is a scan the user cancelled.
 */
package com.google.mlkit.vision.codescanner

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode

/** Options of the scanner UI; the stand-in reads every format and needs no zoom. */
class GmsBarcodeScannerOptions private constructor() {
    class Builder {
        fun setBarcodeFormats(format: Int, vararg moreFormats: Int): Builder = this

        fun enableAutoZoom(): Builder = this

        fun build(): GmsBarcodeScannerOptions = GmsBarcodeScannerOptions()
    }
}

fun interface GmsBarcodeScanner {
    /** Succeeds with the scanned code, or is cancelled when the user backs out. */
    fun startScan(): Task<Barcode>
}

object GmsBarcodeScanning {
    /** The system property that holds the text a scan reads. */
    private const val SCAN_TEXT_PROPERTY = "officecopain.scan.text"

    @JvmStatic
    fun getClient(context: Context, options: GmsBarcodeScannerOptions): GmsBarcodeScanner = GmsBarcodeScanner {
        val text = System.getProperty(SCAN_TEXT_PROPERTY).orEmpty()
        if (text.isEmpty()) Tasks.forCanceled() else Tasks.forResult(Barcode(text))
    }
}
