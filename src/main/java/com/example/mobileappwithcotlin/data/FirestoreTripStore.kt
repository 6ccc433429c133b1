/*
 * The TripStore over the cloud backend, keeping the same rules as LocalTripStore. Trips live in
 * `trips/{id}`, each with its bookings in `bookings/{uid}` and its boarding code in `secret/code`;
 * the pricing settings in `config/pricing`; a member's plans in `users/{uid}/plans/{id}`. A trip
 * also lists in `bookingUids` every member holding a booking on it, which is how a passenger's
 * trips are found. Checks and their writes run in one transaction, so two members racing for the
 * last seat cannot both get it. Watches deliver the whole result on every change, trips in
 * departure order as LocalTripStore lists them.
 */
package com.example.mobileappwithcotlin.data

import com.example.mobileappwithcotlin.data.geo.GeoPoint
import com.example.mobileappwithcotlin.data.geo.Spot
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend
import com.example.mobileappwithcotlin.data.remote.colorOf
import com.example.mobileappwithcotlin.data.remote.toStored
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Transaction
import kotlinx.coroutines.tasks.await

object FirestoreTripStore : TripStore {

    /**
     * A getter rather than a stored value, so each use reads FirebaseBackend.db at call time; the
     * collection and document helpers below are getters or functions for the same reason.
     */
    private val db get() = FirebaseBackend.db
    private val trips get() = db.collection("trips")
    private fun trip(id: String) = trips.document(id)
    private fun bookings(tripId: String) = trip(tripId).collection("bookings")
    private fun booking(tripId: String, uid: String) = bookings(tripId).document(uid)
    /**
     * The boarding code is kept in its own document under the trip rather than as a trip field, so
     * trip reads and watches never carry it; board and watchBoardingCode read it from here.
     */
    private fun code(tripId: String) = trip(tripId).collection("secret").document("code")
    private val pricing get() = db.collection("config").document("pricing")
    private fun plans(uid: String) = FirebaseBackend.users().document(uid).collection("plans")

    // ---- Watches ----------------------------------------------------------------
    private fun <T> Query.watch(map: (QuerySnapshot) -> T, onChange: (T) -> Unit): Unsubscribe {
        // The error argument is ignored: when a snapshot is null, onChange is simply not called,
        // so the caller keeps the last list it got. The returned lambda removes the listener, and
        // the caller must call it to stop updates.
        val reg = addSnapshotListener { snap, _ -> snap?.let { onChange(map(it)) } }
        return { reg.remove() }
    }

    /**
     * A missing document still arrives as a snapshot, so each map function decides what absence
     * means, as watchTrip and watchBooking do with exists().
     */
    private fun <T> DocumentReference.watch(map: (DocumentSnapshot) -> T, onChange: (T) -> Unit): Unsubscribe {
        val reg = addSnapshotListener { snap, _ -> snap?.let { onChange(map(it)) } }
        return { reg.remove() }
    }

    /**
     * sortedBy is ascending and stable, so trips with the same departAt keep the order the
     * snapshot listed them in.
     */
    private fun QuerySnapshot.trips() = documents.map { it.toTrip() }.sortedBy { it.departAt }

    /**
     * Only status "scheduled" matches, so a trip drops out of this list as soon as startTrip,
     * finishTrip or cancelTrip changes its status.
     */
    override fun watchOpenTrips(onChange: (List<TripOffer>) -> Unit) =
        trips.whereEqualTo("status", "scheduled").watch({ it.trips() }, onChange)

    /**
     * No filter: every trip of every status, for views that must see them all.
     */
    override fun watchAllTrips(onChange: (List<TripOffer>) -> Unit) = trips.watch({ it.trips() }, onChange)

    /**
     * Matches on driverUid alone, so the driver's started, completed and cancelled trips are
     * included too.
     */
    override fun watchDriverTrips(driverUid: String, onChange: (List<TripOffer>) -> Unit) =
        trips.whereEqualTo("driverUid", driverUid).watch({ it.trips() }, onChange)

