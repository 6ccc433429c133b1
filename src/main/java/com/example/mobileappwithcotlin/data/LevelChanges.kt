/*
 * Handles the five profile fields that make up a level-change request, using a map keyed by the
 * constants in KEYS as the shared form. A diff taken from a saved and an edited profile can be
 * replayed onto a profile, or turned into display lines for review. An edited profile can also be
 * rolled back to the saved values of just these fields, leaving its other fields alone.
 */
package com.example.mobileappwithcotlin.data

/**
 * Diff / apply helpers for the fields included in a **level-change** request
 * (designation, vehicle year, profile photo, LinkedIn, vehicle class).
 *
 * The changes are a map keyed by the constants in [KEYS].
 */
object LevelChanges {
    const val DESIGNATION = "designation"
    const val VEHICLE_YEAR = "vehicleYear"
    const val PHOTO = "photo"
    const val LINKEDIN = "linkedin"
    const val VEHICLE_CLASS = "vehicleClass"

    /** The keys of the level-change fields. */
    val KEYS = setOf(DESIGNATION, VEHICLE_YEAR, PHOTO, LINKEDIN, VEHICLE_CLASS)

    /**
     * The difference between what is [saved] and what the member has just [edited]. A field
     * appears only when it differs, with the edited value, so an empty map means nothing changed.
     */
    fun between(saved: UserProfile, edited: UserProfile): Map<String, Any?> = buildMap {
        // Fields are compared with !=, so a change from null to empty text still counts as a
        // change.
        if (saved.designation != edited.designation) put(DESIGNATION, edited.designation)
        if (saved.vehicleYear != edited.vehicleYear) put(VEHICLE_YEAR, edited.vehicleYear)
        if (saved.photo != edited.photo) put(PHOTO, edited.photo)
        if (saved.linkedin != edited.linkedin) put(LINKEDIN, edited.linkedin)
        // The class is stored as its name string, which applyTo and describe turn back through
        // VehicleClass.of.
        if (saved.vehicleClass != edited.vehicleClass) put(VEHICLE_CLASS, edited.vehicleClass.name)
    }

    /**
     * Applies [changes] onto [p]; a key present in the map follows the raw value (a missing or
     * non-string text value becomes empty, a missing year becomes null) and an absent key keeps
     * [p]'s value.
     */
    fun applyTo(p: UserProfile, changes: Map<String, Any?>): UserProfile {
        // When the key is present, a String value is used and anything else becomes empty; for
        // example, {photo: null} sets photo to "" rather than null.
        fun str(key: String, current: String): String =
            if (key in changes) (changes[key] as? String).orEmpty() else current
        // The year accepts any Number, so 2019L or 2019.0 becomes 2019; a present key holding a
        // non-number gives null.
        return p.copy(
            designation = str(DESIGNATION, p.designation),
            photo = str(PHOTO, p.photo),
            linkedin = str(LINKEDIN, p.linkedin),
            vehicleYear =
                if (VEHICLE_YEAR in changes) (changes[VEHICLE_YEAR] as? Number)?.toInt()
                else p.vehicleYear,
            vehicleClass =
                if (VEHICLE_CLASS in changes) VehicleClass.of(changes[VEHICLE_CLASS] as? String)
                else p.vehicleClass,
        )
    }

    /**
     * [edited] with its level-change fields reset to what is currently saved in [saved].
     */
    fun withoutChanges(edited: UserProfile, saved: UserProfile): UserProfile = edited.copy(
        designation = saved.designation,
        vehicleYear = saved.vehicleYear,
        photo = saved.photo,
        linkedin = saved.linkedin,
        vehicleClass = saved.vehicleClass,
    )

    /** Human-readable lines describing [changes] (e.g. `Designation: Part Manager`). */
    fun describe(changes: Map<String, Any?>): List<String> = buildList {
        // Keys are checked in a fixed order, so the lines always follow that order, whatever the
        // map's order.
        if (DESIGNATION in changes) add("Designation: ${changes[DESIGNATION].describe()}")
        if (VEHICLE_YEAR in changes) add("Vehicle registered year: ${changes[VEHICLE_YEAR].describe()}")
        // The photo value is never printed; the line only says whether it is now empty.
        if (PHOTO in changes) add("Profile image: ${if ((changes[PHOTO] as? String).isNullOrEmpty()) "removed" else "new image"}")
        if (LINKEDIN in changes) add("LinkedIn: ${changes[LINKEDIN].describe()}")
        if (VEHICLE_CLASS in changes) add("Vehicle type: ${VehicleClass.of(changes[VEHICLE_CLASS] as? String).label}")
    }

    /**
     * Null, empty or blank values read as "removed", matching applyTo, which turns a missing text
     * value into empty.
     */
    private fun Any?.describe(): String {
        val s = this?.toString()
        return if (s.isNullOrBlank()) "removed" else s
    }
}
