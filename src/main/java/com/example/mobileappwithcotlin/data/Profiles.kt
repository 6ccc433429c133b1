/*
 * The member's editable profile, a pending level-change request for an admin, and the kinds of
 * document a member can send in for verification.
 */
package com.example.mobileappwithcotlin.data

/**
 * Profile details. Text fields are empty rather than null when unset; [photo] is base64 JPEG text.
 */
data class UserProfile(
    val designation: String = "",
    val photo: String = "",
    val linkedin: String = "",
    val vehicleYear: Int? = null,
    val vehicleClass: VehicleClass = VehicleClass.of(null),
    val contactNumber: String = "",
    val whatsappNumber: String = "",
    /** Show the photo only to the member's own riders. */
    val hidePhoto: Boolean = false,
)

/** A member's wish to change level-affecting fields, keyed as in [LevelChanges]; one per member. */
data class ChangeRequest(val uid: String, val name: String, val changes: Map<String, Any?>)

enum class DocKind(val label: String) {
    NationalId("National ID"),
    License("Driving licence"),
    Registration("Vehicle registration"),
    Insurance("Insurance certificate"),
}

/** A verification document a member sent in; [image] is base64 JPEG text, [status] one of [DocStatus]. */
data class MemberDocument(val uid: String, val name: String, val kind: DocKind, val image: String, val status: String)