    /** Trips the passenger is booked on, has asked for, or holds any booking on (declined too). */
    override fun watchPassengerTrips(uid: String, onChange: (List<TripOffer>) -> Unit) = trips.watch({ snap ->
        snap.documents.filter { uid in it.list("passengerUids") || uid in it.list("requestUids") || uid in it.list("bookingUids") }
            .map { it.toTrip() }.sortedBy { it.departAt }
    }, onChange)

    /**
     * Delivers null for a trip that does not exist or was deleted.
     */
    override fun watchTrip(tripId: String, onChange: (TripOffer?) -> Unit) =
        trip(tripId).watch({ it.takeIf { d -> d.exists() }?.toTrip() }, onChange)

    /**
     * Bookings come in snapshot order, unsorted.
     */
    override fun watchBookings(tripId: String, onChange: (List<Booking>) -> Unit) =
        bookings(tripId).watch({ s -> s.documents.map { it.toBooking() } }, onChange)

    /**
     * Delivers null once withdrawRequest or cancelBooking deletes the booking document.
     */
    override fun watchBooking(tripId: String, uid: String, onChange: (Booking?) -> Unit) =
        booking(tripId, uid).watch({ it.takeIf { d -> d.exists() }?.toBooking() }, onChange)

    /**
     * Null until publish writes the code, and null if the document has no "code" string.
     */
    override fun watchBoardingCode(tripId: String, onChange: (String?) -> Unit) =
        code(tripId).watch({ it.getString("code") }, onChange)

    /**
     * toPricing falls back to the defaults, so a missing config document still yields a usable
     * PricingConfig.
     */
    override fun watchPricing(onChange: (PricingConfig) -> Unit) = pricing.watch({ it.toPricing() }, onChange)

    /**
     * Plans are sorted by their time, earliest first.
     */
    override fun watchPlans(uid: String, onChange: (List<TripPlan>) -> Unit) =
        plans(uid).watch({ s -> s.documents.map { it.toPlan() }.sortedBy { it.at } }, onChange)

    // ---- Settings & plans -------------------------------------------------------
    override suspend fun savePricing(config: PricingConfig) {
        // set without merge replaces the whole document, so any field not in PricingConfig.toMap
        // is dropped.
        pricing.set(config.toMap()).await()
    }

    override suspend fun savePlan(uid: String, plan: TripPlan): String {
        val ref = if (plan.id.isEmpty()) plans(uid).document() else plans(uid).document(plan.id)
        ref.set(plan.copy(id = ref.id).toMap()).await()
        return ref.id
    }

    override suspend fun deletePlan(uid: String, planId: String) {
        plans(uid).document(planId).delete().await()
    }

    /** Gives the trip a new id and a new boarding code, whatever id it came with. */
    override suspend fun publish(trip: TripOffer): String {
        // document() makes a fresh id, so the id the trip came with is ignored.
        val ref = trips.document()
        ref.set(trip.copy(id = ref.id).toMap()).await()
        // Written after the trip itself, so for a moment the trip exists while watchBoardingCode
        // still reports null.
        code(ref.id).set(mapOf("code" to Trips.newBoardingCode())).await()
        return ref.id
    }

    // ---- Bookings ---------------------------------------------------------------
    private suspend fun <T> inTransaction(block: (Transaction) -> T): T = db.runTransaction { block(it) }.await()

    /**
     * One bookings read per driver trip, run one after another; ratings of 0 count as unrated. For
     * ratings 5, 0 and 4 the result is (5 + 4) / 2 = 4.5; with no rated booking it is null.
     */
    override suspend fun averageRating(driverUid: String): Double? {
        val rated = trips.whereEqualTo("driverUid", driverUid).get().await().documents
            .flatMap { bookings(it.id).get().await().documents.map { b -> b.toBooking() } }
            .filter { it.rating > 0 }.map { it.rating }
        return rated.takeIf { it.isNotEmpty() }?.average()
    }

