/*
 * A signed-in member as the app sees them: who they are, their role, how others see them (name,
 * colour, photo, level, rating) and, for drivers, the vehicle. The member's editable details live
 * in UserProfile.
 */
package com.example.mobileappwithcotlin.data

import androidx.compose.ui.graphics.Color

/** The three roles; each gets its own shell after sign-in. */
enum class AccountType { Passenger, Driver, Admin }

data class Account(
    /** The member's uid: the key of their users document and of their trips and bookings. */
    val id: String,
    val username: String,
    val email: String,
    val displayName: String,
    val type: AccountType,
    val color: Color,
    val female: Boolean = false,
    /** Base64 JPEG thumbnail (see ProfilePhoto), or null without a photo. */
    val photo: String? = null,
    val level: Int = 1,
    val ridesCompleted: Int = 0,
    val rating: Double = 0.0,
    val vehicle: String? = null,
    val plate: String? = null,
    /** Set by an admin once the member's documents are checked. */
    val docsVerified: Boolean = false,
    /** "active", or "suspended" by an admin. */
    val status: String = "active",
    /** Base32 secret of the member's authenticator (see Totp). */
    val totpSecret: String = "",
) {
    val initials: String get() = displayName.initialsOf()
}
