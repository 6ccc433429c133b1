/*
 * Defines the fixed promo codes and decides which one, if any, discounts a ride. forRide picks at
 * most one candidate from the ride kind and the local day or hour of the ride time. It drops that
 * candidate once the caller's usage map, keyed by promo code, shows its limit is used up.
 * applyBest then compares the promo's percent with the reward percent and hands the winner to
 * Pricing.discounted. The object keeps no mutable state, so usage counts must be tracked and
 * passed in by the caller.
 */
package com.example.mobileappwithcotlin.data

import com.example.mobileappwithcotlin.ui.theme.amber
import com.example.mobileappwithcotlin.ui.theme.coral
import com.example.mobileappwithcotlin.ui.theme.violet
import java.util.Calendar

/**
 * Promo codes. A promo applies to a ride automatically when it qualifies.
 * Codes are applied best-one-wins alongside the reward via [applyBest].
 */
object Promotions {

    /** Shuttles departing at/after this hour (24h) qualify for the night deal. */
    const val NIGHT_START_HOUR = 21

    val weekendPool = Promo(
        code = "WEEKEND10",
        title = "10% off weekend pools",
        detail = "Your first 3 pools on a Saturday or Sunday",
        percent = 10,
        limit = 3,
        accent = coral,
    )

    val firstMoto = Promo(
        code = "MOTO10",
        title = "10% off Moto pools",
        detail = "Your first 2 pools with moto",
        percent = 10,
        limit = 2,
        accent = amber,
    )

    val nightShuttle = Promo(
        code = "NIGHT5",
        title = "5% off night shuttles",
        detail = "Shuttles after 9 PM, every day",
        percent = 5,
        limit = null,
        accent = violet,
    )

    /**
     * These three values are the only promos forRide can return.
     */
    val all = listOf(weekendPool, firstMoto, nightShuttle)

    /** Uses remaining for a promo (null = unlimited). */
    fun left(promo: Promo, used: Map<String, Int>): Int? =
        promo.limit?.minus(used[promo.code] ?: 0)?.coerceAtLeast(0)

    /** The single promo this ride qualifies for right now, or null. */
    fun forRide(kind: RideKind, at: Long, used: Map<String, Int>): Promo? {
        // Calendar.getInstance uses the device's default time zone, so the weekend and hour checks
        // follow local time.
        val cal = Calendar.getInstance().apply { timeInMillis = at }
        val day = cal.get(Calendar.DAY_OF_WEEK)
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val candidate: Promo? = when (kind) {
            RideKind.Pool -> if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) weekendPool else null
            RideKind.Moto -> firstMoto
            // Only hours 21 to 23 qualify; a shuttle at 00:30 gets no night deal.
            RideKind.Shuttle -> if (hour >= NIGHT_START_HOUR) nightShuttle else null
        }
        // A null from left means unlimited and is treated as 1, so the promo is kept; a limit of 3
        // with 3 uses gives 0 and drops it.
        return candidate?.takeIf { (left(it, used) ?: 1) > 0 }
    }

    /**
     * Returns [fare] discounted by whichever one-time percent — reward or a
     * qualifying promo code — is larger. The other isn't stacked.
     */
    fun applyBest(
        fare: Fare,
        kind: RideKind,
        at: Long,
        used: Map<String, Int>,
        rewardPercent: Int,
    ): Fare {
        val promo = forRide(kind, at, used)
        return when {
            // A tie goes to the promo, and its code is passed so the discount is recorded against
            // it.
            promo != null && promo.percent >= rewardPercent ->
                Pricing.discounted(fare, promo.percent, promo.code)
            // Reached when there is no promo or the reward is larger; a reward of zero or less
            // leaves the fare unchanged.
            rewardPercent > 0 -> Pricing.discounted(fare, rewardPercent)
            else -> fare
        }
    }
}
