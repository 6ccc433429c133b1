/*
 * Fills the cloud backend with demo data so every role has something to see: the demo members'
 * users documents, the sample driver trips, ride requests (each with its boarding PIN) and a
 * finished ride, incidents, company budgets and two pending profile change requests. Documents
 * have fixed ids and sample trips are published once per driver, so running it again refreshes
 * the data instead of doubling it. The demo passengers are marked as referred by the first demo
 * driver, who so has referral rewards to use.
 */
package com.example.mobileappwithcotlin.data.remote

import com.example.mobileappwithcotlin.data.AccountType
import com.example.mobileappwithcotlin.data.AuthRepository
import com.example.mobileappwithcotlin.data.FirestoreTripStore
import com.example.mobileappwithcotlin.data.LevelChanges
import com.example.mobileappwithcotlin.data.PaymentMethod
import com.example.mobileappwithcotlin.data.ProfileStore
import com.example.mobileappwithcotlin.data.RideType
import com.example.mobileappwithcotlin.data.SampleTrips
import com.example.mobileappwithcotlin.data.geo.Routing
import com.example.mobileappwithcotlin.data.geo.Spot
import com.example.mobileappwithcotlin.ui.theme.amber
import com.example.mobileappwithcotlin.ui.theme.teal
import com.example.mobileappwithcotlin.ui.theme.violet
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await

object DemoSeeder {

    /**
     * A getter, so each use asks FirebaseBackend for the Firestore instance rather than keeping
     * one from when the object was created.
     */
    private val db get() = FirebaseBackend.db

