/*
 * Turns trips and bookings into Receipt values: labelled detail rows, itemised money lines and a
 * total, all as display strings. forPassenger and forDriver start from the shared tripDetails rows
 * and add their own, while forRide builds its rows straight from a Trip with no lines.
 */
package com.example.mobileappwithcotlin.data

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds receipts from trips, both the receipt a passenger sees and the statement
 * a driver sees.
 */
object Receipts {

    /**
     * Keeps only letters and digits, takes the first eight and uppercases them, so "ab-12_cd"
     * becomes "AB12CD"; a seed with no letters or digits gives an empty number.
     */
    private fun number(seed: String): String {
        return seed.filter { it.isLetterOrDigit() }.take(8).uppercase()
    }

    private fun fullDate(millis: Long): String =
        SimpleDateFormat("d MMM yyyy, h:mm a", Locale.getDefault()).format(Date(millis))

    private fun tripDetails(trip: TripOffer): List<Pair<String, String>> {
        // Blank parts are dropped before joining, so a blank plate leaves just the vehicle name
        // with no stray separator.
        val vehicle = listOf(trip.vehicle, trip.plate).filter { it.isNotBlank() }.joinToString(" · ")
        return listOf(
            "Date" to fullDate(trip.departAt),
            "Driver" to trip.driverName,
            "Vehicle" to vehicle,
        )
    }

    /** What one passenger paid for one booking. */
    fun forPassenger(trip: TripOffer, booking: Booking): Receipt {
        val lines = buildList {
            add("Base fare" to money(booking.fare.baseFare))
            add("${trip.vehicleClass.label} surcharge" to money(booking.fare.surcharge))
            // The solo and discount lines appear only when their amount is positive, while the
            // base fare and surcharge lines are always listed, even at zero.
            if (booking.fare.soloExtra > 0) add("Riding alone" to money(booking.fare.soloExtra))
            if (booking.fare.discount > 0) {
                val label = when {
                    // A non-empty promo code names the discount, and otherwise it is shown as a
                    // referral discount; its amount carries a leading minus. The total below is
                    // booking.fare.total as given, not a sum of these lines.
                    booking.fare.promoCode.isNotEmpty() -> "Promotion ${booking.fare.promoCode}"
                    else -> "Referral discount"
                }
                add(label to "- ${money(booking.fare.discount)}")
            }
        }
        return Receipt(
            number = number(trip.id + booking.passengerUid),
            title = "Trip receipt",
            details = tripDetails(trip) + listOf(
                "Passenger" to booking.passengerName,
                "Pickup" to booking.pickup.label,
                "Drop-off" to booking.drop.label,
                "Distance" to kmLabel(booking.overlapKm),
                "Paid with" to booking.payment.title,
            ),
            charges = lines,
            totalLabel = "Total paid",
            total = money(booking.fare.total),
        )
    }

    /** What the driver earned from a trip, listing only completed bookings. */
    fun forDriver(trip: TripOffer, bookings: List<Booking>): Receipt {
        // Only completed bookings get a line of their own, so requested, booked, no-show and other
        // states are left out.
        val completed = bookings.filter { it.status == SeatState.COMPLETED }
        val lines = buildList {
            for (b in completed) add(b.passengerName to money(b.fare.total))
            // These two rows come from trip.gross and trip.appFees, not from the per-passenger
            // lines above, and the earned total is trip.earnings.
            add("Passengers paid" to money(trip.gross))
            add("Office Copain fee" to "- ${money(trip.appFees)}")
        }
        return Receipt(
            number = number(trip.id),
            title = "Driver trip receipt",
            details = tripDetails(trip) + listOf(
                "From" to trip.origin.label,
                "To" to trip.destination.label,
                "Distance" to kmLabel(trip.km),
            ),
            charges = lines,
            totalLabel = "You earned",
            total = money(trip.earnings),
        )
    }

    /** A receipt for a [Trip], without itemised fare lines. */
    fun forRide(trip: Trip): Receipt = Receipt(
        number = number(trip.id),
        title = "Trip receipt",
        details = listOf(
            "Date" to "${trip.date} · ${trip.time}",
            "Ride" to trip.type.title,
            "Driver" to trip.driver,
            "From" to trip.from,
            "To" to trip.to,
        ),
        charges = emptyList(),
        totalLabel = "Total paid",
        total = money(trip.fare),
    )
}
