/*
 * Checks the trip map, its legend and the fare breakdown against one sedan trip whose route,
 * distance and time come from Routing.route. It also checks the overlap helper against the
 * matcher. Both tests get the rider's shared stretch from Matcher.match over that same trip, so
 * the expected indices and fare come from the data layer and are not typed in. The first test
 * renders the three components in a column and asserts which labels exist and where the marker
 * labels sit inside the map. The second asserts that a rider going the other way gets no overlap,
 * and that a pickup near the origin hides the origin's label.
 */
package com.example.mobileappwithcotlin.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.dp
import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.AccountType
import com.example.mobileappwithcotlin.data.Matcher
import com.example.mobileappwithcotlin.data.Pricing
import com.example.mobileappwithcotlin.data.PricingConfig
import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.VehicleClass
import com.example.mobileappwithcotlin.data.geo.Routing
import com.example.mobileappwithcotlin.data.geo.Spot
import com.example.mobileappwithcotlin.data.money
import com.example.mobileappwithcotlin.ui.theme.OfficeCopainTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Robolectric runner lets the Compose rule render and measure these composables on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class TripUiTest {
    @get:Rule
    val compose = createComposeRule()

    private val maharagama = Spot("Maharagama Town", "High Level Road", 6.8481, 79.9269)
    private val fort = Spot("Colombo Fort", "Fort Railway Station", 6.9341, 79.8500)
    /**
     * Every test matches against this one polyline, so overlap indices and fares stay the same
     * between runs; two of the three seats are left.
     */
    private val trip = Routing.route(maharagama.point, fort.point).let { r ->
        TripOffer(
            id = "t1", driverUid = "d1", driverName = "Nimal Perera", driverColor = Color.Blue, driverFemale = false,
            vehicle = "Axio", plate = "CAB-1234", vehicleClass = VehicleClass.Sedan, origin = maharagama,
            destination = fort, route = r.points, km = r.km, minutes = r.minutes, departAt = 0L,
            seatsTotal = 3, seatsLeft = 2, driverLevel = 3,
        )
    }
    /**
     * By latitude both spots lie between the origin (6.848) and the destination (6.934), Nugegoda
     * at 6.872 and then Borella at 6.914. In that order they travel the route forward.
     */
    private val nugegoda = Spot("Nugegoda", "Stanley Thilakaratne Mw", 6.8720, 79.9050)
    private val borella = Spot("Borella", "Borella Junction", 6.9140, 79.8680)
    /**
     * Passed to the map as the viewer in the first test only; the second test renders without one.
     */
    private val me = Account("p1", "ann", "ann@example.com", "Ann Silva", AccountType.Passenger, Color.Red, level = 2)

    @Test
    fun tripMapLegendAndFareShowTheMatch() {
        val pricing = PricingConfig()
        // The !! makes the test fail at once if the matcher finds no shared stretch for these
        // spots.
        val match = Matcher.match(trip, nugegoda, borella, pricing)!!
        // The breakdown is given the discounted fare, so it must show a promotion row and a
        // negative discount amount as well as the totals.
        val fare = Pricing.discounted(match.fare, 5, "WELCOME5")
        compose.setContent {
            OfficeCopainTheme(darkTheme = false) {
                Column {
                    // The fixed 300dp height gives the padding checks below a known frame, and the
                    // "map" tag lets the test read the map's bounds.
                    OverlapMap(trip, match.pickup, match.drop, Modifier.fillMaxWidth().height(300.dp).testTag("map"), viewer = me)
                    MapLegend()
                    FareBreakdown(fare, pricing, trip.vehicleClass.label)
                }
            }
        }
        // Origin and destination lie far from the rider's spots, so all four markers are named.
        listOf("You", "Drop-off", "Maharagama Town", "Colombo Fort", "Shared ride", "Driver's route", "Walk",
            "Sedan surcharge", "Promotion WELCOME5", "- ${money(fare.discount)}", "Seat fare", money(fare.total),
            "Office Copain fee (10%)", "Your driver receives", money(fare.driverShare),
        ).forEach { compose.onNodeWithText(it).assertExists() }
        compose.onNodeWithText("Riding alone").assertDoesNotExist()

        // The fit puts every marker between the 90dp top and 40dp bottom padding; a label ends
        // at most a badge's half (17dp) plus 4dp above its marker, and stays inside the map.
        val map = compose.onNodeWithTag("map").getUnclippedBoundsInRoot()
        listOf("You", "Drop-off", "Maharagama Town", "Colombo Fort").forEach {
            val b = compose.onNodeWithText(it).getUnclippedBoundsInRoot()
            assertTrue(it, b.left >= map.left && b.right <= map.right)
            // 69dp is the 90dp top padding minus the 17dp half badge and the 4dp gap (90 − 17 − 4
            // = 69). So a label's bottom edge may sit that far below the map's top and no higher.
            assertTrue(it, b.bottom >= map.top + 69.dp && b.bottom <= map.bottom - 40.dp)
        }
    }

    @Test
    fun overlapFollowsTheRouteForwardAndNamesOnlyFarEnds() {
        val match = Matcher.match(trip, nugegoda, borella, PricingConfig())!!
        // overlapOf must give the same from and to indices that the matcher chose, so the map and
        // the fare describe the same stretch.
        assertEquals(Overlap(match.fromIdx, match.toIdx), overlapOf(trip, nugegoda, borella))
        // A rider going the other way shares no stretch.
        assertNull(overlapOf(trip, borella, nugegoda))

        // A pickup 0.2 km from the origin takes the origin's label away.
        val nearStart = Spot("Bus stand", "", 6.8490, 79.9255)
        compose.setContent {
            // Renders in the dark theme without a viewer. The destination is still far from the
            // drop, so only the origin label should disappear.
            OfficeCopainTheme(darkTheme = true) { OverlapMap(trip, nearStart, borella, Modifier.height(240.dp)) }
        }
        compose.onNodeWithText("Maharagama Town").assertDoesNotExist()
        compose.onNodeWithText("Colombo Fort").assertExists()
    }
}
