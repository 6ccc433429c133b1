package com.example.mobileappwithcotlin.ui.screens

import android.location.Address
import android.location.Geocoder
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import com.example.mobileappwithcotlin.AppState
import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.AccountType
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend
import com.example.mobileappwithcotlin.ui.theme.OfficeCopainTheme
import com.example.mobileappwithcotlin.ui.theme.teal
import java.util.Locale
import java.util.UUID
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Test geocoder for the LocationPicker: every place search finds the one place [pick] set last. */
@Implements(Geocoder::class)
class PlaceSearchShadow {
    @Implementation
    fun getFromLocationName(name: String, max: Int, listener: Geocoder.GeocodeListener) = listener.onGeocode(found)

    companion object {
        var found: List<Address> = emptyList()

        @JvmStatic
        @Implementation
        fun isPresent() = true
    }
}

/** A screen test with the backend on and a fresh passenger signed in to [state]. */
abstract class BackendScreenTest {
    @get:Rule
    val rule = createComposeRule()

    val id = "member-${UUID.randomUUID()}"
    val me = Account(id, id, "$id@example.com", "Test Member", AccountType.Passenger, teal)
    val state = AppState().apply { currentUser = me }
    private val backendWas = FirebaseBackend.enabled

    @Before
    fun backendOn() {
        FirebaseBackend.enabled = true
    }

    @After
    fun backendOff() {
        FirebaseBackend.enabled = backendWas
    }

    fun show(screen: @Composable () -> Unit) = rule.setContent { OfficeCopainTheme(darkTheme = false) { screen() } }

    /** Types [name] into the [index]th place search and picks the place the geocoder finds there. */
    fun pick(index: Int, name: String, lat: Double, lng: Double) {
        PlaceSearchShadow.found = listOf(
            Address(Locale.US).apply { featureName = name; latitude = lat; longitude = lng; setAddressLine(0, "$name, Colombo") },
        )
        rule.onAllNodes(hasText("Search a place, road or building") and hasSetTextAction())[index].performScrollTo().performTextInput(name)
        rule.waitUntil(5_000) { rule.onAllNodesWithText("$name, Colombo").fetchSemanticsNodes().isNotEmpty() }
        // The row may sit below the small test window: its click action is run directly.
        rule.onNodeWithText("$name, Colombo").performSemanticsAction(SemanticsActions.OnClick)
    }
}
