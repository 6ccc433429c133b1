/*
 * Holds every trip, booking, boarding code, saved plan and the pricing setting in plain in-memory
 * maps, and serves them through callback subscriptions instead of queries. Each watch method
 * registers a closure in a shared watcher list, calls it once straight away, and returns a
 * function that removes it again. Every write changes the maps and then calls emit, which reruns
 * every registered closure, so all subscribers recompute their view after any change, not just the
 * ones it affects. The first subscription starts seeding from the sample posts, and those results
 * arrive through a later emit.
 */
package com.example.mobileappwithcotlin.data

import com.example.mobileappwithcotlin.data.geo.Routing
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * On-device [TripStore] kept in memory; it only lasts while the app is open.
 *
 * On first use it seeds driver posts from [SampleTrips] so every list is full the moment the app
 * opens, and each seed post carries its own boarding code.
 */
object LocalTripStore : TripStore {

    /**
     * A LinkedHashMap keeps insertion order, so trips leaving at the same time list in seed order
     * and then publish order.
     */
    private val trips = LinkedHashMap<String, TripOffer>()

    /** Trip lists come out in departure order. */
    private fun byDeparture() = trips.values.sortedBy { it.departAt }
    /**
     * Keyed by trip id, then by passenger uid, so a passenger holds at most one booking per trip
     * and a second write replaces the first.
     */
    private val bookings = mutableMapOf<String /* tripId */, MutableMap<String /* uid */, Booking>>()
    private val boardingCodes = mutableMapOf<String, String>()   // tripId -> boarding code
    private val savedPlans = mutableMapOf<String /* uid */, MutableMap<String /* id */, TripPlan>>()
    private var pricing = PricingConfig()

    /**
     * Each entry is one subscriber's closure, and the whole list is rerun by emit.
     */
    private val watchers = mutableListOf<() -> Unit>()
    private var seeded = false
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * The flag is set before the coroutine runs, so seeding starts at most once even if many
     * watchers subscribe. The seeded posts land only when the launched block runs, so a watcher's
     * first, immediate callback can see an empty store.
     */
    private fun ensureSeeded() {
        if (seeded) return; seeded = true
        scope.launch {
            SampleTrips.all.forEach { s ->
                val driver = AuthRepository.accounts.first { it.username == s.driverUsername }
                val route = Routing.route(s.origin.point, s.destination.point)
                // Ids are built from the driver username, so each sample driver contributes
                // exactly one post.
                val id = "sample-${s.driverUsername}"
                trips[id] = s.toOffer(id = id, driver = driver, route = route)
                    .copy(requestsOpen = s.driverUsername == "driver.jordan")
                boardingCodes[id] = s.boardingCode
            }
            emit()
        }
    }

    /**
     * Iterates over a copy, so a callback that unsubscribes, or subscribes another watcher, does
     * not change the list while it is being walked.
     */
    private fun emit() { watchers.toList().forEach { it() } }

    // ---- Discovery --------------------------------------------------------------
    override fun watchOpenTrips(onChange: (List<TripOffer>) -> Unit): () -> Unit {
        ensureSeeded()
        // Only trips whose status is "scheduled" are listed, and seat count plays no part, so full
        // cars still appear.
        val block = { onChange(byDeparture().filter { it.status == "scheduled" }) }
        watchers += block; block()
        // Removal works because the returned lambda captures this same closure instance, and
        // lambdas compare by identity.
        return { watchers -= block }
    }

    override fun watchDriverTrips(driverUid: String, onChange: (List<TripOffer>) -> Unit): () -> Unit {
        ensureSeeded()
        val block = { onChange(byDeparture().filter { it.driverUid == driverUid }) }
        watchers += block; block()
        return { watchers -= block }
    }

