/*
 * The switch and the entry points of the cloud backend. `enabled` is read once at start from the
 * system property `officecopain.backend` (on unless it is "local") and may be changed later, which
 * switches Trips.store for later calls. The collection helpers name where each kind of document
 * lives, toAccount reads a users document, spotFields writes a ride's stop, and dataMessage turns
 * a failed call into text for a toast. Holds no top-level declarations: this file's facade name
 * belongs to FirebaseBackendKt.kt.
 */
package com.example.mobileappwithcotlin.data.remote

import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.AccountType
import com.example.mobileappwithcotlin.data.Levels
import com.example.mobileappwithcotlin.data.UserProfile
import com.example.mobileappwithcotlin.data.VehicleClass
import com.example.mobileappwithcotlin.data.geo.Spot
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException

object FirebaseBackend {

    /** The setting that turns the cloud backend off: `-Dofficecopain.backend=local`. */
    const val SETTING = "officecopain.backend"

    var enabled: Boolean = System.getProperty(SETTING) != "local"

    val db: FirebaseFirestore get() = FirebaseFirestore.getInstance()

    /** One document per member, keyed by uid: the account and the profile fields. */
    fun users(): CollectionReference = db.collection("users")

    fun rides(): CollectionReference = db.collection("rides")

    /** A driver's own settings, seen by no one else. */
    fun privateState(uid: String): DocumentReference =
        users().document(uid).collection("private").document("state")

    /** The profile fields of a users document. */
    fun toProfile(doc: DocumentSnapshot) = UserProfile(
        designation = doc.getString("designation").orEmpty(),
        photo = doc.getString("photo").orEmpty(),
        linkedin = doc.getString("linkedin").orEmpty(),
        vehicleYear = doc.getLong("vehicleYear")?.toInt(),
        vehicleClass = VehicleClass.of(doc.getString("vehicleClass")),
        contactNumber = doc.getString("contactNumber").orEmpty(),
        whatsappNumber = doc.getString("whatsappNumber").orEmpty(),
        hidePhoto = doc.getBoolean("hidePhoto") ?: false,
    )

    /** The account of a users document; its level follows from the profile and verification. */
    fun toAccount(doc: DocumentSnapshot): Account {
        val type = AccountType.entries.firstOrNull { it.name == doc.getString("type") } ?: AccountType.Passenger
        val verified = doc.getBoolean("verified") ?: false
        return Account(
            id = doc.id,
            username = doc.getString("username").orEmpty(),
            email = doc.getString("email").orEmpty(),
            displayName = doc.getString("displayName").orEmpty(),
            type = type,
            color = colorOf(doc.getLong("color")),
            female = doc.getBoolean("female") ?: false,
            photo = doc.getString("photo")?.takeIf { it.isNotEmpty() },
            level = Levels.level(Levels.base(type == AccountType.Driver, toProfile(doc)), verified),
            ridesCompleted = (doc.getLong("ridesCompleted") ?: 0L).toInt(),
            rating = doc.getDouble("rating") ?: 0.0,
            vehicle = doc.getString("vehicle"),
            plate = doc.getString("plate"),
            docsVerified = verified,
            status = doc.getString("status") ?: "active",
            totpSecret = doc.getString("totpSecret").orEmpty(),
        )
    }

    /** The fields toAccount reads, for writing an account. */
    fun fieldsOf(a: Account): Map<String, Any?> = mapOf(
        "username" to a.username,
        "email" to a.email,
        "displayName" to a.displayName,
        "type" to a.type.name,
        "color" to a.color.toStored(),
        "female" to a.female,
        "photo" to a.photo,
        "ridesCompleted" to a.ridesCompleted,
        "rating" to a.rating,
        "vehicle" to a.vehicle,
        "plate" to a.plate,
        "verified" to a.docsVerified,
        "status" to a.status,
        "totpSecret" to a.totpSecret,
    )

    /** The fields toProfile reads, for writing a profile. */
    fun fieldsOf(p: UserProfile): Map<String, Any?> = mapOf(
        "designation" to p.designation,
        "photo" to p.photo,
        "linkedin" to p.linkedin,
        "vehicleYear" to p.vehicleYear,
        "vehicleClass" to p.vehicleClass.name,
        "contactNumber" to p.contactNumber,
        "whatsappNumber" to p.whatsappNumber,
        "hidePhoto" to p.hidePhoto,
    )

    /** The fields of a ride's [prefix] stop ("pickup" or "drop"), as toRide reads them. */
    fun spotFields(prefix: String, s: Spot) = mapOf(
        "${prefix}Name" to s.name, "${prefix}Address" to s.address, "${prefix}Lat" to s.lat, "${prefix}Lng" to s.lng,
    )

    /** Text for a toast about a failed backend call. */
    fun dataMessage(e: Exception): String = when ((e as? FirebaseFirestoreException)?.code) {
        FirebaseFirestoreException.Code.PERMISSION_DENIED -> "You're not allowed to do that."
        FirebaseFirestoreException.Code.NOT_FOUND -> "That item no longer exists."
        FirebaseFirestoreException.Code.UNAVAILABLE -> "You're offline. Try again when you're connected."
        else -> e.localizedMessage ?: "Something went wrong. Please try again."
    }
}
