/*
 * Builds and adjusts rider fares. `quote` derives a bus-equivalent fare, scales it by the config
 * multiplier, adds the vehicle-class surcharge and splits the total into an app fee and a driver
 * share. `solo` and `discounted` take such a Fare and return an adjusted copy. Each step rounds to
 * whole rupees.
 */
package com.example.mobileappwithcotlin.data

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Fare engine. Every rate comes from a [PricingConfig].
 *
 * Bus fare = minimum + perKm × max(0, distance − minKm), rounded to whole rupees.
 */
object Pricing {

    /** Bus fare for a leg of [km] km. */
    fun busFare(km: Double, c: PricingConfig): Int =
        (c.busMinFare + max(0.0, km - c.busMinKm) * c.busPerKm).roundToInt()

    /** Full fare for riding [km] in a vehicle of class [vehicle]. */
    fun quote(km: Double, vehicle: VehicleClass, c: PricingConfig = PricingConfig()): Fare {
        val bus = busFare(km, c)
        val scaled = (bus * c.multiplier).roundToInt()
        val surcharge = c.surcharge(vehicle)
        // Example: a bus fare of 100 with multiplier 1.2 and surcharge 30 gives 150; at
        // appFeePercent 10 the fee is 15 and the driver gets 135.
        val band = scaled + surcharge
        val fee = (c.appFeePercent * band / 100.0).roundToInt()
        return Fare(
            km = km,
            busFare = bus,
            baseFare = scaled,
            surcharge = surcharge,
            total = band,
            appFee = fee,
            driverShare = band - fee
        )
    }

    /**
     * Re-price a rider's [fare] when they go door to door alone — the premium
     * they pay for not sharing. Total, app cut and driver share all scale
     * up; the bus-equivalent reference stays untouched.
     */
    fun solo(fare: Fare, c: PricingConfig = PricingConfig()): Fare {
        // This scales the already-surcharged total, so 150 becomes 225 and soloExtra is 75.
        val total = (fare.total * SOLO_FACTOR).roundToInt()
        val fee = (c.appFeePercent * total / 100.0).roundToInt()
        return fare.copy(
            total = total,
            appFee = fee,
            driverShare = total - fee,
            soloExtra = total - fare.total
        )
    }

    /** Price multiplier for riding alone instead of sharing. */
    const val SOLO_FACTOR = 1.5

    /**
     * Reduces a [fare] by a promo [percent] (e.g. 10 = 10% off). The app fee
     * absorbs the discount first; the driver share is cut only when the
     * discounted total falls below it.
     */
    fun discounted(fare: Fare, percent: Int, promoCode: String = ""): Fare {
        val cut = (fare.total * percent / 100.0).roundToInt()
        // Example: a total of 150 with driverShare 135 at 20% off gives cut 30 and total 120.
        // appFee then drops to 0 and driverShare to 120, so the two still add up to the total.
        val total = fare.total - cut
        return fare.copy(
            total = total,
            appFee = max(total - fare.driverShare, 0),
            driverShare = min(fare.driverShare, total),
            discount = cut,
            promoCode = promoCode
        )
    }
}