    override fun watchPassengerTrips(uid: String, onChange: (List<TripOffer>) -> Unit): () -> Unit {
        ensureSeeded()
        // A trip counts as the passenger's if they are booked on it, have asked for a seat, or
        // still hold any booking entry. A declined booking stays in the map, so a declined trip
        // keeps showing here.
        val block = {
            onChange(byDeparture().filter { it.passengerUids.contains(uid) || it.requestUids.contains(uid) || bookings[it.id]?.containsKey(uid) == true })
        }
        watchers += block; block()
        return { watchers -= block }
    }

    override fun watchAllTrips(onChange: (List<TripOffer>) -> Unit): () -> Unit {
        ensureSeeded()
        val block = { onChange(byDeparture()) }
        watchers += block; block()
        return { watchers -= block }
    }

    override fun watchTrip(tripId: String, onChange: (TripOffer?) -> Unit): () -> Unit {
        ensureSeeded()
        val block = { onChange(trips[tripId]) }
        watchers += block; block()
        return { watchers -= block }
    }

    // ---- Bookings ---------------------------------------------------------------
    override fun watchBookings(tripId: String, onChange: (List<Booking>) -> Unit): () -> Unit {
        ensureSeeded()
        val block = { onChange(bookings[tripId]?.values?.toList().orEmpty()) }
        watchers += block; block()
        return { watchers -= block }
    }

    override fun watchBooking(tripId: String, uid: String, onChange: (Booking?) -> Unit): () -> Unit {
        ensureSeeded()
        val block = { onChange(bookings[tripId]?.get(uid)) }
        watchers += block; block()
        return { watchers -= block }
    }

    override fun watchBoardingCode(tripId: String, onChange: (String?) -> Unit): () -> Unit {
        ensureSeeded()
        val block = { onChange(boardingCodes[tripId]) }
        watchers += block; block()
        return { watchers -= block }
    }

    // ---- Settings & plans -------------------------------------------------------
    override fun watchPricing(onChange: (PricingConfig) -> Unit): () -> Unit {
        ensureSeeded()
        val block = { onChange(pricing) }
        watchers += block; block()
        return { watchers -= block }
    }

    override fun watchPlans(uid: String, onChange: (List<TripPlan>) -> Unit): () -> Unit {
        ensureSeeded()
        // Plans are sorted by their at field on every emit, and a uid with no plans gets an empty
        // list.
        val block = { onChange(savedPlans[uid]?.values?.sortedBy { it.at }.orEmpty()) }
        watchers += block; block()
        return { watchers -= block }
    }

    override suspend fun savePricing(config: PricingConfig) { pricing = config; emit() }

    override suspend fun savePlan(uid: String, plan: TripPlan): String {
        // An empty id means a new plan and gets a random UUID. A non-empty id overwrites the plan
        // stored under that id for this uid.
        val id = plan.id.ifEmpty { UUID.randomUUID().toString() }
        savedPlans.getOrPut(uid) { mutableMapOf() }[id] = plan.copy(id = id)
        emit(); return id
    }

    override suspend fun deletePlan(uid: String, planId: String) {
        savedPlans[uid]?.remove(planId)
        emit()
    }

    /**
     * Any id already on the incoming trip is ignored, and a fresh one plus a new boarding code are
     * assigned.
     */
    override suspend fun publish(trip: TripOffer): String {
        val id = UUID.randomUUID().toString()
        trips[id] = trip.copy(id = id)
        boardingCodes[id] = Trips.newBoardingCode()
        emit(); return id
    }

    override suspend fun averageRating(driverUid: String): Double? {
        // A rating of 0 counts as not rated. For example, bookings rated 4, 5 and 0 give 4.5, and
        // a driver with no rated bookings gets null instead of NaN.
        val rated = trips.values.filter { it.driverUid == driverUid }
            .flatMap { bookings[it.id]?.values.orEmpty() }.filter { it.rating > 0 }.map { it.rating }
        return rated.takeIf { it.isNotEmpty() }?.average()
    }

