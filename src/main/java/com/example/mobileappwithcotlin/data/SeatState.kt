package com.example.mobileappwithcotlin.data

/**
 * The lifecycle of a single seat on a [TripOffer], kept as plain strings.
 */
object SeatState {
    /** A passenger has asked for the seat; the driver must accept. */
    const val REQUESTED = "requested"
    /** The driver accepted; the seat is held. */
    const val BOOKED = "booked"
    /** The driver declined the request. */
    const val DECLINED = "declined"
    /** The ride happened. */
    const val COMPLETED = "completed"
    /** The passenger never appeared. */
    const val NO_SHOW = "noshow"
    /** The seat was withdrawn. */
    const val CANCELLED = "cancelled"

    /** The passenger is on board. */
    const val ONBOARD = "onboard"
}
