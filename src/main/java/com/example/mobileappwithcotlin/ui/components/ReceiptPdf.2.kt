/*
 * Renders a row of two buttons for a receipt. The first opens the system create-document picker
 * for a PDF and, once the user picks a location, writes the receipt to that URI with
 * ReceiptPdf.save. The second calls ReceiptPdf.share directly. Both report a failure in a toast,
 * and a successful save is also confirmed.
 */
package com.example.mobileappwithcotlin.ui.components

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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.example.mobileappwithcotlin.data.Receipt
import com.example.mobileappwithcotlin.ui.theme.Sky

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
            size = 42.dp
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
            size = 42.dp
        )
    }
}
