/*
 * Matches trip offers to a traveller's request by snapping the pickup and drop onto the route
 * points with Geo.nearest, then scoring and pricing the stretch between them. The four-argument
 * `match` does the geometry and fare work and returns a TripMatch. The plan-based `match` adds a
 * time-window test on that result's pickupAt, and `matchesFor` applies it to every open offer from
 * another driver. `inWindow` is a looser timing-only test that ignores direction and detour.
 */
package com.example.mobileappwithcotlin.data

import com.example.mobileappwithcotlin.data.geo.Geo
import com.example.mobileappwithcotlin.data.geo.Spot
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Decides whether a shared [TripOffer] serves a traveller's [TripPlan]:
 * pickup and drop must each lie within a maximum detour of the route, the
 * drop must come after the pickup along the route, and the estimated pickup
 * time must fall inside the plan's time window.
 */
object Matcher {

    /** Maximum distance of the pickup or drop from the nearest route point. */
    const val MAX_DETOUR_KM = 1.5

    /** Traveller's pickup window (minutes): minimum, default, maximum and step. */
    const val MIN_WINDOW_MIN = 10
    const val DEFAULT_WINDOW_MIN = 15
    const val MAX_WINDOW_MIN = 120
    const val WINDOW_STEP_MIN = 5

    /** Compact label for a window length: 15 → "15 min", 90 → "1 hr 30 min". */
    fun windowLabel(minutes: Int): String {
        // Example: 90 gives h = 1 and m = 30, so "1 hr 30 min"; 120 gives "2 hr".
        if (minutes < 60) return "$minutes min"
        val h = minutes / 60
        val m = minutes % 60
        return if (m == 0) "$h hr" else "$h hr $m min"
    }

    /** When this trip is estimated to reach route point [i] (epoch ms). */
    private fun arrivalAt(offer: TripOffer, i: Int): Long {
        val pts = offer.route
        // Flooring the length at 0.01 km avoids dividing by zero when all route points coincide.
        val total = Geo.lengthKm(pts).coerceAtLeast(0.01)
        // Assumes constant speed along the route: a point 6 km into a 12 km route on a 40-minute
        // trip is reached 1,200,000 ms (20 minutes) after departAt.
        val along = Geo.lengthKm(pts, 0, i) / total * offer.minutes * 60_000.0
        return offer.departAt + along.toLong()
    }

    /**
     * Timing-only check (any direction/detour): does this trip reach the
     * route point nearest the plan's start inside the plan's time window?
     */
    fun inWindow(trip: TripOffer, plan: TripPlan): Boolean {
        if (trip.route.size < 2) return false
        val near = Geo.nearest(trip.route, plan.from.point).first
        // The window is symmetric, so with windowMin 15 the trip may arrive up to 15 minutes
        // before or after plan.at.
        return kotlin.math.abs(arrivalAt(trip, near) - plan.at) <= plan.windowMin * 60_000L
    }

    /** Full pairing (pickup + drop along route) that ALSO fits the time window. */
    fun match(trip: TripOffer, plan: TripPlan, pricing: PricingConfig): TripMatch? {
        val pm = match(trip, plan.from, plan.to, pricing) ?: return null
        // pickupAt is the time at the route point nearest the pickup, not at the pickup spot
        // itself.
        return if (kotlin.math.abs(pm.pickupAt - plan.at) <= plan.windowMin * 60_000L) pm else null
    }

    /** Every open trip not driven by [me] that serves [plan], sorted by pickup time. */
    fun matchesFor(
        plan: TripPlan,
        trips: List<TripOffer>,
        me: String,
        pricing: PricingConfig
    ): List<TripMatch> =
        trips.asSequence()
            .filter { it.isOpen && it.driverUid != me }
            .mapNotNull { match(it, plan, pricing) }
            .sortedBy { it.pickupAt }
            .toList()

    fun match(
        trip: TripOffer,
        pickup: Spot,
        drop: Spot,
        pricing: PricingConfig,
        maxDetourKm: Double = MAX_DETOUR_KM
    ): TripMatch? {
        val route = trip.route
        if (route.size < 2) return null

        val (i1, d1) = Geo.nearest(route, pickup.point)
        // Drop must be found *after* the pickup, so a reversed route fails here.
        val tail = route.subList(i1, route.size)
        val (i2off, d2) = Geo.nearest(tail, drop.point)
        // Turns the index within the tail back into an index on the full route.
        val i2 = i1 + i2off

        // i2 <= i1 rejects a drop that snaps to the same route point as the pickup.
        if (d1 > maxDetourKm || d2 > maxDetourKm || i2 <= i1) return null

        val onboard = Geo.lengthKm(route, i1, i2)
        if (onboard < 0.5) return null // trivially short hop

        // Score: on-board distance as a share of the larger of the on-board
        // distance plus both detours and the straight pickup→drop distance
        // inflated by 1.25 for road curves.
        val baseline = (onboard + d1 + d2).coerceAtLeast(Geo.km(pickup.point, drop.point) * 1.25)
        // Example: 8 km on board with detours of 0.5 and 0.3 km and a 5 km straight line gives a
        // baseline of max(8.8, 6.25) = 8.8, so the score is 8 / 8.8 × 100 ≈ 91.
        val score = (onboard / baseline * 100).roundToInt().coerceIn(1, 100)

        return TripMatch(
            trip = trip,
            pickup = pickup,
            drop = drop,
            fromIdx = i1,
            toIdx = i2,
            detourKm = d1,
            dropDetourKm = d2,
            overlapKm = onboard,
            matchPercent = score,
            pickupAt = arrivalAt(trip, i1),
            fare = Pricing.quote(onboard, trip.vehicleClass, pricing)
        )
    }
}
