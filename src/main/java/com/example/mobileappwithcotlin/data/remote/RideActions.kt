/*
 * Reads and writes ride documents, moving the status string through requested, accepted, arrived,
 * ontrip and completed, or to cancelled. Each step also sets a server timestamp. Only accept
 * checks the current status before writing. The other writes overwrite status unconditionally.
 * accept and startTrip suspend and report their outcome as a Boolean. markArrived, complete and
 * cancel start the update without awaiting it, so their failures never reach the caller. The
 * listeners return registrations that the caller must remove to stop updates.
 */
package com.example.mobileappwithcotlin.data.remote

import com.example.mobileappwithcotlin.data.Account
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MetadataChanges
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

/**
 * Ride-lifecycle operations against `rides/{rideId}`.
 */
object RideActions {

    /**
     * The getter runs again on every access, so each use calls FirebaseBackend.rides() afresh.
     */
    private val rides get() = FirebaseBackend.rides()

    /** Observe a ride doc and whether it has no pending local writes; callback on change. */
    fun listen(rideId: String, onChange: (ride: RemoteRide?, synced: Boolean) -> Unit): ListenerRegistration =
        rides.document(rideId).addSnapshotListener(MetadataChanges.INCLUDE) { snap, _ ->
            if (snap == null) return@addSnapshotListener
            // A missing or deleted document is reported as a null ride, together with its sync
            // state.
            val doc = snap.takeIf { it.exists() }
            // INCLUDE makes the listener fire again when a local write is confirmed, so synced can
            // flip from false to true with unchanged data. Snapshot errors arrive as a null snap
            // and are ignored.
            onChange(doc?.toRide(), !snap.metadata.hasPendingWrites())
        }

    /** Observe only the boarding PIN (`rides/{id}/secret/pin`). */
    fun listenPin(rideId: String, onPin: (String?) -> Unit): ListenerRegistration =
        rides.document(rideId).collection("secret").document("pin")
            .addSnapshotListener { snap, _ -> onPin(snap?.getString("pin")) }

    /** Accept a request transactionally (only if still `requested`). */
    suspend fun accept(rideId: String, driver: Account): Boolean = try {
        // Firestore may rerun this block on contention, so the status read repeats on every
        // attempt.
        FirebaseBackend.db.runTransaction { tx ->
            val doc = rides.document(rideId)
            // Firestore transactions require all reads before writes, so the get must stay ahead
            // of the update.
            val snap = tx.get(doc)
            // Throwing aborts the transaction. If two drivers race, only the one that still sees
            // "requested" succeeds.
            if (snap.getString("status") != "requested") throw IllegalStateException("taken")
            tx.update(
                doc, mapOf(
                    "status" to "accepted",
                    "driverUid" to driver.id,
                    "driverName" to driver.displayName,
                    "driverVehicle" to driver.vehicle,
                    "driverPlate" to driver.plate,
                    "driverColor" to driver.color.toStored(),
                    "acceptedAt" to FieldValue.serverTimestamp()
                )
            )
        }.await()
        true
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // A lost race, a network error or any other exception but cancellation all give false, so
        // callers cannot tell them apart.
        false
    }

    fun markArrived(rideId: String) {
        rides.document(rideId).update(
            mapOf("status" to "arrived", "arrivedAt" to FieldValue.serverTimestamp())
        )
    }

    /**
     * Start the trip, sending the entered PIN as `pinAttempt`. Returns true once the
     * update succeeds, false when Firestore rejects it.
     */
    suspend fun startTrip(rideId: String, pin: String): Boolean = try {
        // Only FirebaseFirestoreException is mapped to false, and any other exception propagates
        // to the caller.
        rides.document(rideId)
            .update(
                mapOf(
                    "status" to "ontrip",
                    "pinAttempt" to pin,
                    "startedAt" to FieldValue.serverTimestamp()
                )
            ).await()
        true
    } catch (e: FirebaseFirestoreException) {
        false // update rejected
    }

    fun complete(rideId: String) {
        rides.document(rideId).update(
            mapOf("status" to "completed", "completedAt" to FieldValue.serverTimestamp())
        )
    }

    /**
     * The write does not check the current status, so a ride in any state becomes cancelled.
     */
    fun cancel(rideId: String) {
        rides.document(rideId).update(
            mapOf("status" to "cancelled", "cancelledAt" to FieldValue.serverTimestamp())
        )
    }
}
