package com.example.mobileappwithcotlin

import com.example.mobileappwithcotlin.data.Totp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TotpTest {
    // RFC 6238's SHA-1 secret "12345678901234567890", base32-encoded.
    private val secret = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ"

    @Test
    fun codeMatchesTheRfcVectorsAndTheCurrentCodeVerifies() {
        assertEquals("287082", Totp.code(secret, 59_000L))
        assertEquals("081804", Totp.code(secret, 1_111_111_109_000L))
        assertTrue(Totp.verify(secret, Totp.code(secret)))
        // A code from ten minutes ago is outside the one-step window either side.
        assertFalse(Totp.verify(secret, Totp.code(secret, System.currentTimeMillis() - 600_000L)))
    }
}
