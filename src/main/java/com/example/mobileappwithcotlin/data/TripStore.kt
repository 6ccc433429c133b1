/*
 * Defines the backend contract for trips, bookings, pricing, plans and boarding. Each watch
 * function registers a callback for live updates and returns an Unsubscribe that the caller keeps
 * in order to stop them. Suspend functions do one-shot reads and writes. Callers reach an
 * implementation through Trips.store.
 */
package com.example.mobileappwithcotlin.data

interface TripStore {

    suspend fun memberStats(account: Account): MemberStats

    fun watchPricing(onChange: (PricingConfig) -> Unit): Unsubscribe

    suspend fun savePricing(config: PricingConfig)

    fun watchOpenTrips(onChange: (List<TripOffer>) -> Unit): Unsubscribe

    fun watchAllTrips(onChange: (List<TripOffer>) -> Unit): Unsubscribe

    fun watchDriverTrips(driverUid: String, onChange: (List<TripOffer>) -> Unit): Unsubscribe

    fun watchPassengerTrips(uid: String, onChange: (List<TripOffer>) -> Unit): Unsubscribe

    /**
     * The callback takes a nullable TripOffer, so listeners must handle null.
     */
    fun watchTrip(tripId: String, onChange: (TripOffer?) -> Unit): Unsubscribe

    fun watchBookings(tripId: String, onChange: (List<Booking>) -> Unit): Unsubscribe

    fun watchBooking(tripId: String, uid: String, onChange: (Booking?) -> Unit): Unsubscribe

    suspend fun publish(trip: TripOffer): String

    /**
     * solo defaults to false, and the nullable String result means callers must handle getting no
     * id back.
     */
    suspend fun requestSeat(match: TripMatch, passenger: Account, payment: PaymentMethod, solo: Boolean = false): String?

    suspend fun acceptRequest(tripId: String, uid: String): String?

    suspend fun declineRequest(tripId: String, uid: String)

    suspend fun withdrawRequest(tripId: String, uid: String)

    suspend fun cancelTrip(trip: TripOffer, bookings: List<Booking>)

    suspend fun cancelBooking(tripId: String, uid: String)

    suspend fun startTrip(tripId: String)

    suspend fun markArrived(tripId: String, uid: String)

    suspend fun markNoShow(tripId: String, uid: String)

    suspend fun finishTrip(tripId: String)

    suspend fun dropOff(trip: TripOffer, booking: Booking)

    suspend fun rate(tripId: String, uid: String, rating: Int)

    suspend fun ratePassenger(tripId: String, uid: String, rating: Int)

    suspend fun averageRating(driverUid: String): Double?

    fun watchPlans(uid: String, onChange: (List<TripPlan>) -> Unit): Unsubscribe

    suspend fun savePlan(uid: String, plan: TripPlan): String

    suspend fun deletePlan(uid: String, planId: String)

    /**
     * Takes the trip id and the code as separate values, the same pair that Trips.parseQr extracts
     * from a scanned payload.
     */
    suspend fun board(tripId: String, uid: String, code: String): Boolean

    fun watchBoardingCode(tripId: String, onChange: (String?) -> Unit): Unsubscribe
}