    /**
     * Returns null when the request is stored, else the message to show. The transaction may run
     * the block again if the trip changes before commit, so the block writes only through tx.
     */
    override suspend fun requestSeat(match: TripMatch, passenger: Account, payment: PaymentMethod, solo: Boolean): String? =
        inTransaction { tx ->
            val doc = tx.get(trip(match.trip.id))
            // A deleted trip gives a message instead of a failure.
            val t = doc.takeIf { it.exists() }?.toTrip() ?: return@inTransaction "This trip no longer exists"
            // The checks run in this order and the first match wins: a full trip on which the
            // passenger is already booked reports the seat message, not "already booked".
            when {
                t.status != "scheduled" -> return@inTransaction "This trip has already left"
                t.seatsLeft <= 0 -> return@inTransaction "Sorry, the last seat was just taken"
                // A solo ride needs a car with no seats booked yet.
                solo && t.seatsBooked > 0 -> return@inTransaction "Someone has already booked this car, so you can't ride alone"
                t.passengerUids.contains(passenger.id) -> return@inTransaction "You're already booked on this trip"
                t.requestUids.contains(passenger.id) -> return@inTransaction "You've already asked for a seat on this trip"
                TripPref.WomenOnly in t.prefs && !passenger.female -> return@inTransaction "This trip is for women only"
            }
            // Subtracting then adding the id keeps it listed once in bookingUids, even when an
            // earlier declined booking already left it there; requestUids cannot already hold it
            // after the check above.
            tx.update(doc.reference, mapOf(
                "requestUids" to t.requestUids + passenger.id,
                "bookingUids" to doc.list("bookingUids") - passenger.id + passenger.id,
            ))
            // The booking document is keyed by the passenger's uid, so a trip holds at most one
            // booking per passenger and a new request overwrites a declined one. The arguments are
            // positional and must follow Booking's constructor order: status "requested", not
            // arrived, rating 0, passengerRating 0.
            tx.set(booking(t.id, passenger.id), Booking(
                t.id, passenger.id, passenger.displayName, passenger.color,
                match.pickup, match.drop, match.overlapKm, match.fare, match.pickupAt, payment,
                "requested", false, 0, passenger.photo, passenger.level, solo,
                0, passenger.ridesCompleted, passenger.rating,
            ).toMap())
            // Null marks success for the caller.
            null
        }

    /**
     * A missing trip makes this a no-op. Only the request and its booking go; passengerUids is
     * left as it is.
     */
    override suspend fun withdrawRequest(tripId: String, uid: String) = inTransaction { tx ->
        val doc = tx.get(trip(tripId))
        if (doc.exists()) {
            tx.update(doc.reference, mapOf(
                "requestUids" to doc.list("requestUids") - uid,
                "bookingUids" to doc.list("bookingUids") - uid,
            ))
            tx.delete(booking(tripId, uid))
        }
    }

    /**
     * Both reads come before any write, as Firestore transactions require.
     */
    override suspend fun acceptRequest(tripId: String, uid: String): String? = inTransaction { tx ->
        val doc = tx.get(trip(tripId))
        val b = tx.get(booking(tripId, uid))
        val t = doc.takeIf { it.exists() }?.toTrip() ?: return@inTransaction "This trip no longer exists"
        // A uid no longer in requestUids was withdrawn or already handled, so nothing is changed.
        if (uid !in t.requestUids) return@inTransaction "This request was withdrawn"
        if (t.seatsLeft <= 0) return@inTransaction "Your car is full"
        // Whether the passenger wants to ride alone comes from their booking; a missing booking
        // counts as not solo.
        val wantsSolo = b.exists() && b.getBoolean("solo") == true
        if (wantsSolo && t.seatsBooked > 0) return@inTransaction "This passenger asked to ride alone, but you already have someone booked"
        // With 3 seats left, a solo accept sets seatsLeft to 0 and an ordinary one to 2. soloUid
        // keeps its old value unless this request is solo.
        tx.update(doc.reference, mapOf(
            "seatsLeft" to if (wantsSolo) 0 else t.seatsLeft - 1,   // a solo booking shuts out everyone else
            "passengerUids" to t.passengerUids + uid,
            "requestUids" to t.requestUids - uid,
            "soloUid" to if (wantsSolo) uid else t.soloUid,
        ))
        // The booking's status becomes "booked" only when its document exists; the trip fields
        // change either way.
        if (b.exists()) tx.update(b.reference, mapOf("status" to "booked"))
        null
    }

