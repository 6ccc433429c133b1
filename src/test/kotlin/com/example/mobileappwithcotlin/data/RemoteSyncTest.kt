/*
 * Runs ride and admin flows against the Firebase backend, which is switched on for each test and
 * restored afterwards. Tests write documents straight into Firestore and open listeners through
 * RideActions, DriverSync and AdminSync, whose callbacks keep the latest value in local vars. They
 * assert on those vars right after each suspending action, so they depend on the updates having
 * arrived by then. Each test closes its listeners at the end.
 */
package com.example.mobileappwithcotlin.data

import com.example.mobileappwithcotlin.data.remote.AdminSync
import com.example.mobileappwithcotlin.data.remote.AdminUser
import com.example.mobileappwithcotlin.data.remote.DemoSeeder
import com.example.mobileappwithcotlin.data.remote.DriverSync
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend
import com.example.mobileappwithcotlin.data.remote.RemoteIncident
import com.example.mobileappwithcotlin.data.remote.RemoteRide
import com.example.mobileappwithcotlin.data.remote.RideActions
import com.google.firebase.Timestamp
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** On-demand rides over the backend: accept, PIN start, and the driver and admin watches. */
@RunWith(RobolectricTestRunner::class)
class RemoteSyncTest {
    private val kasun = AuthRepository.accounts.first { it.username == "driver.kasun" }
    private val ishara = AuthRepository.accounts.first { it.username == "driver.ishara" }
    private val dilan = AuthRepository.accounts.first { it.username == "dilan" }
    /**
     * This is a getter, so each use asks FirebaseBackend for the rides collection afresh.
     */
    private val rides get() = FirebaseBackend.rides()

    /**
     * The flag is read when the test instance is built, so off() restores whatever it was before
     * on() forced it on.
     */
    private val backendWas = FirebaseBackend.enabled
    @Before fun on() { FirebaseBackend.enabled = true }
    @After fun off() { FirebaseBackend.enabled = backendWas }

    @Test
    fun firstDriverWinsAndOnlyTheRightPinStarts() = runBlocking {
        rides.document("race").set(mapOf("status" to "requested", "passengerUid" to dilan.id, "createdAt" to Timestamp.now())).await()
        // The PIN lives in a secret subcollection of the ride, apart from the ride document, and
        // reaches the test only through listenPin.
        rides.document("race").collection("secret").document("pin").set(mapOf("pin" to "4821")).await()
        var ride: RemoteRide? = null
        var pin: String? = null
        val reg = RideActions.listen("race") { r, _ -> ride = r }
        val pinReg = RideActions.listenPin("race") { pin = it }

        // Two drivers race for one request: the first accept succeeds and the second is refused.
        assertTrue(RideActions.accept("race", kasun))
        assertFalse(RideActions.accept("race", ishara))
        // The accepted ride carries the winning driver's vehicle, plate and colour from that
        // account.
        assertEquals(listOf("accepted", kasun.id, "Toyota Aqua", "CAB-4521"),
            listOf(ride!!.status, ride!!.driverUid, ride!!.driverVehicle, ride!!.driverPlate))
        assertEquals(kasun.color, ride!!.driverColor)

        RideActions.markArrived("race")
        assertEquals("arrived", ride!!.status)
        // A wrong PIN returns false and leaves the ride in arrived.
        assertFalse(RideActions.startTrip("race", "0000"))
        assertEquals("arrived", ride!!.status)
        // The PIN that the listener delivered starts the trip.
        assertTrue(RideActions.startTrip("race", pin!!))
        assertEquals("ontrip", ride!!.status)
        RideActions.complete("race")
        assertEquals("completed", ride!!.status)
        reg.remove(); pinReg.remove()
    }

    @Test
    fun driverAndAdminWatchesDeliverMappedDocuments() = runBlocking {
        val steps = mutableListOf<String>()
        // Seeding reports each step through the callback, and it must succeed before the watches
        // have demo rides and users to show.
        assertTrue(DemoSeeder.run { steps += it }.isSuccess)
        assertTrue(steps.isNotEmpty())
        // This incident has no createdAt, and the admin watch is expected to leave it out.
        FirebaseBackend.db.collection("incidents").document("no-time").set(mapOf("title" to "Undated")).await()
        // No severity is given, so the admin watch should report the default medium.
        FirebaseBackend.db.collection("incidents").document("plain")
            .set(mapOf("title" to "Flat tyre", "createdAt" to Timestamp.now())).await()

        val driver = DriverSync(kasun)
        var requests = emptyList<RemoteRide>()
        var mine = emptyList<RemoteRide>()
        driver.watchRequests { requests = it }
        driver.watchMyRides { mine = it }
        val asked = requests.first { it.id == "demo-ride-dilan" }
        assertEquals(listOf("Dilan Wickramasinghe", "Nugegoda", "World Trade Center", "requested"),
            listOf(asked.passengerName, asked.pickup.name, asked.drop.name, asked.status))
        assertEquals(6.8721, asked.pickup.lat, 1e-9)
        // Open requests come oldest first by createdAt.
        assertTrue(requests.zipWithNext().all { (a, b) -> a.createdAt!!.seconds <= b.createdAt!!.seconds })
        assertTrue(RideActions.accept(asked.id, kasun))
        // Accepting moves the ride out of the open requests and into the driver's own rides.
        assertFalse(requests.any { it.id == asked.id })
        assertTrue(mine.any { it.id == asked.id } && mine.any { it.id == "demo-ride-done" })
        // This marks the driver online, which the admin user list reports below.
        driver.setOnline(true)

        val admin = AdminSync()
        var users = emptyList<AdminUser>()
        var incidents = emptyList<RemoteIncident>()
        var all = emptyList<RemoteRide>()
        admin.watchUsers { users = it }
        admin.watchIncidents { incidents = it }
        admin.watchRides { all = it }
        val k = users.first { it.account.id == kasun.id }
        assertEquals(listOf(true, 100, AccountType.Driver, "Toyota Aqua"), listOf(k.online, k.points, k.account.type, k.account.vehicle))
        assertEquals("medium", incidents.first { it.id == "plain" }.severity)
        assertFalse(incidents.any { it.id == "no-time" })
        assertEquals("critical", incidents.first { it.title == "Unsafe driving" }.severity)
        val done = all.first { it.id == "demo-ride-done" }
        assertEquals(listOf(RideType.Solo, PaymentMethod.Card, 5, kasun.displayName), listOf(done.type, done.payment, done.rating, done.driverName))

        admin.resolve("plain")
        assertTrue(incidents.first { it.id == "plain" }.resolved)
        // A suspended passenger cannot sign in, and the status is set back to active so other
        // tests can still use the account.
        admin.setStatus(dilan.id, "suspended")
        assertEquals("suspended", users.first { it.account.id == dilan.id }.account.status)
        assertTrue(AuthRepository.signIn(AccountType.Passenger, dilan.email, AuthRepository.DEMO_PASSWORD).isFailure)
        admin.setStatus(dilan.id, "active")
        // Stops the listeners of both watchers.
        driver.stop(); admin.stop()
    }
}
