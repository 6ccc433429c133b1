/*
 * Converts between short string keys and Material Rounded icon vectors, so an icon can be kept as
 * plain text and turned back into a drawable vector. Both directions read the same lazily built
 * map. icon() looks a key up directly, while key() searches the map for a matching icon. Each
 * direction falls back to the place icon, or its key "place", when nothing matches.
 */
package com.example.mobileappwithcotlin.data.remote

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountBalanceWallet
import androidx.compose.material.icons.rounded.AirportShuttle
import androidx.compose.material.icons.rounded.Business
import androidx.compose.material.icons.rounded.Campaign
import androidx.compose.material.icons.rounded.CardGiftcard
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.CreditCard
import androidx.compose.material.icons.rounded.DirectionsCar
import androidx.compose.material.icons.rounded.Eco
import androidx.compose.material.icons.rounded.EvStation
import androidx.compose.material.icons.rounded.FitnessCenter
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.LocalOffer
import androidx.compose.material.icons.rounded.LocalTaxi
import androidx.compose.material.icons.rounded.Payments
import androidx.compose.material.icons.rounded.Place
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.Shield
import androidx.compose.material.icons.rounded.TwoWheeler
import androidx.compose.material.icons.rounded.Work
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Stable string keys for the Material Rounded icons; unknown keys fall back to
 * the "place" icon.
 */
object IconKeys {
    /**
     * Built on first access. Every value is distinct, so key() finds exactly one entry per icon.
     * If an icon were listed under two keys, key() would return the first in insertion order.
     */
    private val icons: Map<String, ImageVector> by lazy {
        mapOf(
            "home" to Icons.Rounded.Home,
            "work" to Icons.Rounded.Work,
            "gym" to Icons.Rounded.FitnessCenter,
            "business" to Icons.Rounded.Business,
            "place" to Icons.Rounded.Place,
            "groups" to Icons.Rounded.Groups,
            "card" to Icons.Rounded.CreditCard,
            "gift" to Icons.Rounded.CardGiftcard,
            "ev" to Icons.Rounded.EvStation,
            "offer" to Icons.Rounded.LocalOffer,
            "schedule" to Icons.Rounded.Schedule,
            "eco" to Icons.Rounded.Eco,
            "shield" to Icons.Rounded.Shield,
            "check" to Icons.Rounded.CheckCircle,
            "car" to Icons.Rounded.DirectionsCar,
            "campaign" to Icons.Rounded.Campaign,
            "moto" to Icons.Rounded.TwoWheeler,
            "shuttle" to Icons.Rounded.AirportShuttle,
            "taxi" to Icons.Rounded.LocalTaxi,
            "wallet" to Icons.Rounded.AccountBalanceWallet,
            "payments" to Icons.Rounded.Payments,
        )
    }

    /**
     * A null key finds no entry because the map holds no null key, so it falls back like any
     * unknown key. For example, "gym" gives FitnessCenter and "bike" gives Place.
     */
    fun icon(key: String?): ImageVector =
        icons[key] ?: Icons.Rounded.Place

    /**
     * Scans the entries in order and compares them by equality. An icon that is not in the map
     * yields "place", so icon(key(x)) gives back x only for mapped icons.
     */
    fun key(icon: ImageVector): String =
        icons.entries.firstOrNull { it.value == icon }?.key ?: "place"
}
