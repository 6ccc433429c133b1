/*
 * Converts a picked image behind a content Uri into base64 JPEG text for storage, and turns that
 * text back into a Bitmap for display. Both encoders open the Uri twice: a bounds-only pass picks
 * a power-of-two sample size, then a real decode loads the reduced image. encode yields a fixed
 * square thumbnail, while encodeDocument keeps the aspect ratio and lowers JPEG quality until the
 * result fits a byte cap. placeholder produces a thumbnail of the same size, and every failure
 * comes back as null instead of an exception.
 */
package com.example.mobileappwithcotlin.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import java.io.ByteArrayOutputStream
import kotlin.math.max
import kotlin.math.min

/**
 * Turns a picked photo into a small base64 JPEG *string* so it can be stored
 * as text.
 */
object ProfilePhoto {

    /**
     * Edge length in pixels of every thumbnail that encode and placeholder produce.
     */
    private const val SIZE = 160
    private const val QUALITY = 70

    /** Decode, center-crop to a square, resize, and compress. Null on failure. */
    fun encode(context: Context, uri: Uri): String? {
        return try {
            // Decode the bounds first so we can sample down big photos cheaply.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            context.contentResolver.openInputStream(uri)?.use {
                BitmapFactory.decodeStream(it, null, bounds)
            }
            var sample = 1
            var shortSide = min(bounds.outWidth, bounds.outHeight)
            // Halves while the sampled short side stays at least SIZE: a short side of 1000 gives
            // 500 and then 250, then stops before 125, so sample is 4. If the bounds come back
            // non-positive, the loop never runs and sample stays 1.
            while (shortSide / (sample * 2) >= SIZE) sample *= 2

            val opts = BitmapFactory.Options().apply { inSampleSize = sample }
            // A fresh stream is opened because the bounds pass consumed the first one; a missing
            // stream or a failed decode returns null.
            val raw = context.contentResolver.openInputStream(uri)?.use {
                BitmapFactory.decodeStream(it, null, opts)
            } ?: return null

            // Center-crop to a square.
            val side = min(raw.width, raw.height)
            // Offsets that center the square: for 400x250, side is 250, left is 75 and top is 0.
            val left = (raw.width - side) / 2
            val top = (raw.height - side) / 2
            val square = Bitmap.createBitmap(raw, left, top, side, side)
            // Always SIZE by SIZE, so a crop smaller than 160 is scaled up.
            val scaled = Bitmap.createScaledBitmap(square, SIZE, SIZE, true)

            val out = ByteArrayOutputStream()
            scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)
            // NO_WRAP keeps the text on one line and matches the flag decode uses.
            Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Compress a picked document image to a bounded base64 JPEG, trimming
     * quality if needed. Null if it still doesn't fit or on failure.
     */
    fun encodeDocument(context: Context, uri: Uri): String? {
        return try {
            val maxSide = 1200
            val maxBytes = 650_000
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            context.contentResolver.openInputStream(uri)?.use {
                BitmapFactory.decodeStream(it, null, bounds)
            }
            var sample = 1
            // Samples on the long side: for 4000, 4000/2=2000 is at least 1200, but 4000/4=1000 is
            // not, so sample is 2 and the decoded long side is about 2000.
            while (max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) sample *= 2

            val opts = BitmapFactory.Options().apply { inSampleSize = sample }
            val raw = context.contentResolver.openInputStream(uri)?.use {
                BitmapFactory.decodeStream(it, null, opts)
            } ?: return null

            // For a long side of 2000, factor is 0.6, giving 1200; images already within maxSide
            // keep their size because of min(1f, ...).
            val factor = min(1f, maxSide.toFloat() / max(raw.width, raw.height))
            val scaled = Bitmap.createScaledBitmap(
                raw,
                (raw.width * factor).toInt().coerceAtLeast(1),
                (raw.height * factor).toInt().coerceAtLeast(1),
                true,
            )

            var quality = 80
            var bytes: ByteArray
            // Tries quality 80, 65, 50 and 35; once quality reaches 20 the loop stops even if the
            // bytes are still too large.
            do {
                val out = ByteArrayOutputStream()
                scaled.compress(Bitmap.CompressFormat.JPEG, quality, out)
                bytes = out.toByteArray()
                quality -= 15
            } while (bytes.size > maxBytes && quality > 20)

            // Checked again because the loop can exit at the quality floor with bytes still over
            // maxBytes.
            if (bytes.size > maxBytes) null else Base64.encodeToString(bytes, Base64.NO_WRAP)
        } catch (_: Throwable) {
            null
        }
    }

    /** A flat color placeholder. */
    fun placeholder(color: Int): String {
        // Uses the same SIZE and QUALITY as encode, so placeholders look like real thumbnails.
        val bmp = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
        bmp.eraseColor(color)
        val out = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    /** Null-safe decode for rendering — empty string means "no photo yet". */
    fun decode(encoded: String): Bitmap? {
        // An empty string returns null; bad base64 or undecodable bytes also yield null.
        if (encoded.isEmpty()) return null
        return try {
            val bytes = Base64.decode(encoded, Base64.NO_WRAP)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (_: Throwable) {
            null
        }
    }
}