    /** The booking stays, as "declined". */
    override suspend fun declineRequest(tripId: String, uid: String) = inTransaction { tx ->
        val doc = tx.get(trip(tripId))
        // Read before the writes, as the transaction requires.
        val b = tx.get(booking(tripId, uid))
        if (doc.exists()) {
            tx.update(doc.reference, mapOf("requestUids" to doc.list("requestUids") - uid))
            // The uid stays in bookingUids, so the passenger still sees the trip through
            // watchPassengerTrips with its declined booking.
            if (b.exists()) tx.update(b.reference, mapOf("status" to "declined"))
        }
    }

    /** Frees the seat; cancelling the solo passenger frees the whole car. */
    override suspend fun cancelBooking(tripId: String, uid: String) = inTransaction { tx ->
        val doc = tx.get(trip(tripId))
        // Nothing happens when the trip is gone.
        val t = doc.takeIf { it.exists() }?.toTrip() ?: return@inTransaction
        // With seatsTotal 4, cancelling the solo passenger sets seatsLeft back to 4 and clears
        // soloUid; an ordinary cancel with 1 seat left makes it 2.
        tx.update(doc.reference, mapOf(
            "passengerUids" to t.passengerUids - uid,
            "bookingUids" to doc.list("bookingUids") - uid,
            "seatsLeft" to if (t.soloUid == uid) t.seatsTotal else t.seatsLeft + 1,
            "soloUid" to if (t.soloUid == uid) null else t.soloUid,
        ))
        // Deleting the booking lets the passenger request this trip again later.
        tx.delete(booking(tripId, uid))
    }

    // ---- Driver run -------------------------------------------------------------
    /** Changes a trip or booking only when it exists, as the local store does. */
    private suspend fun updateIfExists(ref: DocumentReference, fields: (DocumentSnapshot) -> Map<String, Any?>) =
        inTransaction { tx -> tx.get(ref).takeIf { it.exists() }?.let { tx.update(ref, fields(it)) }; Unit }

    /**
     * Only the status changes; bookings keep their own statuses.
     */
    override suspend fun startTrip(tripId: String) = updateIfExists(trip(tripId)) { mapOf("status" to "started") }

    /**
     * The flag is set on the booking whatever its status.
     */
    override suspend fun markArrived(tripId: String, uid: String) =
        updateIfExists(booking(tripId, uid)) { mapOf("arrived" to true) }

    /** Only a started trip boards, and the typed code is uppercased before it is compared. */
    override suspend fun board(tripId: String, uid: String, code: String): Boolean {
        // These reads run outside any transaction, one after the other.
        val t = trip(tripId).get().await()
        // The stored code must itself be uppercase for a typed code to match.
        if (t.getString("status") != "started" || code(tripId).get().await().getString("code") != code.uppercase()) return false
        // The booking becomes "onboard" whatever status it had before.
        updateIfExists(booking(tripId, uid)) { mapOf("status" to "onboard") }
        return true
    }

    /** Completes the booking and adds its fare to the trip's earnings, app fees and gross. */
    override suspend fun dropOff(trip: TripOffer, booking: Booking) {
        // Two separate transactions: the booking is completed first, then the trip totals are
        // added.
        updateIfExists(booking(trip.id, booking.passengerUid)) { mapOf("status" to "completed") }
        // The totals are read from the trip inside its transaction, so two drop-offs at once both
        // add up. A fare with total 500 raises gross by 500; earnings and appFees grow by what the
        // trip's driverShareOf and appFeeOf give for that fare.
        updateIfExists(trip(trip.id)) {
            val t = it.toTrip()
            mapOf(
                "earnings" to t.earnings + t.driverShareOf(booking.fare),
                "appFees" to t.appFees + t.appFeeOf(booking.fare),
                "gross" to t.gross + booking.fare.total,
            )
        }
    }

