/*
 * Generates and checks six-digit time-based codes. code HMACs the 30-second step counter with the
 * decoded secret and truncates the digest, verify tries three adjacent steps, and secondsRemaining
 * counts down the current step.
 */
package com.example.mobileappwithcotlin.data

import java.nio.ByteBuffer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Time-based one-time passwords (RFC 6238): six digits, 30-second steps, HMAC-SHA1,
 * with a base32-encoded secret.
 */
object Totp {

    fun code(secret: String, timeMillis: Long = System.currentTimeMillis()): String {
        // Counts whole 30-second steps, so 90 000 ms gives step 3.
        val counter = (timeMillis / 1000L) / 30L
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(base32Decode(secret), "HmacSHA1"))
        val digest = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array())
        // The low four bits of the last byte give a start of 0 to 15, which keeps the four bytes
        // read inside the 20-byte digest.
        val offset = digest.last().toInt() and 0x0f
        val binary =
            ((digest[offset].toInt() and 0x7f) shl 24) or
                ((digest[offset + 1].toInt() and 0xff) shl 16) or
                ((digest[offset + 2].toInt() and 0xff) shl 8) or
                (digest[offset + 3].toInt() and 0xff)
        val otp = binary % 1_000_000
        // Pads to six digits, so 42 becomes "000042".
        return "%06d".format(otp)
    }

    /** True if [code] matches the current 30-second window or one window either side. */
    fun verify(secret: String, code: String): Boolean {
        val now = System.currentTimeMillis()
        for (drift in -1L..1L) {
            if (code(secret, now + drift * 30_000L) == code) return true
        }
        return false
    }

    /** Seconds until the displayed code rolls over, for a live countdown. */
    fun secondsRemaining(): Int {
        // At 65 s this returns 25, and results run from 30 down to 1.
        val seconds = (System.currentTimeMillis() / 1000L) % 30L
        return (30L - seconds).toInt()
    }

    private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"

    private fun base32Decode(input: String): ByteArray {
        val out = ArrayList<Byte>()
        var buffer = 0
        var bits = 0
        // Each character adds five bits to the buffer, a byte is emitted once eight are buffered,
        // and leftover bits are dropped.
        for (ch in input.uppercase().filter { it != '=' && it != ' ' }) {
            buffer = (buffer shl 5) or ALPHABET.indexOf(ch)
            bits += 5
            if (bits >= 8) {
                bits -= 8
                out += ((buffer shr bits) and 0xff).toByte()
            }
        }
        return out.toByteArray()
    }
}
