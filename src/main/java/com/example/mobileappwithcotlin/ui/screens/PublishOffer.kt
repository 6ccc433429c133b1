/*
 * Turns the driver's account, chosen route and form state into a trip offer, publishes it through
 * the shared store and reports back through callbacks. Form values come from Compose state holders
 * and are read at call time. Any exception along the way is caught and shown as a toast built by
 * dataMessage. The reward is spent only after publish returns an id.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.TripPref
import com.example.mobileappwithcotlin.data.Trips
import com.example.mobileappwithcotlin.data.UserProfile
import com.example.mobileappwithcotlin.data.VehicleClass
import com.example.mobileappwithcotlin.data.geo.Route
import com.example.mobileappwithcotlin.data.geo.Spot
import com.example.mobileappwithcotlin.data.remote.FirebaseBackend

internal suspend fun publishOffer(
    rewardsAvailable: Int,
    me: Account,
    vehicleClass: VehicleClass,
    from: Spot,
    to: Spot,
    route: Route,
    departAt: Long,
    prefs: Set<TripPref>,
    profile: UserProfile,
    onSpendReward: () -> Unit,
    toast: (String) -> Unit,
    onPublished: (String, Boolean) -> Unit,
    useReward: MutableState<Boolean>,
    seats: MutableIntState,
    note: MutableState<String>,
    leaveNow: MutableState<Boolean>,
    publishing: MutableState<Boolean>
) {
    try {
        // True only when the toggle is on and at least one reward is left. With the toggle on and
        // zero rewards it gives false, so the fee is not waived.
        val useTripReward = useReward.value && rewardsAvailable > 0
        // Uses the store's average rating first, and falls back to the account's own rating if
        // that call throws or returns null.
        val rating = runCatching { Trips.store.averageRating(me.id) }.getOrNull() ?: me.rating
        // The id handed onward to onPublished comes from publish, not from this object.
        val offer = TripOffer(
            id = "",
            driverUid = me.id,
            driverName = me.displayName,
            driverColor = me.color,
            driverFemale = me.female,
            vehicle = me.vehicle ?: vehicleClass.label,
            plate = me.plate ?: "",
            vehicleClass = vehicleClass,
            origin = from,
            destination = to,
            route = route.points,
            km = route.km,
            minutes = route.minutes,
            departAt = departAt,
            seatsTotal = seats.intValue,
            seatsLeft = seats.intValue,
            prefs = prefs,
            detour = note.value.trim(),
            driverPhoto = me.photo,
            driverLevel = me.level,
            driverRating = rating,
            hidePhoto = profile.hidePhoto,
            feeWaived = useTripReward,
            driverDocsVerified = me.docsVerified,
            driverRidesCompleted = me.ridesCompleted
        )
        val id = Trips.store.publish(offer)
        if (useTripReward) onSpendReward()
        toast(
            if (leaveNow.value) {
                "You're live. Colleagues on your route can request a seat."
            } else {
                "Trip published. Colleagues on your route can request a seat."
            }
        )
        onPublished(id, leaveNow.value)
    } catch (e: Exception) {
        toast(FirebaseBackend.dataMessage(e))
    }
    // Cleared on both the success path and the caught-failure path.
    publishing.value = false
}