    /**
     * Returns a message for the first check that fails, or null when the request was recorded. The
     * checks run in order, so a trip that has left reports that before reporting that it is full.
     */
    override suspend fun requestSeat(
        match: TripMatch, passenger: Account, payment: PaymentMethod, solo: Boolean,
    ): String? {
        val t = trips[match.trip.id] ?: return "This trip no longer exists"
        if (t.status != "scheduled") return "This trip has already left"
        if (t.seatsLeft <= 0) return "Sorry, the last seat was just taken"
        if (solo && t.seatsBooked > 0) return "Someone has already booked this car, so you can't ride alone"
        if (t.passengerUids.contains(passenger.id)) return "You're already booked on this trip"
        if (t.requestUids.contains(passenger.id)) return "You've already asked for a seat on this trip"
        if (TripPref.WomenOnly in t.prefs && !passenger.female) return "This trip is for women only"

        // Asking for a seat does not take one. seatsLeft only drops when the driver accepts.
        trips[t.id] = t.copy(requestUids = t.requestUids + passenger.id)
        bookings.getOrPut(t.id) { mutableMapOf() }[passenger.id] = Booking(
            t.id, passenger.id, passenger.displayName, passenger.color,
            match.pickup, match.drop, match.overlapKm, match.fare, match.pickupAt, payment,
            "requested", false, 0, passenger.photo, passenger.level, solo,
            0, passenger.ridesCompleted, passenger.rating,
        )
        emit()
        return null
    }

    override suspend fun withdrawRequest(tripId: String, uid: String) {
        val t = trips[tripId] ?: return
        bookings[tripId]?.remove(uid)
        trips[tripId] = t.copy(requestUids = t.requestUids - uid)
        emit()
    }

    /**
     * Moves a request into the passenger list. For example, with 2 seats left a normal request
     * leaves 1, while a solo request is allowed only when seatsBooked is 0 and then sets seatsLeft
     * to 0.
     */
    override suspend fun acceptRequest(tripId: String, uid: String): String? {
        val t = trips[tripId] ?: return "This trip no longer exists"
        if (uid !in t.requestUids) return "This request was withdrawn"
        if (t.seatsLeft <= 0) return "Your car is full"
        val wantsSolo = bookings[tripId]?.get(uid)?.solo == true
        if (wantsSolo && t.seatsBooked > 0) return "This passenger asked to ride alone, but you already have someone booked"
        trips[tripId] = t.copy(
            seatsLeft = if (wantsSolo) 0 else t.seatsLeft - 1,   // a solo booking shuts out everyone else
            passengerUids = t.passengerUids + uid,
            requestUids = t.requestUids - uid,
            soloUid = if (wantsSolo) uid else t.soloUid,
        )
        updateBooking(tripId, uid) { it.copy(status = "booked") }
        return null
    }

    /**
     * The booking entry is kept with status "declined" rather than removed, unlike
     * withdrawRequest.
     */
    override suspend fun declineRequest(tripId: String, uid: String) {
        val t = trips[tripId] ?: return
        trips[tripId] = t.copy(requestUids = t.requestUids - uid)
        updateBooking(tripId, uid) { it.copy(status = "declined") }
    }

    /**
     * For example, with 1 seat left a normal cancellation gives 2. Cancelling the solo passenger
     * instead restores seatsTotal and clears soloUid.
     */
    override suspend fun cancelBooking(tripId: String, uid: String) {
        val t = trips[tripId] ?: return
        bookings[tripId]?.remove(uid)
        // Cancelling a solo booking frees the car again, so everyone can ride.
        trips[tripId] =
            if (t.soloUid == uid) t.copy(passengerUids = t.passengerUids - uid, seatsLeft = t.seatsTotal, soloUid = null)
            else t.copy(passengerUids = t.passengerUids - uid, seatsLeft = t.seatsLeft + 1)
        emit()
    }

    // ---- Driver run -------------------------------------------------------------
    override suspend fun startTrip(tripId: String) = updateTrip(tripId) { it.copy(status = "started") }
    override suspend fun markArrived(tripId: String, uid: String) = updateBooking(tripId, uid) { it.copy(arrived = true) }

