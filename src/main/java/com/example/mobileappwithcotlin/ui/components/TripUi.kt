/*
 * Draws the trip-matching map, its legend, the fare breakdown card, preference chips and seat
 * indicators used when showing a trip offer. OverlapMap calls overlapOf to find where a rider's
 * pickup and drop fall on the driver's route, then builds lines and markers for CopainMap. The
 * lines and markers use the same colours that MapLegend shows. FareBreakdown only formats values
 * already held in a Fare. It places them under labels built from PricingConfig.
 */
package com.example.mobileappwithcotlin.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.example.mobileappwithcotlin.data.Account
import com.example.mobileappwithcotlin.data.PricingConfig
import com.example.mobileappwithcotlin.data.TripOffer
import com.example.mobileappwithcotlin.data.TripPref
import com.example.mobileappwithcotlin.data.geo.Geo
import com.example.mobileappwithcotlin.data.geo.GeoPoint
import com.example.mobileappwithcotlin.data.geo.Spot
import com.example.mobileappwithcotlin.data.initialsOf
import com.example.mobileappwithcotlin.ui.theme.amber
import com.example.mobileappwithcotlin.ui.theme.coral
import com.example.mobileappwithcotlin.ui.theme.mint
import com.example.mobileappwithcotlin.ui.theme.teal
import com.example.mobileappwithcotlin.ui.theme.violet
import com.example.mobileappwithcotlin.ui.theme.wine

/** Points along [trip]'s route where a rider boards ([pickup]) and alights ([drop]). The drop
 *  point is only searched for after the boarding point, so the stretch never runs backwards.
 *  Null if the route is too short or doesn't carry forward between them. */
fun overlapOf(trip: TripOffer, pickup: Spot, drop: Spot): Overlap? {
    // A route needs at least two points, or there is no stretch to share.
    if (trip.route.size < 2) return null
    val i = Geo.nearest(trip.route, pickup.point).first
    // The drop search runs on the tail starting at i, so its index is relative to i. For example,
    // with pickup nearest index 3 and drop nearest offset 4 in the tail, j is 7 and the result is
    // Overlap(3, 7). An offset of 0 gives j equal to i, which yields null.
    val j = i + Geo.nearest(trip.route.subList(i, trip.route.size), drop.point).first
    return if (j > i) Overlap(i, j) else null
}

@Composable
fun OverlapMap(
    trip: TripOffer,
    pickup: Spot,
    drop: Spot,
    modifier: Modifier = Modifier,
    car: GeoPoint? = null,
    topPadding: Dp = 90.dp,
    bottomPadding: Dp = 40.dp,
    viewer: Account? = null,
) {
    // A null overlap still draws the full route and all markers. Only the shared stretch and the
    // two walking legs are left out.
    val overlap = overlapOf(trip, pickup, drop)
    val lines = buildList {
        add(MapLine(trip.route, wine.copy(alpha = 0.45f), 4f))
        overlap?.let { o ->
            add(MapLine(trip.route.subList(o.join, o.leave + 1), teal, 7f))
            // Amber legs join the rider's own spots to the route points where they board and
            // alight. This matches the "Walk" entry in MapLegend.
            add(MapLine(listOf(pickup.point, trip.route[o.join]), amber, 3f, true, false))
            add(MapLine(listOf(trip.route[o.leave], drop.point), amber, 3f, true, false))
        }
    }
    // With no viewer, hidden stays false, so the photo-visibility check only applies to a
    // signed-in viewer.
    val hidden = viewer != null && !trip.photoVisibleTo(viewer.id)
    // Level badge markers are only drawn when someone is signed in.
    val driverBitmap = remember(trip.driverPhoto, trip.driverLevel, hidden, viewer != null) {
        if (viewer != null) {
            levelMarkerBitmap(trip.driverName.initialsOf(), trip.driverColor, trip.driverLevel, trip.driverPhoto, hidden)
        } else {
            null
        }
    }
    // This is null whenever no viewer is signed in, so the "You" marker then has no bitmap.
    val meBitmap = remember(viewer?.photo, viewer?.level) {
        viewer?.let { levelMarkerBitmap(it.initials, it.color, it.level, it.photo) }
    }
    val markers = buildList {
        // The key string includes the driver level and the hidden flag, so it changes whenever
        // either of them changes.
        add(MapMarker(
            trip.origin.point, wine, labelUnlessNear(pickup, drop, trip.origin), 6f,
            bitmap = driverBitmap, key = "driver-${trip.id}-${trip.driverLevel}-$hidden",
        ))
        add(MapMarker(trip.destination.point, wine, labelUnlessNear(pickup, drop, trip.destination), 6f))
        // The rider's pickup point carries the viewer's own badge and the fixed label "You".
        add(MapMarker(pickup.point, teal, "You", 9f, bitmap = meBitmap, key = "me-${viewer?.level}"))
        add(MapMarker(drop.point, coral, "Drop-off", 9f))
        // A car marker is added only when a position is supplied.
        car?.let { add(MapMarker(it, Color(0xFF2D1B21), null, 10f)) }
    }
    // The fit covers the whole route plus both rider spots, so walking legs that leave the route
    // stay in view. fitKey pairs the trip id with the route length.
    val points = trip.route + pickup.point + drop.point
    CopainMap(
        lines = lines,
        markers = markers,
        focusPoints = points,
        fitKey = trip.id to trip.route.size,
        modifier = modifier,
        topPadding = topPadding,
        bottomPadding = bottomPadding,
    )
}

