/*
 * Drives LocationPicker in a Compose test, with the platform Geocoder replaced by PlacesGeocoder,
 * whose shared places list sets the search results. The test fills that list, types a query, waits
 * for the rows, checks their text and taps one. It then reads the chosen Spot from the state it
 * passed in.
 */
package com.example.mobileappwithcotlin.ui.components

import android.location.Address
import android.location.Geocoder
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.AnnotatedString
import com.example.mobileappwithcotlin.data.geo.Spot
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The platform geocoder, answering every search with [places]. */
@Implements(Geocoder::class)
class PlacesGeocoder {
    /**
     * Ignores the query and maxResults and hands the listener a fresh mutable copy of places.
     */
    @Implementation
    fun getFromLocationName(name: String, maxResults: Int, listener: Geocoder.GeocodeListener) =
        listener.onGeocode(places.toMutableList())

    companion object {
        // This list is shared by every use of the shadow, so each test sets it before composing.
        var places = listOf<Address>()

        // isPresent is static on Geocoder, hence JvmStatic, and returning true makes the platform
        // report a geocoder.
        @JvmStatic
        @Implementation
        fun isPresent() = true
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlacesGeocoder::class])
class LocationPickerTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * locality is blanked and the address line is set only when one is given, so a row shows
     * nothing beyond what the test puts in.
     */
    private fun address(name: String, line: String?, lat: Double, lng: Double) = Address(Locale.US).apply {
        featureName = name
        line?.let { setAddressLine(0, it) }
        locality = ""
        latitude = lat
        longitude = lng
    }

    /**
     * Matches a node whose Text values are exactly these strings, in this order.
     */
    private fun texts(vararg texts: String) =
        SemanticsMatcher.expectValue(SemanticsProperties.Text, texts.map { AnnotatedString(it) })

    @Test
    fun tappingAResultRowPicksThePlaceAndClosesTheSearch() {
        PlacesGeocoder.places = listOf(address("Lotus Tower", "Colombo 10", 6.927, 79.858), address("Galle Face", null, 6.924, 79.845))
        val picked = mutableStateOf<Spot?>(null)
        rule.setContent { MaterialTheme { LocationPicker(picked) } }

        rule.onNode(hasSetTextAction()).performTextInput("Colombo")
        // Results come back through the geocoder listener, so the rows appear some time after the
        // input; this waits up to five seconds.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Lotus Tower")).fetchSemanticsNodes().isNotEmpty() }
        // A row shows the address line under the name only when the place has one.
        rule.onNodeWithText("Lotus Tower").assert(texts("Lotus Tower", "Colombo 10"))
        rule.onNodeWithText("Galle Face").assert(texts("Galle Face"))

        rule.onNodeWithText("Lotus Tower").performClick()
        // The picked Spot takes its name, address line and coordinates from the tapped address.
        assertEquals(Spot("Lotus Tower", "Colombo 10", 6.927, 79.858), picked.value)
        // Picking clears the results and brings back the empty search field with its placeholder.
        rule.onNodeWithText("Galle Face").assertDoesNotExist()
        rule.onNodeWithText("Search a place, road or building").assertExists()
    }
}