    /** Seeds everything, telling [onProgress] each step; the result says what was written. */
    suspend fun run(onProgress: (String) -> Unit): Result<String> = runCatching {
        // Every write is awaited before the next one starts, so the steps run strictly in order
        // and the first failing call ends the run. runCatching turns that exception into a failed
        // Result, and the writes made before it stay in the backend.
        val members = AuthRepository.accounts
        onProgress("Adding members…")
        members.forEachIndexed { i, a ->
            val extra = mapOf(
                "designation" to if (a.type == AccountType.Admin) "Administrator" else "Software Engineer",
                "vehicleYear" to if (a.type == AccountType.Driver) 2018 + i else null,
                "online" to false,
                "points" to 100 * (i + 1),
                "company" to AuthRepository.DEMO_COMPANY,
            )
            // With merge, fields that neither map names stay as they are. Points grow with the
            // index, so the third member gets 300. A driver at index 1 gets vehicleYear 2019, and
            // other members get a null vehicleYear.
            FirebaseBackend.users().document(a.id).set(FirebaseBackend.fieldsOf(a) + extra, SetOptions.merge()).await()
        }

        onProgress("Publishing trips…")
        var published = 0
        for (s in SampleTrips.all) {
            // first throws if no member has the trip's driver username, and that exception fails
            // the whole run.
            val driver = members.first { it.username == s.driverUsername }
            // The check looks for any trip by this driver, not for this sample trip. A driver who
            // already has a trip in the collection gets no sample trip.
            val existing = db.collection("trips").whereEqualTo("driverUid", driver.id).get().await()
            if (!existing.isEmpty) continue
            val route = Routing.route(s.origin.point, s.destination.point)
            FirestoreTripStore.publish(s.toOffer(id = "", driver = driver, route = route))
            published++
        }

        onProgress("Adding rides…")
        val passengers = members.filter { it.type == AccountType.Passenger }
        // Both this first and passengers.first() below throw when the list is empty. That happens
        // if the accounts include no driver or no passenger.
        val driver = members.first { it.type == AccountType.Driver }
        // The passengers joined on this driver's referral, which earns the driver fee-free trips.
        passengers.forEach { FirebaseBackend.users().document(it.id).update("referredBy", driver.id).await() }
        // Fixed stops: every requested ride goes from home to office, and the completed ride goes
        // the other way.
        val home = Spot("Nugegoda", "Stanley Thilakarathne Mawatha", 6.8721, 79.8890)
        val office = Spot("World Trade Center", "Echelon Square, Colombo 01", 6.9336, 79.8430)
        // The index cycles the ride type through RideType.entries and sets the fare and PIN. For
        // example, i = 1 gives a fare of 700 and PIN 5932.
        passengers.forEachIndexed { i, p ->
            val id = "demo-ride-${p.username}"
            // set without merge replaces the whole document. A rerun puts the ride back to
            // requested and drops any driver fields written since.
            db.collection("rides").document(id).set(
                mapOf(
                    "status" to "requested", "passengerUid" to p.id, "passengerName" to p.displayName,
                    "passengerColor" to p.color.toStored(), "company" to "Echelon Tech",
                    "type" to RideType.entries[i % RideType.entries.size].name, "payment" to PaymentMethod.Corporate.name,
                    "fare" to 650 + 50 * i, "tip" to 0, "km" to 9.4, "minutes" to 28, "extraRiders" to 0,
                    "createdAt" to FieldValue.serverTimestamp(),
                ) + FirebaseBackend.spotFields("pickup", home) + FirebaseBackend.spotFields("drop", office),
            ).await()
            // The PIN goes in its own secret subdocument, not among the ride fields that are read
            // into RemoteRide.
            db.collection("rides").document(id).collection("secret").document("pin")
                .set(mapOf("pin" to "${4821 + i * 1111}")).await()
        }
        // The fixed id keeps a single completed ride however many passengers there are. It names
        // the first driver and the first passenger.
        db.collection("rides").document("demo-ride-done").set(
            mapOf(
                "status" to "completed", "passengerUid" to passengers.first().id,
                "passengerName" to passengers.first().displayName, "company" to "Echelon Tech",
                "type" to RideType.Solo.name, "payment" to PaymentMethod.Card.name, "fare" to 820, "tip" to 100,
                "km" to 11.2, "minutes" to 34, "driverUid" to driver.id, "driverName" to driver.displayName,
                "driverVehicle" to driver.vehicle, "driverPlate" to driver.plate, "driverColor" to driver.color.toStored(),
                "rating" to 5, "createdAt" to FieldValue.serverTimestamp(), "completedAt" to FieldValue.serverTimestamp(),
            ) + FirebaseBackend.spotFields("pickup", office) + FirebaseBackend.spotFields("drop", home),
        ).await()

        onProgress("Adding incidents and budgets…")
        val incidents = listOf(
            Triple("Late pickup", "Driver arrived 20 minutes late", "medium"),
            Triple("Unsafe driving", "Passenger reported speeding on the expressway", "critical"),
        )
        // Each Triple is destructured into title, detail and severity. The index gives the fixed
        // ids demo-incident-0 and demo-incident-1.
        incidents.forEachIndexed { i, (title, detail, severity) ->
            db.collection("incidents").document("demo-incident-$i").set(
                mapOf(
                    "title" to title, "detail" to detail, "severity" to severity, "resolved" to false,
                    "reporterUid" to passengers.first().id, "rideId" to null, "createdAt" to FieldValue.serverTimestamp(),
                ),
            ).await()
        }
        // The document id is the lowercased name with spaces turned into hyphens, so "Harbour
        // Logistics" becomes harbour-logistics.
        listOf(Triple("Echelon Tech", 250_000, teal), Triple("Harbour Logistics", 180_000, amber), Triple("Lotus Bank", 320_000, violet))
            .forEach { (name, budget, color) ->
                db.collection("companies").document(name.lowercase().replace(' ', '-')).set(
                    mapOf("name" to name, "monthlyBudget" to budget, "color" to color.toStored()),
                ).await()
            }

        onProgress("Adding change requests…")
        val asks = listOf(
            mapOf(LevelChanges.DESIGNATION to "Senior Software Engineer"),
            mapOf(LevelChanges.LINKEDIN to "https://www.linkedin.com/in/example"),
        )
        // zip stops at the shorter list, so only the first two passengers submit a request. The
        // summary counts only newly published trips, and passengers plus one for the completed
        // ride.
        passengers.zip(asks).forEach { (p, changes) -> ProfileStore.submitChangeRequest(p, changes) }

        "Demo data ready: ${members.size} members, $published new trips, ${passengers.size + 1} rides, " +
            "${incidents.size} incidents, 3 companies"
    }
}