    /**
     * Marks the booking only; the seat is not freed.
     */
    override suspend fun markNoShow(tripId: String, uid: String) =
        updateIfExists(booking(tripId, uid)) { mapOf("status" to "noshow") }

    /**
     * Only the trip's status changes; bookings are left as they are.
     */
    override suspend fun finishTrip(tripId: String) = updateIfExists(trip(tripId)) { mapOf("status" to "completed") }

    /** Cancels the given bookings that are booked or requested, then the trip. */
    override suspend fun cancelTrip(trip: TripOffer, bookings: List<Booking>) {
        // Each booking is cancelled in its own transaction; onboard, completed, declined and
        // no-show bookings keep their status.
        bookings.filter { it.status == "booked" || it.status == "requested" }
            .forEach { updateIfExists(booking(trip.id, it.passengerUid)) { mapOf("status" to "cancelled") } }
        // The trip is cancelled last, after its bookings.
        updateIfExists(trip(trip.id)) { mapOf("status" to "cancelled") }
    }

    // ---- Reviews ----------------------------------------------------------------
    override suspend fun rate(tripId: String, uid: String, rating: Int) =
        updateIfExists(booking(tripId, uid)) { mapOf("rating" to rating) }

    /**
     * Stores the rating the driver gave the passenger, which memberStats averages for passengers.
     */
    override suspend fun ratePassenger(tripId: String, uid: String, rating: Int) =
        updateIfExists(booking(tripId, uid)) { mapOf("passengerRating" to rating) }

    /** As LocalTripStore.memberStats: completed trips only, 0 stars = unrated. */
    override suspend fun memberStats(account: Account): MemberStats {
        // Reads every completed trip, then one bookings read per trip in turn.
        val completed = trips.whereEqualTo("status", "completed").get().await().documents.map { it.toTrip() }
        // Only completed bookings count.
        suspend fun done(t: TripOffer) = bookings(t.id).get().await().documents.map { it.toBooking() }
            .filter { it.status == "completed" }
        return if (account.type == AccountType.Driver) {
            // The driver's own completed trips, each reduced to its completed bookings.
            val serviced = completed.filter { it.driverUid == account.id }.map { done(it) }
            val stars = serviced.flatten().map { it.rating }.filter { it > 0 }
            // Trips count once each, and only when they carried at least one completed booking;
            // stars are the passengers' ratings above 0.
            MemberStats(serviced.count { it.isNotEmpty() }, stars.takeIf { it.isNotEmpty() }?.average())
        } else {
            // The passenger's completed bookings across all completed trips.
            val rides = completed.flatMap { done(it) }.filter { it.passengerUid == account.id }
            val stars = rides.map { it.passengerRating }.filter { it > 0 }
            // For passengerRating values 4, 0 and 5 this gives 3 rides and an average of (4 + 5) /
            // 2 = 4.5.
            MemberStats(rides.size, stars.takeIf { it.isNotEmpty() }?.average())
        }
    }

    // ---- Documents <-> models ---------------------------------------------------
    @Suppress("UNCHECKED_CAST")
    private fun DocumentSnapshot.list(field: String) = get(field) as? List<String> ?: emptyList()

    /**
     * Firestore hands whole numbers back as Long and decimals as Double, so both are read through
     * Number; a missing or non-numeric value throws.
     */
    private fun num(v: Any?) = (v as Number).toDouble()

    private fun Spot.toMap() = mapOf("name" to name, "address" to address, "lat" to lat, "lng" to lng)

    /**
     * Every field must be present: a missing map, name or address makes the cast throw.
     */
    private fun spotOf(v: Any?): Spot {
        val m = v as Map<*, *>
        return Spot(m["name"] as String, m["address"] as String, num(m["lat"]), num(m["lng"]))
    }

    private fun Fare.toMap() = mapOf(
        "km" to km, "busFare" to busFare, "baseFare" to baseFare, "surcharge" to surcharge, "total" to total,
        "appFee" to appFee, "driverShare" to driverShare, "soloExtra" to soloExtra, "discount" to discount,
        "promoCode" to promoCode,
    )

