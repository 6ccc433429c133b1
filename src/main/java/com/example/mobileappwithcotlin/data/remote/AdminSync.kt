/*
 * Streams admin-console collections from Firestore into caller callbacks and writes admin actions
 * back. Each watch method attaches a snapshot listener, maps every document to a plain value with
 * defaults for missing fields, and keeps the registration in one shared list. Calling stop
 * detaches them all, so callers should call it when the view goes away. Calling a watch method
 * twice adds a second listener rather than replacing the first.
 */
package com.example.mobileappwithcotlin.data.remote

import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query

/**
 * Live admin-console data: all users, incidents, rides, company budgets,
 * and a broadcast writer.
 */
class AdminSync {
    /**
     * Holds every listener opened by the watch methods until stop removes them.
     */
    private val registrations = mutableListOf<ListenerRegistration>()
    private val db = FirebaseBackend.db

    /** Live list of every user, with online flag and points. */
    fun watchUsers(onChange: (List<AdminUser>) -> Unit) {
        // Each snapshot delivers the whole list, not a diff. Errors are ignored: a null snapshot
        // is skipped and the callback receives nothing for that event.
        registrations += FirebaseBackend.users().addSnapshotListener { snap, _ ->
            snap ?: return@addSnapshotListener
            onChange(
                snap.documents.map {
                    // Missing online or points fields become false and 0.
                    AdminUser(
                        FirebaseBackend.toAccount(it),
                        it.getBoolean("online") ?: false,
                        (it.getLong("points") ?: 0L).toInt(),
                    )
                },
            )
        }
    }

    fun setStatus(uid: String, status: String) {
        // A Firestore update changes only the named field and fails if the user document does not
        // exist. The result is not awaited or reported.
        FirebaseBackend.users().document(uid).update("status", status)
    }

    fun setVerified(uid: String, verified: Boolean) {
        FirebaseBackend.users().document(uid).update("verified", verified)
    }

    /** Live incidents, newest first. */
    fun watchIncidents(onChange: (List<RemoteIncident>) -> Unit) {
        // Only the 100 newest incidents arrive, and ordering by createdAt leaves out documents
        // lacking that field. A missing severity becomes "medium".
        registrations += db.collection("incidents")
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .limit(100)
            .addSnapshotListener { snap, _ ->
                snap ?: return@addSnapshotListener
                onChange(
                    snap.documents.map {
                        RemoteIncident(
                            id = it.id,
                            title = it.getString("title").orEmpty(),
                            detail = it.getString("detail").orEmpty(),
                            severity = it.getString("severity") ?: "medium",
                            resolved = it.getBoolean("resolved") ?: false,
                            createdAt = it.getTimestamp("createdAt"),
                        )
                    },
                )
            }
    }

    fun resolve(id: String) {
        // resolvedAt comes from the server clock, not the device.
        db.collection("incidents").document(id)
            .update(mapOf("resolved" to true, "resolvedAt" to FieldValue.serverTimestamp()))
    }

    /** Live rides, newest first. */
    fun watchRides(onChange: (List<RemoteRide>) -> Unit) {
        // Capped at the 300 newest rides, with document conversion delegated to toRide.
        registrations += FirebaseBackend.rides()
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .limit(300)
            .addSnapshotListener { snap, _ ->
                snap ?: return@addSnapshotListener
                onChange(snap.documents.map { it.toRide() })
            }
    }

    /** Live company budgets. */
    fun watchCompanies(onChange: (List<CompanyBudget>) -> Unit) {
        // There is no ordering or limit, so every company document is delivered. colorOf receives
        // null when color is absent.
        registrations += db.collection("companies").addSnapshotListener { snap, _ ->
            snap ?: return@addSnapshotListener
            onChange(
                snap.documents.map {
                    CompanyBudget(
                        name = it.getString("name").orEmpty(),
                        monthlyBudget = (it.getLong("monthlyBudget") ?: 0L).toInt(),
                        color = colorOf(it.getLong("color")),
                    )
                },
            )
        }
    }

    /** Writes a broadcast doc. */
    fun broadcast(audience: String, message: String) {
        // add creates a new auto-id document on every call, so repeating a broadcast stores
        // duplicates.
        db.collection("broadcasts").add(
            mapOf(
                "audience" to audience,
                "message" to message,
                "createdAt" to FieldValue.serverTimestamp(),
            ),
        )
    }

    fun stop() {
        // Clearing after removal lets the watch methods start fresh listeners later.
        registrations.forEach { it.remove() }
        registrations.clear()
    }
}