    /**
     * The typed code is uppercased before it is compared, so a stored uppercase code matches
     * whatever case the passenger enters. Boarding is refused unless the trip status is "started".
     */
    override suspend fun board(tripId: String, uid: String, code: String): Boolean {
        val t = trips[tripId]
        if (t?.status != "started" || boardingCodes[tripId] != code.uppercase()) return false
        updateBooking(tripId, uid) { it.copy(status = "onboard") }
        return true
    }

    /**
     * Marks this passenger completed and adds their fare to the trip totals: the driver's share to
     * earnings, the app fee to appFees, and the full total to gross.
     */
    override suspend fun dropOff(trip: TripOffer, booking: Booking) {
        updateBooking(trip.id, booking.passengerUid) { it.copy(status = "completed") }
        updateTrip(trip.id) {
            it.copy(
                earnings = it.earnings + it.driverShareOf(booking.fare),
                appFees = it.appFees + it.appFeeOf(booking.fare),
                gross = it.gross + booking.fare.total,
            )
        }
    }

    override suspend fun markNoShow(tripId: String, uid: String) = updateBooking(tripId, uid) { it.copy(status = "noshow") }
    override suspend fun finishTrip(tripId: String) = updateTrip(tripId) { it.copy(status = "completed") }

    /**
     * Works from the booking list passed in, not from the store, and cancels only entries that are
     * "booked" or "requested". Each updateBooking emits, so watchers run once per cancelled
     * booking and once more for the trip.
     */
    override suspend fun cancelTrip(trip: TripOffer, bookings: List<Booking>) {
        val booked = bookings.filter { it.status == "booked" || it.status == "requested" }
        booked.forEach { updateBooking(trip.id, it.passengerUid) { b -> b.copy(status = "cancelled") } }
        updateTrip(trip.id) { it.copy(status = "cancelled") }
    }

    // ---- Reviews ----------------------------------------------------------------
    override suspend fun rate(tripId: String, uid: String, rating: Int) = updateBooking(tripId, uid) { it.copy(rating = rating) }

    override suspend fun ratePassenger(tripId: String, uid: String, rating: Int) =
        updateBooking(tripId, uid) { it.copy(passengerRating = rating) }

    /**
     * Only trips with status "completed" count. A driver's ride count is the number of such trips
     * with at least one completed booking, averaged over the passengers' ratings of the trip. A
     * passenger's count is their completed bookings, averaged over the ratings drivers gave them.
     * In both cases 0 means unrated, and no ratings gives a null average.
     */
    override suspend fun memberStats(account: Account): MemberStats {
        val completed = trips.values.filter { it.status == "completed" }
        return if (account.type == AccountType.Driver) {
            val serviced = completed.filter { it.driverUid == account.id }.map { t ->
                bookings[t.id]?.values.orEmpty().filter { it.status == "completed" }
            }
            val stars = serviced.flatten().map { it.rating }.filter { it > 0 }
            MemberStats(serviced.count { it.isNotEmpty() }, stars.takeIf { it.isNotEmpty() }?.average())
        } else {
            val rides = completed.mapNotNull { bookings[it.id]?.get(account.id) }.filter { it.status == "completed" }
            val stars = rides.map { it.passengerRating }.filter { it > 0 }
            MemberStats(rides.size, stars.takeIf { it.isNotEmpty() }?.average())
        }
    }

    // ---- Helpers ----------------------------------------------------------------
    private fun updateTrip(tripId: String, change: (TripOffer) -> TripOffer) {
        trips[tripId]?.let { trips[tripId] = change(it) }
        emit()
    }

    /**
     * Replaces an existing booking only and never creates one, but still emits when the booking is
     * missing.
     */
    private fun updateBooking(tripId: String, uid: String, change: (Booking) -> Booking) {
        bookings[tripId]?.get(uid)?.let { bookings[tripId]?.set(uid, change(it)) }
        emit()
    }
}
