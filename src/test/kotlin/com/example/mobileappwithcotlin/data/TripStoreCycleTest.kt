/*
 * Runs one booking script against whichever TripStore Trips.store picks. Each subclass passes a
 * backend flag that on() writes into FirebaseBackend.enabled, so LocalTripStoreTest drives
 * LocalTripStore and FirestoreTripStoreTest drives FirestoreTripStore. Reads go through now(),
 * which takes a one-shot value from a store watch. Every write returns null on success or a
 * message that the tests compare word for word. Published trips stay in the store across tests, so
 * each test works only with the ids it publishes.
 */
package com.example.mobileappwithcotlin.data

import android.os.Looper
import com.example.mobileappwithcotlin.data.geo.Routing
import com.example.mobileappwithcotlin.data.geo.Spot
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The carpool booking cycle and its refusals, run on each TripStore through Trips.store. */
abstract class TripStoreCycleTest(private val backend: Boolean) {
    /**
     * This is a getter read after on() has set the flag, so it resolves to the store for this run.
     */
    private val store get() = Trips.store
    private val driver = AuthRepository.accounts.first { it.username == "driver.kasun" }
    private val amaya = AuthRepository.accounts.first { it.username == "amaya" }   // female
    private val dilan = AuthRepository.accounts.first { it.username == "dilan" }
    private val from = Spot("Maharagama Town", "High Level Road", 6.8481, 79.9269)
    private val to = Spot("World Trade Center", "Echelon Square", 6.9336, 79.8430)
    private val pickup = Spot("Nugegoda", "", 6.8720, 79.8990)

    private val backendWas = FirebaseBackend.enabled
    @Before fun on() { FirebaseBackend.enabled = backend }
    @After fun off() { FirebaseBackend.enabled = backendWas }

    /**
     * Subscribes, keeps whatever the callback delivers, and unsubscribes at once. It relies on the
     * watch calling back before it returns; otherwise the value is null.
     */
    private fun <T> now(watch: ((T) -> Unit) -> Unsubscribe): T {
        var value: Any? = null
        watch { value = it }()
        @Suppress("UNCHECKED_CAST") return value as T
    }

    private suspend fun publish(
        seats: Int, prefs: Set<TripPref> = emptySet(), feeWaived: Boolean = false,
        departAt: Long = System.currentTimeMillis() + 3_600_000,
    ): TripOffer {
        val r = Routing.route(from.point, to.point)
        // An empty id lets the store assign one, which publish returns.
        val id = store.publish(TripOffer(
            "", driver.id, driver.displayName, driver.color, false, "Toyota Aqua", "CAB-1", VehicleClass.Sedan,
            from, to, r.points, r.km, r.minutes, departAt, seats, seats, prefs,
            feeWaived = feeWaived,
        ))
        return trip(id)
    }

    /**
     * Fails with a NullPointerException if the store has no such trip.
     */
    private fun trip(id: String) = now<TripOffer?> { store.watchTrip(id, it) }!!
    /**
     * The Nugegoda-to-World Trade Center leg must match each published trip, or the !! fails.
     */
    private fun match(t: TripOffer) = Matcher.match(t, pickup, to, PricingConfig())!!

    @Test
    fun requestAcceptBoardDropOffFinish() = runBlocking {
        // Confirms that the flag picked the intended store.
        assertSame(if (backend) FirestoreTripStore else LocalTripStore, store)
        val t = publish(seats = 2)
        val m = match(t)
        assertNull(store.requestSeat(m, amaya, PaymentMethod.Card))
        assertEquals(listOf(amaya.id), trip(t.id).requestUids)
        assertEquals(2, trip(t.id).seatsLeft)   // asking takes no seat
        assertTrue(now<List<TripOffer>> { store.watchPassengerTrips(amaya.id, it) }.any { it.id == t.id })

        // Accepting takes one of the two seats and makes the asker a passenger.
        assertNull(store.acceptRequest(t.id, amaya.id))
        assertEquals(1, trip(t.id).seatsLeft)
        assertEquals(listOf(amaya.id), trip(t.id).passengerUids)
        assertEquals(SeatState.BOOKED, now<Booking?> { store.watchBooking(t.id, amaya.id, it) }!!.status)

        val code = now<String?> { store.watchBoardingCode(t.id, it) }!!
        // Sends the code through the QR text and back, as a scanner would read it.
        val (tripId, scanned) = Trips.parseQr(Trips.qrPayload(t.id, code))!!
        assertFalse("boarding waits for the start", store.board(tripId, amaya.id, scanned))
        store.startTrip(t.id)
        assertFalse(store.board(tripId, amaya.id, "WRONG1"))
        // A wrong code is refused and the right code in lower case boards, so the check ignores
        // case.
        assertTrue(store.board(tripId, amaya.id, scanned.lowercase()))
        val booking = now<Booking?> { store.watchBooking(t.id, amaya.id, it) }!!
        assertEquals(SeatState.ONBOARD, booking.status)

        // With one passenger, finishing leaves gross, fees and earnings equal to that one fare.
        store.dropOff(trip(t.id), booking)
        store.finishTrip(t.id)
        val done = trip(t.id)
        assertEquals(TripState.COMPLETED, done.status)
        assertEquals(m.fare.driverShare, done.earnings)
        assertEquals(m.fare.appFee, done.appFees)
        assertEquals(m.fare.total, done.gross)
        assertEquals(SeatState.COMPLETED, now<Booking?> { store.watchBooking(t.id, amaya.id, it) }!!.status)
    }

