/*
 * Keeps live Firestore listeners open for one driver account and writes a few driver-side
 * documents. Each watch method attaches a snapshot listener, adds its registration to a shared
 * list, and passes mapped results to the caller's callback on every change. Calling stop removes
 * every listener at once. The write methods return nothing and give no callback.
 */
package com.example.mobileappwithcotlin.data.remote

import com.example.mobileappwithcotlin.data.Account
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions

/**
 * Live Firestore listeners for the driver side: open ride requests, own rides,
 * the private state document and broadcasts.
 */
class DriverSync(private val me: Account) {
    private val db = FirebaseBackend.db
    /**
     * Holds every listener attached by a watch method. Calling a watch method twice keeps both
     * listeners until stop.
     */
    private val registrations = mutableListOf<ListenerRegistration>()

    /** Go online or offline. */
    fun setOnline(online: Boolean) {
        // Update changes only the online field, and unlike set it does not create the user
        // document when that document is missing.
        FirebaseBackend.users().document(me.id).update("online", online)
    }

    /** Every open ride request on the board, oldest first. */
    fun watchRequests(onChange: (List<RemoteRide>) -> Unit) {
        registrations += FirebaseBackend.rides()
            .whereEqualTo("status", "requested")
            .addSnapshotListener { snapshot, _ ->
                if (snapshot == null) return@addSnapshotListener
                // A ride with no createdAt counts as 0 seconds, so it sorts first here.
                onChange(snapshot.documents.map { it.toRide() }
                    .sortedBy { it.createdAt?.seconds ?: 0L })
            }
    }

    /** Rides assigned to you, newest first. */
    fun watchMyRides(onChange: (List<RemoteRide>) -> Unit) {
        registrations += FirebaseBackend.rides()
            .whereEqualTo("driverUid", me.id)
            .addSnapshotListener { snapshot, _ ->
                if (snapshot == null) return@addSnapshotListener
                // Missing createdAt counts as 0 seconds here too, so with descending order such
                // rides sort last.
                onChange(snapshot.documents.map { it.toRide() }
                    .sortedByDescending { it.createdAt?.seconds ?: 0L })
            }
    }

    /** Private per-driver state document; empty when missing. */
    fun watchPrivate(onChange: (Map<String, Any?>) -> Unit) {
        // Unlike the ride watchers, an error or a missing document still fires the callback, with
        // an empty map.
        registrations += FirebaseBackend.privateState(me.id)
            .addSnapshotListener { snapshot, _ -> onChange(snapshot?.data ?: emptyMap()) }
    }

    fun savePrivate(field: String, value: Any?) {
        // Merge writes only this one field and leaves the other fields alone. It also creates the
        // document if it does not exist.
        FirebaseBackend.privateState(me.id).set(mapOf(field to value), SetOptions.merge())
    }

    /** Newest broadcast for drivers or everyone, among the latest five. */
    fun watchBroadcast(onMessage: (String?) -> Unit) {
        // Only the five newest broadcasts are read. If none of them targets Everyone or Drivers,
        // the callback gets null, even when an older match exists.
        registrations += db.collection("broadcasts")
            .orderBy("createdAt", Query.Direction.DESCENDING).limit(5)
            .addSnapshotListener { snapshot, _ ->
                val message = snapshot?.documents
                    ?.firstOrNull { it.getString("audience") in listOf("Everyone", "Drivers") }
                    ?.getString("message")
                // Also null on a listener error, which clears whatever message was shown.
                onMessage(message)
            }
    }

    /** Files a critical driver-emergency incident. */
    fun reportIncident(detail: String, rideId: String?) {
        // The server fills in createdAt. A null rideId is stored as an explicit null field.
        db.collection("incidents").add(mapOf(
            "title" to "Driver emergency",
            "detail" to "$detail · Reported by ${me.displayName}",
            "severity" to "critical",
            "reporterUid" to me.id,
            "rideId" to rideId,
            "resolved" to false,
            "createdAt" to FieldValue.serverTimestamp()
        ))
    }

    fun stop() {
        // The list is cleared after removal, so a second stop does nothing and later watches start
        // from an empty list.
        registrations.forEach { it.remove() }
        registrations.clear()
    }
}