    /**
     * Whole-number fields come back as Long and are narrowed with toInt.
     */
    private fun fareOf(v: Any?): Fare {
        val m = v as Map<*, *>
        fun int(k: String) = num(m[k]).toInt()
        return Fare(num(m["km"]), int("busFare"), int("baseFare"), int("surcharge"), int("total"), int("appFee"),
            int("driverShare"), int("soloExtra"), int("discount"), m["promoCode"] as String)
    }

    /**
     * The id is not stored, since it is the document id. bookingUids is not written here either:
     * list() reads its absence as an empty list, and requestSeat adds it.
     */
    private fun TripOffer.toMap() = mapOf(
        "driverUid" to driverUid, "driverName" to driverName, "driverColor" to driverColor.toStored(),
        "driverFemale" to driverFemale, "vehicle" to vehicle, "plate" to plate, "vehicleClass" to vehicleClass.name,
        "origin" to origin.toMap(), "destination" to destination.toMap(),
        "route" to route.map { mapOf("lat" to it.lat, "lng" to it.lng) }, "km" to km, "minutes" to minutes,
        "departAt" to departAt, "seatsTotal" to seatsTotal, "seatsLeft" to seatsLeft,
        "prefs" to prefs.map { it.name }, "detour" to detour, "driverPhoto" to driverPhoto,
        "driverLevel" to driverLevel, "driverRating" to driverRating, "hidePhoto" to hidePhoto,
        "feeWaived" to feeWaived, "driverDocsVerified" to driverDocsVerified,
        "driverRidesCompleted" to driverRidesCompleted, "status" to status, "passengerUids" to passengerUids,
        "requestUids" to requestUids, "requestsOpen" to requestsOpen, "soloUid" to soloUid,
        "earnings" to earnings, "appFees" to appFees, "gross" to gross,
    )

    /**
     * Most fields fall back to defaults when missing, such as status "scheduled", requestsOpen
     * true and driverLevel 1, but origin, destination and route must be present or the casts
     * throw.
     */
    private fun DocumentSnapshot.toTrip() = TripOffer(
        id = id,
        driverUid = getString("driverUid").orEmpty(),
        driverName = getString("driverName").orEmpty(),
        driverColor = colorOf(getLong("driverColor")),
        driverFemale = getBoolean("driverFemale") ?: false,
        vehicle = getString("vehicle").orEmpty(),
        plate = getString("plate").orEmpty(),
        vehicleClass = VehicleClass.of(getString("vehicleClass")),
        origin = spotOf(get("origin")),
        destination = spotOf(get("destination")),
        route = (get("route") as List<*>).map { val p = it as Map<*, *>; GeoPoint(num(p["lat"]), num(p["lng"])) },
        km = getDouble("km") ?: 0.0,
        minutes = (getLong("minutes") ?: 0L).toInt(),
        departAt = getLong("departAt") ?: 0L,
        seatsTotal = (getLong("seatsTotal") ?: 0L).toInt(),
        seatsLeft = (getLong("seatsLeft") ?: 0L).toInt(),
        prefs = list("prefs").mapNotNull { n -> TripPref.entries.firstOrNull { it.name == n } }.toSet(),
        detour = getString("detour").orEmpty(),
        driverPhoto = getString("driverPhoto"),
        driverLevel = (getLong("driverLevel") ?: 1L).toInt(),
        driverRating = getDouble("driverRating") ?: 0.0,
        hidePhoto = getBoolean("hidePhoto") ?: false,
        feeWaived = getBoolean("feeWaived") ?: false,
        driverDocsVerified = getBoolean("driverDocsVerified") ?: false,
        driverRidesCompleted = (getLong("driverRidesCompleted") ?: 0L).toInt(),
        status = getString("status") ?: "scheduled",
        passengerUids = list("passengerUids"),
        requestUids = list("requestUids"),
        requestsOpen = getBoolean("requestsOpen") ?: true,
        soloUid = getString("soloUid"),
        earnings = (getLong("earnings") ?: 0L).toInt(),
        appFees = (getLong("appFees") ?: 0L).toInt(),
        gross = (getLong("gross") ?: 0L).toInt(),
    )

