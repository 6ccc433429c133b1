/*
 * Turns profile fields into a completeness level. `base` checks each requirement in a fixed order
 * and stops at the first one missing. `level` caps that result at 4 and raises it to 5 only when
 * verified. `nextStep` turns a level into a hint for the next one.
 */
package com.example.mobileappwithcotlin.data

/**
 * Profile completeness level:
 * 1 base · 2 designation (+ vehicle year for drivers) · 3 profile image · 4 linkedin ·
 * 5 = level 4 + verified.
 */
object Levels {

    /**
     * Base level (1–4). Pass [isDriver] + [vehicleYear] so non-drivers aren't
     * expected to fill in a vehicle they don't have.
     */
    fun base(
        isDriver: Boolean,
        designation: String,
        vehicleYear: Int?,
        photo: String,
        linkedin: String
    ): Int {
        val roleComplete = designation.isNotBlank() && (!isDriver || vehicleYear != null)
        // The order matters because an earlier gap hides later fields: a driver with a photo and
        // LinkedIn but no vehicleYear still gets 1.
        return when {
            !roleComplete -> 1
            photo.isBlank() -> 2
            linkedin.isBlank() -> 3
            else -> 4
        }
    }

    /**
     * Delegates to the field-based overload, so both apply the same role rule.
     */
    fun base(isDriver: Boolean, p: UserProfile): Int =
        base(isDriver, p.designation, p.vehicleYear, p.photo, p.linkedin)

    /** Highest level reachable without verification. */
    const val MAX_UNVERIFIED = 4

    /** Effective displayed level: Level 5 only once verified at the top base level. */
    fun level(base: Int, verified: Boolean) =
        if (base >= MAX_UNVERIFIED && verified) 5 else base.coerceIn(1, MAX_UNVERIFIED)

    /** Hint describing what to do to reach the next level. */
    fun nextStep(isDriver: Boolean, level: Int): String = when (level) {
        1 -> if (isDriver) "Add your designation and vehicle registered year to reach Level 2"
        else "Add your designation to reach Level 2"
        2 -> "Add a profile image to reach Level 3"
        3 -> "Add your LinkedIn profile link to reach Level 4"
        // Any other level, such as 5 or 0, falls to the completed message.
        4 -> "An admin will verify your profile to reach Level 5"
        else -> "Your profile is complete and verified"
    }
}
