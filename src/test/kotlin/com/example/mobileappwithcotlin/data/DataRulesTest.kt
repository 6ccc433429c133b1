/*
 * Checks the pure rule objects with fixed inputs and exact expected values. A few shared Spots and
 * offer() build SUV carpool offers routed from Kottawa to Colombo Fort, and each test feeds them,
 * or hand-made configs, profiles and bookings, to the rule objects and compares every result field
 * by field. No store or backend is touched, so the tests share no state beyond these fields.
 */
package com.example.mobileappwithcotlin.data

import androidx.compose.ui.graphics.Color
import com.example.mobileappwithcotlin.data.geo.Routing
import com.example.mobileappwithcotlin.data.geo.Spot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** Matching, pricing, promotions, levels, level changes, receipts and the boarding QR text. */
@RunWith(RobolectricTestRunner::class)
class DataRulesTest {
    private val from = Spot("Kottawa", "Kottawa Junction", 6.8412, 79.9640)
    private val to = Spot("Colombo Fort", "Fort Railway Station", 6.9341, 79.8500)
    /**
     * Nugegoda's latitude and longitude both lie between the two ends, so a plan starting here can
     * join a Kottawa-to-Fort trip part way.
     */
    private val near = Spot("Nugegoda", "", 6.8760, 79.9180)
    private val departAt = Trips.at(1, 8, 0)

    /**
     * Every offer shares the t- id prefix, departAt and the SUV class; only the driver uid, the
     * ends and the free seats change, so each case in a test differs in one thing.
     */
    private fun offer(driver: String, a: Spot = from, b: Spot = to, seats: Int = 2) = Routing.route(a.point, b.point).let {
        TripOffer("t-$driver", driver, "Ishara Fernando", Color.Red, true, "Honda Vezel", "", VehicleClass.Suv,
            a, b, it.points, it.km, it.minutes, departAt, 3, seats)
    }

    @Test
    fun matchesForAPlanKeepOpenTripsOfOthersInTheWindow() {
        val pricing = PricingConfig()
        val good = offer("d1")
        // Of these four only d1 should match: me is the planner's own trip, full has no seats and
        // back runs the other way.
        val trips = listOf(good, offer("me"), offer("full", seats = 0), offer("back", a = to, b = from))
        // The plan starts at a point along the route ten minutes after departure, and the pickup
        // time is then expected to fall after departAt.
        val plan = TripPlan(from = near, to = to, at = departAt + 10 * 60_000L)
        val matches = Matcher.matchesFor(plan, trips, "me", pricing)
        assertEquals(listOf("t-d1"), matches.map { it.trip.id })
        val m = matches.single()
        assertEquals(Pricing.quote(m.overlapKm, VehicleClass.Suv, pricing), m.fare)
        assertTrue(m.pickupAt > departAt && m.detourKm <= Matcher.MAX_DETOUR_KM)
        assertTrue(Matcher.inWindow(good, plan))
        // An hour later, with a 15-minute window, the same trip is out of reach, so match gives
        // null.
        assertNull(Matcher.match(good, plan.copy(at = departAt + 3_600_000L, windowMin = 15), pricing))
        assertEquals("1 hr 30 min", Matcher.windowLabel(90))
    }

