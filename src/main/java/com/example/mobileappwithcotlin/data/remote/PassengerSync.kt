package com.example.mobileappwithcotlin.data.remote

import com.example.mobileappwithcotlin.AppState
import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.PoolOffer
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration

/**
 * Firestore to in-memory mapping for carpool offers.
 */

// ---------- Carpool offers ----------

fun DocumentSnapshot.toOffer(): PoolOffer = PoolOffer(
    id = id,
    ownerUid = getString("ownerUid").orEmpty(),
    ownerName = getString("ownerName").orEmpty(),
    ownerRole = getString("ownerRole").orEmpty(),
    ownerTeam = getString("ownerTeam").orEmpty(),
    color = colorOf(getLong("color")),
    female = getBoolean("female") ?: false,
    toOffice = getBoolean("toOffice") ?: true,
    departs = getString("departs").orEmpty(),
    seats = (getLong("seats") ?: 1L).toInt(),
    costShare = (getLong("costShare") ?: 0L).toInt(),
    vehicle = getString("vehicle").orEmpty(),
    womenOnly = getBoolean("womenOnly") ?: false,
    verifiedOnly = getBoolean("verifiedOnly") ?: true,
    requests = (get("requests") as? List<String>) ?: emptyList(),
)

/**
 * A signed-in passenger's live cloud session: shows them online while it runs and keeps the
 * carpool board's pool offers in [state]. stop ends both.
 */
class PassengerSync(private val state: AppState, private val account: Account) {
    private val registrations = mutableListOf<ListenerRegistration>()

    fun start() {
        FirebaseBackend.users().document(account.id).update("online", true)
        registrations += FirebaseBackend.db.collection("poolOffers").addSnapshotListener { snap, _ ->
            snap ?: return@addSnapshotListener
            state.poolOffers.clear(); state.poolOffers.addAll(snap.documents.map { it.toOffer() })
        }
    }

    fun stop() {
        registrations.forEach { it.remove() }
        registrations.clear()
        FirebaseBackend.users().document(account.id).update("online", false)
    }
}