/**
 * The origin or destination name is dropped when that spot lies within 0.6 km of the pickup or the
 * drop. This keeps it from crowding the "You" or "Drop-off" labels. For example, an origin 0.4 km
 * from the pickup gets no label.
 */
private fun labelUnlessNear(pickup: Spot, drop: Spot, p: Spot): String? =
    if (Geo.km(p.point, pickup.point) > 0.6 && Geo.km(p.point, drop.point) > 0.6) p.name else null

@Composable
fun MapLegend(modifier: Modifier = Modifier) {
    // The colours and alpha here mirror the lines built in OverlapMap.
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
        LegendItem(teal, "Shared ride")
        LegendItem(wine.copy(alpha = 0.45f), "Driver's route")
        LegendItem(amber, "Walk", dashed = true)
    }
}

@Composable
private fun LegendItem(color: Color, label: String, dashed: Boolean = false) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (dashed) {
            Row(horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                // Three short bars separated by 2.dp gaps stand in for a dashed line.
                repeat(3) { Box(Modifier.width(5.dp).height(3.dp).background(color)) }
            }
        } else {
            Box(Modifier.width(18.dp).height(5.dp).clip(CircleShape).background(color))
        }
        Spacer(Modifier.width(6.dp))
        Text(
            label,
            color = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant,
            style = androidx.compose.material3.MaterialTheme.typography.labelSmall,
        )
    }
}

@Composable
fun FareBreakdown(
    fare: com.example.mobileappwithcotlin.data.Fare,
    pricing: PricingConfig,
    vehicleLabel: String,
    modifier: Modifier = Modifier,
    forDriver: Boolean = false,
) {
    // Nothing is calculated here. Every amount comes from fare, and pricing only supplies the
    // multiplier and fee percentage shown in the labels.
    AppCard(modifier.fillMaxWidth()) {
        Text("How this fare is worked out", style = androidx.compose.material3.MaterialTheme.typography.titleSmall)
        Spacer(Modifier.height(10.dp))
        FareRow("Normal bus fare · " + com.example.mobileappwithcotlin.data.kmLabel(fare.km), com.example.mobileappwithcotlin.data.money(fare.busFare))
        FareRow("Base fare (bus fare × ${pricing.multiplier})", com.example.mobileappwithcotlin.data.money(fare.baseFare))
        FareRow("$vehicleLabel surcharge", "+ ${com.example.mobileappwithcotlin.data.money(fare.surcharge)}")
        // The solo and discount rows appear only for positive amounts, so zero values add no rows.
        if (fare.soloExtra > 0) {
            FareRow("Riding alone", "+ ${com.example.mobileappwithcotlin.data.money(fare.soloExtra)}")
        }
        if (fare.discount > 0) {
            FareRow(
                if (fare.promoCode.isEmpty()) "Referral discount" else "Promotion ${fare.promoCode}",
                "- ${com.example.mobileappwithcotlin.data.money(fare.discount)}",
                color = mint,
            )
        }
        HorizontalDivider(modifier = androidx.compose.ui.Modifier.padding(vertical = 8.dp), color = androidx.compose.material3.MaterialTheme.colorScheme.outline)
        FareRow("Seat fare", com.example.mobileappwithcotlin.data.money(fare.total), bold = true)
        Spacer(Modifier.height(6.dp))
        FareRow("Office Copain fee (${pricing.appFeePercent}%)", com.example.mobileappwithcotlin.data.money(fare.appFee), color = violet)
        FareRow(
            if (forDriver) "You receive" else "Your driver receives",
            com.example.mobileappwithcotlin.data.money(fare.driverShare),
            color = mint,
        )
    }
}

@Composable
private fun FareRow(
    label: String,
    value: String,
    bold: Boolean = false,
    color: Color = androidx.compose.material3.MaterialTheme.colorScheme.onSurface,
) {
    // The label takes the passed colour only on bold rows. Otherwise it is muted while the value
    // keeps the colour.
    Row(androidx.compose.ui.Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
        Text(
            label, Modifier.weight(1f),
            style = androidx.compose.material3.MaterialTheme.typography.bodySmall,
            color = if (bold) color else androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(
            value,
            style = androidx.compose.material3.MaterialTheme.typography.bodySmall,
            fontWeight = if (bold) FontWeight.SemiBold else FontWeight.Normal,
            color = color,
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PrefChips(prefs: Collection<TripPref>, modifier: Modifier = Modifier, limit: Int = Int.MAX_VALUE) {
    FlowRow(modifier, horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Walking TripPref.entries rather than prefs shows chips in enum order whatever order the
        // collection has, and take(limit) caps how many are shown.
        val shown = TripPref.entries.filter { it in prefs }.take(limit)
        shown.forEach { p ->
            Pill(text = p.label, color = p.color, icon = p.icon)
        }
        // This counts what the limit hid. For example, 5 prefs with a limit of 3 gives "+2". With
        // the default limit the result is negative, so no extra pill appears.
        val extra = prefs.size - limit
        if (extra > 0) Pill(text = "+$extra", color = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

@Composable
fun SeatDots(total: Int, booked: Int, color: Color, modifier: Modifier = Modifier) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // Booked seats come first as filled squares, and the rest are outlines. For example, 4
        // seats with 1 booked gives one filled square and three outlines. A booked count at or
        // above total fills every square.
        for (i in 0 until total) {
            Box(
                Modifier
                    .size(12.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .then(
                        if (i < booked) Modifier.background(color) else Modifier.border(1.5f.dp, color, RoundedCornerShape(4.dp)),
                    ),
            )
        }
    }
}