    @Test
    fun quoteSoloAndDiscounts() {
        // Pricing.kt's example: a bus fare of 100, multiplier 1.2 and a 30 surcharge give 150.
        val c = PricingConfig(busMinFare = 100, busMinKm = 5.0, busPerKm = 10.0, multiplier = 1.2, appFeePercent = 10,
            surcharges = mapOf("Sedan" to 30))
        // 3 km is under busMinKm, so the bus fare is the 100 minimum; times 1.2 gives 120, plus 30
        // makes 150, of which 10% (15) is the app fee and 135 the driver's.
        val fare = Pricing.quote(3.0, VehicleClass.Sedan, c)
        assertEquals(listOf(100, 120, 30, 150, 15, 135),
            listOf(fare.busFare, fare.baseFare, fare.surcharge, fare.total, fare.appFee, fare.driverShare))
        // 6 km is 1 km past busMinKm: 100 + 1 × 10 = 110.
        assertEquals(110, Pricing.busFare(6.0, c))
        val solo = Pricing.solo(fare, c)
        // Riding alone adds 75 to reach 225; 10% of 225 is 22.5, expected as 23, leaving 202 for
        // the driver.
        assertEquals(listOf(225, 75, 23, 202), listOf(solo.total, solo.soloExtra, solo.appFee, solo.driverShare))
        val off = Pricing.discounted(fare, 20, "X")
        // A 20% discount takes 30 off 150, and the expected app fee of 0 leaves all 120 to the
        // driver.
        assertEquals(listOf(120, 0, 120, 30), listOf(off.total, off.appFee, off.driverShare, off.discount))

        // The larger of promo and reward wins; a used-up promo gives way to the reward.
        val noon = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 12) }.timeInMillis
        // With no uses recorded, the Moto promotion is the one picked.
        assertEquals("MOTO10", Promotions.applyBest(fare, RideKind.Moto, noon, emptyMap(), 5).promoCode)
        val reward = Promotions.applyBest(fare, RideKind.Moto, noon, mapOf("MOTO10" to 2), 5)
        assertEquals(listOf(8, ""), listOf(reward.discount, reward.promoCode))
        // Five recorded uses leave none of firstMoto.
        assertEquals(0, Promotions.left(Promotions.firstMoto, mapOf("MOTO10" to 5)))
        // Shuttle rides get no promotion, even with nothing used.
        assertNull(Promotions.forRide(RideKind.Shuttle, noon, emptyMap()))
        // A weekend pool gets WEEKEND10 for its first three uses; a weekday pool gets nothing.
        val saturday = Calendar.getInstance().apply { set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY) }.timeInMillis
        // Two earlier uses still allow a third, and 10% off 150 leaves 135.
        assertEquals(listOf(135, "WEEKEND10"), Promotions.applyBest(fare, RideKind.Pool, saturday, mapOf("WEEKEND10" to 2), 0).let { listOf(it.total, it.promoCode) })
        // A fourth use gets nothing, so the fare comes back unchanged.
        assertEquals(fare, Promotions.applyBest(fare, RideKind.Pool, saturday, mapOf("WEEKEND10" to 3), 0))
        // Two days before Saturday is Thursday, a weekday.
        assertEquals(fare, Promotions.applyBest(fare, RideKind.Pool, saturday - 2 * 86_400_000L, emptyMap(), 0))
    }

    @Test
    fun levelsAndLevelChanges() {
        val saved = UserProfile(designation = "Engineer", photo = "img", linkedin = "", vehicleClass = VehicleClass.Sedan)
        assertEquals(1, Levels.base(true, saved))   // a driver without a vehicle year
        // A passenger with a designation, photo and vehicle class but no LinkedIn link sits at 3.
        assertEquals(3, Levels.base(false, saved))
        // Adding a LinkedIn link and being verified reaches 5.
        assertEquals(5, Levels.level(Levels.base(false, saved.copy(linkedin = "in/x")), verified = true))
        // Verification alone does not lift a base of 3.
        assertEquals(3, Levels.level(3, verified = true))
        assertEquals("Add your LinkedIn profile link to reach Level 4", Levels.nextStep(false, 3))

        val edited = saved.copy(designation = "Lead", photo = "", vehicleYear = 2019, vehicleClass = VehicleClass.Van)
        // between keys its changes by field name, and only the four edited fields appear.
        val changes = LevelChanges.between(saved, edited)
        assertEquals(setOf("designation", "photo", "vehicleYear", "vehicleClass"), changes.keys)
        assertEquals(edited, LevelChanges.applyTo(saved, changes))
        // A null value for PHOTO clears the photo to an empty string.
        assertEquals("", LevelChanges.applyTo(saved, mapOf(LevelChanges.PHOTO to null)).photo)
        // withoutChanges puts the level fields back from saved but keeps the new contact number,
        // so that number is blanked before comparing.
        assertEquals(saved, LevelChanges.withoutChanges(edited.copy(contactNumber = "077"), saved).copy(contactNumber = ""))
        // describe follows its own order rather than the edit order: designation, year, photo,
        // then type.
        assertEquals(
            listOf("Designation: Lead", "Vehicle registered year: 2019", "Profile image: removed", "Vehicle type: Van"),
            LevelChanges.describe(changes),
        )
    }

    @Test
    fun receiptsAndTheBoardingQr() {
        // A gross of 450, less 45 in app fees, leaves the 405 earnings that the driver receipt
        // totals.
        val trip = offer("d1").copy(id = "ab-12_cd", gross = 450, appFees = 45, earnings = 405)
        val base = Pricing.quote(10.0, VehicleClass.Suv)
        fun booking(uid: String, status: String, fare: Fare) = Booking(trip.id, uid, "Amaya $uid", Color.Blue, near, to,
            10.0, fare, departAt, PaymentMethod.Card, status, false, 0, null, 1, false, 0, 0, 0.0)
        val paid = booking("u1", SeatState.COMPLETED, Pricing.discounted(Pricing.solo(base), 10, "WEEKEND10"))

        val r = Receipts.forPassenger(trip, paid)
        // The number is the trip id upper-cased with the dash and underscore dropped, followed by
        // the passenger uid upper-cased: ab-12_cd and u1 give AB12CDU1.
        assertEquals("AB12CDU1", r.number)
        assertEquals("receipt-AB12CDU1.pdf", r.fileName)
        // Each adjustment the fare went through, riding alone and the promotion, adds its own line
        // after the base fare and the surcharge.
        assertEquals(listOf("Base fare", "SUV surcharge", "Riding alone", "Promotion WEEKEND10"), r.charges.map { it.first })
        assertEquals(money(paid.fare.total), r.total)
        assertTrue("Vehicle" to "Honda Vezel" in r.details && "Distance" to "10.0 km" in r.details)

        // The no-show booking adds no passenger line, and the total is the trip's earnings.
        val d = Receipts.forDriver(trip, listOf(paid, booking("u2", SeatState.NO_SHOW, base)))
        assertEquals(listOf("Amaya u1", "Passengers paid", "Office Copain fee"), d.charges.map { it.first })
        assertEquals(money(405), d.total)
        val ride = Receipts.forRide(Trip("r1", "Mon", "8:00 AM", RideType.Pool, "Kasun", "Home", "Office", 650))
        assertEquals(listOf("Ride" to "Copain Pool", "Rs. 650"), listOf(ride.details[1], ride.total))

        // The spaces and the newline around the payload are trimmed before parsing.
        assertEquals("t-1" to "ABC234", Trips.parseQr(" " + Trips.qrPayload("t-1", "ABC234") + "\n"))
        // A trip id that holds a colon is refused.
        assertNull(Trips.parseQr(Trips.qrPayload("a:b", "ABC234")))
        assertNull(Trips.parseQr("other:board:t-1:ABC234"))
        // The code has six characters, from an alphabet that leaves out I, L, O, 0 and 1.
        assertTrue(Trips.newBoardingCode().matches(Regex("[A-HJKMNP-Z2-9]{6}")))
    }
}
