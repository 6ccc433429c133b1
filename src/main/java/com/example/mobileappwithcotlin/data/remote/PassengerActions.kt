/*
 * The passenger's side of the cloud backend. requestRide writes a requested ride to `rides/{id}`
 * and its boarding PIN to `rides/{id}/secret/pin`, where RideActions.listenPin reads it and the
 * server checks the driver's pinAttempt against it. The passenger's rides, saved places
 * (`users/{uid}/places/{id}`, the name a field, icons kept as IconKeys keys) and the broadcasts
 * meant for passengers are watched live; a rating and an emergency incident are written. The
 * driver's side of a ride is in RideActions and DriverSync. A ride carries the company named in
 * the member's users document.
 */
package com.example.mobileappwithcotlin.data.remote

import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.PaymentMethod
import com.example.mobileappwithcotlin.data.Place
import com.example.mobileappwithcotlin.data.RideType
import com.example.mobileappwithcotlin.data.Trip
import com.example.mobileappwithcotlin.data.geo.Route
import com.example.mobileappwithcotlin.data.geo.Spot
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ListenerRegistration
import java.security.SecureRandom
import kotlinx.coroutines.tasks.await

/** A message an admin broadcast to passengers or to everyone. */
data class Broadcast(val id: String, val message: String, val createdAt: Timestamp?)

object PassengerActions {

    private val db get() = FirebaseBackend.db
    private val random = SecureRandom()

    private fun places(uid: String) = FirebaseBackend.users().document(uid).collection("places")

    /** Asks for a ride and sets its four-digit boarding PIN; returns the ride's id. */
    suspend fun requestRide(
        me: Account, pickup: Spot, drop: Spot, type: RideType, payment: PaymentMethod, fare: Int, route: Route,
    ): String {
        val company = FirebaseBackend.users().document(me.id).get().await().getString("company").orEmpty()
        val ride = FirebaseBackend.rides().document()
        ride.set(
            mapOf(
                "status" to "requested", "passengerUid" to me.id, "passengerName" to me.displayName, "company" to company,
                "passengerColor" to me.color.toStored(), "type" to type.name, "payment" to payment.name,
                "fare" to fare, "tip" to 0, "km" to route.km, "minutes" to route.minutes, "extraRiders" to 0,
                "createdAt" to FieldValue.serverTimestamp(),
            ) + FirebaseBackend.spotFields("pickup", pickup) + FirebaseBackend.spotFields("drop", drop),
        ).await()
        ride.collection("secret").document("pin").set(mapOf("pin" to "%04d".format(random.nextInt(10_000)))).await()
        return ride.id
    }

    /** The passenger's rides, newest first. */
    fun watchRides(uid: String, onChange: (List<RemoteRide>) -> Unit): ListenerRegistration =
        FirebaseBackend.rides().whereEqualTo("passengerUid", uid).addSnapshotListener { snap, _ ->
            snap ?: return@addSnapshotListener
            onChange(snap.documents.map { it.toRide() }.sortedByDescending { it.createdAt?.seconds ?: 0L })
        }

    /** The passenger's stars for the ride, with an optional note. */
    suspend fun rate(rideId: String, stars: Int, feedback: String) {
        FirebaseBackend.rides().document(rideId).update(mapOf("rating" to stars, "feedback" to feedback)).await()
    }

    /** Files a critical passenger-emergency incident for the admins. */
    suspend fun reportIncident(me: Account, detail: String, rideId: String?) {
        db.collection("incidents").add(
            mapOf(
                "title" to "Passenger emergency", "detail" to "$detail · Reported by ${me.displayName}",
                "severity" to "critical", "reporterUid" to me.id, "rideId" to rideId, "resolved" to false,
                "createdAt" to FieldValue.serverTimestamp(),
            ),
        ).await()
    }

    /** The member's saved places, by name. */
    fun watchPlaces(uid: String, onChange: (List<Place>) -> Unit): ListenerRegistration =
        places(uid).addSnapshotListener { snap, _ ->
            snap ?: return@addSnapshotListener
            onChange(
                snap.documents.map {
                    Place(
                        it.getString("name").orEmpty(), it.getString("address").orEmpty(),
                        IconKeys.icon(it.getString("icon")), colorOf(it.getLong("color")),
                        it.getDouble("lat") ?: 0.0, it.getDouble("lng") ?: 0.0, it.id,
                    )
                }.sortedBy { it.name },
            )
        }

    /** Saves [place] under a new id, or over [replacing] (under its id) when that is given. */
    suspend fun savePlace(uid: String, place: Place, replacing: Place? = null) {
        (replacing?.let { places(uid).document(it.id) } ?: places(uid).document()).set(
            mapOf(
                "name" to place.name, "address" to place.address, "icon" to IconKeys.key(place.icon),
                "color" to place.color.toStored(), "lat" to place.lat, "lng" to place.lng,
            ),
        ).await()
    }

    suspend fun deletePlace(uid: String, place: Place) {
        places(uid).document(place.id).delete().await()
    }

    /** The newest broadcasts for passengers or everyone. */
    fun watchBroadcasts(onChange: (List<Broadcast>) -> Unit): ListenerRegistration =
        db.collection("broadcasts").whereIn("audience", listOf("Everyone", "Passengers"))
            .addSnapshotListener { snap, _ ->
                snap ?: return@addSnapshotListener
                onChange(
                    snap.documents.map { Broadcast(it.id, it.getString("message").orEmpty(), it.getTimestamp("createdAt")) }
                        .sortedByDescending { it.createdAt?.seconds ?: 0L },
                )
            }
}

/** A finished ride as the history and its receipt show it. */
fun RemoteRide.toTrip(): Trip = Trip(
    id = id,
    date = dayLabel(completedAt ?: createdAt),
    time = timeLabel(completedAt ?: createdAt),
    type = type,
    driver = driverName.orEmpty(),
    from = pickup.label,
    to = drop.label,
    fare = fare + tip,
)