    @Test
    fun tripsListInDepartureOrder() = runBlocking {
        // The later trip is published first, so the departure order differs from the insertion
        // order.
        val late = publish(seats = 1, departAt = Trips.at(2, 9, 0))
        val early = publish(seats = 1, departAt = Trips.at(1, 7, 0))
        val listed = now<List<TripOffer>> { store.watchDriverTrips(driver.id, it) }.map { it.id }
        assertTrue(listed.indexOf(early.id) < listed.indexOf(late.id))
    }

    @Test
    fun refusalsAndSoloSeats() = runBlocking {
        val women = publish(seats = 3, prefs = setOf(TripPref.WomenOnly))
        // The women-only preference refuses dilan.
        assertEquals("This trip is for women only", store.requestSeat(match(women), dilan, PaymentMethod.Cash))

        val t = publish(seats = 1)
        assertNull(store.requestSeat(match(t), dilan, PaymentMethod.Cash))
        assertEquals("You've already asked for a seat on this trip", store.requestSeat(match(t), dilan, PaymentMethod.Cash))
        store.withdrawRequest(t.id, dilan.id)
        // Accepting a withdrawn request fails, and dilan may then ask again.
        assertEquals("This request was withdrawn", store.acceptRequest(t.id, dilan.id))
        assertNull(store.requestSeat(match(t), dilan, PaymentMethod.Cash))
        assertNull(store.requestSeat(match(t), amaya, PaymentMethod.Cash))
        // With only one seat, accepting dilan fills the car, so amaya's request cannot be
        // accepted.
        assertNull(store.acceptRequest(t.id, dilan.id))
        assertEquals("Your car is full", store.acceptRequest(t.id, amaya.id))
        store.declineRequest(t.id, amaya.id)
        assertEquals(SeatState.DECLINED, now<Booking?> { store.watchBooking(t.id, amaya.id, it) }!!.status)
        assertTrue("a declined trip still shows", now<List<TripOffer>> { store.watchPassengerTrips(amaya.id, it) }.any { it.id == t.id })
        // Asking again after the decline meets the full car.
        assertEquals("Sorry, the last seat was just taken", store.requestSeat(match(trip(t.id)), amaya, PaymentMethod.Cash))
        store.startTrip(t.id)
        // Once the trip has started, even a freed seat is not offered, and the refusal says the
        // trip has left.
        store.cancelBooking(t.id, dilan.id)
        assertEquals("This trip has already left", store.requestSeat(match(trip(t.id)), amaya, PaymentMethod.Cash))

        // A solo rider takes the whole car, and cancelling gives it all back.
        val car = publish(seats = 3, feeWaived = true)
        // A solo request, once accepted, takes every free seat and sets soloUid.
        assertNull(store.requestSeat(match(car), amaya, PaymentMethod.Card, solo = true))
        assertNull(store.acceptRequest(car.id, amaya.id))
        assertEquals(0, trip(car.id).seatsLeft)
        assertEquals(amaya.id, trip(car.id).soloUid)
        store.cancelBooking(car.id, amaya.id)
        // Cancelling returns all three seats and clears soloUid.
        assertEquals(3, trip(car.id).seatsLeft)
        assertNull(trip(car.id).soloUid)
        assertNull(store.requestSeat(match(car), dilan, PaymentMethod.Card))
        assertNull(store.acceptRequest(car.id, dilan.id))
        // dilan is already booked, and amaya's solo request now fails because the car has a
        // passenger.
        assertEquals("You're already booked on this trip", store.requestSeat(match(trip(car.id)), dilan, PaymentMethod.Card))
        assertEquals("Someone has already booked this car, so you can't ride alone",
            store.requestSeat(match(trip(car.id)), amaya, PaymentMethod.Card, solo = true))

        // A waived fee leaves the driver the whole fare.
        store.startTrip(car.id)
        val b = now<Booking?> { store.watchBooking(car.id, dilan.id, it) }!!
        store.dropOff(trip(car.id), b)
        // With feeWaived, earnings equal the fare total and no app fee is taken.
        assertEquals(b.fare.total, trip(car.id).earnings)
        assertEquals(0, trip(car.id).appFees)
    }
}

@RunWith(RobolectricTestRunner::class)
class LocalTripStoreTest : TripStoreCycleTest(backend = false) {
    /**
     * LocalTripStore seeds one open trip per sample driver, whose id is sample- followed by the
     * driver's username.
     */
    @Test
    fun seedsTheSampleDriversPosts() {
        val open = mutableListOf<TripOffer>()
        // Each update replaces the list, and idling the main looper delivers the updates posted to
        // it before stop() is called.
        val stop = LocalTripStore.watchOpenTrips { open.clear(); open.addAll(it) }
        shadowOf(Looper.getMainLooper()).idle()
        stop()
        assertTrue(open.map { it.id }.containsAll(SampleTrips.all.map { "sample-${it.driverUsername}" }))
    }
}

/**
 * Inherits the whole cycle and runs it against FirestoreTripStore.
 */
@RunWith(RobolectricTestRunner::class)
class FirestoreTripStoreTest : TripStoreCycleTest(backend = true)
