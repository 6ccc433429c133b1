package com.example.mobileappwithcotlin.data.remote

import com.example.mobileappwithcotlin.data.PoolOffer
import com.google.firebase.firestore.DocumentSnapshot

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