    /**
     * Whole numbers such as rating are written as Int and read back through getLong.
     */
    private fun Booking.toMap() = mapOf(
        "tripId" to tripId, "passengerUid" to passengerUid, "passengerName" to passengerName,
        "passengerColor" to passengerColor.toStored(), "pickup" to pickup.toMap(), "drop" to drop.toMap(),
        "overlapKm" to overlapKm, "fare" to fare.toMap(), "pickupAt" to pickupAt, "payment" to payment.name,
        "status" to status, "arrived" to arrived, "rating" to rating, "passengerPhoto" to passengerPhoto,
        "passengerLevel" to passengerLevel, "solo" to solo, "passengerRating" to passengerRating,
        "passengerRides" to passengerRides, "passengerAvgRating" to passengerAvgRating,
    )

    /**
     * Positional arguments in Booking's constructor order; an unknown payment name reads as Cash
     * and a missing status as "requested".
     */
    private fun DocumentSnapshot.toBooking() = Booking(
        getString("tripId").orEmpty(), getString("passengerUid").orEmpty(), getString("passengerName").orEmpty(),
        colorOf(getLong("passengerColor")), spotOf(get("pickup")), spotOf(get("drop")),
        getDouble("overlapKm") ?: 0.0, fareOf(get("fare")), getLong("pickupAt") ?: 0L,
        PaymentMethod.entries.firstOrNull { it.name == getString("payment") } ?: PaymentMethod.Cash,
        getString("status") ?: "requested", getBoolean("arrived") ?: false, (getLong("rating") ?: 0L).toInt(),
        getString("passengerPhoto"), (getLong("passengerLevel") ?: 1L).toInt(), getBoolean("solo") ?: false,
        (getLong("passengerRating") ?: 0L).toInt(), (getLong("passengerRides") ?: 0L).toInt(),
        getDouble("passengerAvgRating") ?: 0.0,
    )

    /**
     * The surcharges map is stored as a nested map.
     */
    private fun PricingConfig.toMap() = mapOf(
        "busMinFare" to busMinFare, "busMinKm" to busMinKm, "busPerKm" to busPerKm, "multiplier" to multiplier,
        "appFeePercent" to appFeePercent, "surcharges" to surcharges,
    )

    /** A missing document gives the default settings. */
    private fun DocumentSnapshot.toPricing(): PricingConfig {
        // A missing document gives the defaults.
        if (!exists()) return PricingConfig()
        // Per-field fallback: a stored document lacking only multiplier keeps the other stored
        // values and takes the default multiplier.
        val d = PricingConfig()
        @Suppress("UNCHECKED_CAST")
        val surcharges = (get("surcharges") as? Map<String, Number>)?.mapValues { it.value.toInt() }
        return PricingConfig(
            busMinFare = getLong("busMinFare")?.toInt() ?: d.busMinFare,
            busMinKm = getDouble("busMinKm") ?: d.busMinKm,
            busPerKm = getDouble("busPerKm") ?: d.busPerKm,
            multiplier = getDouble("multiplier") ?: d.multiplier,
            appFeePercent = getLong("appFeePercent")?.toInt() ?: d.appFeePercent,
            surcharges = surcharges ?: d.surcharges,
        )
    }

    /**
     * The id is not stored, since it is the document id; toPlan takes it from the snapshot.
     */
    private fun TripPlan.toMap() = mapOf(
        "from" to from.toMap(), "to" to to.toMap(), "at" to at, "windowMin" to windowMin,
    )

    /**
     * A plan without windowMin gets Matcher.DEFAULT_WINDOW_MIN.
     */
    private fun DocumentSnapshot.toPlan() = TripPlan(
        id = id, from = spotOf(get("from")), to = spotOf(get("to")), at = getLong("at") ?: 0L,
        windowMin = (getLong("windowMin") ?: Matcher.DEFAULT_WINDOW_MIN.toLong()).toInt(),
    )
}
