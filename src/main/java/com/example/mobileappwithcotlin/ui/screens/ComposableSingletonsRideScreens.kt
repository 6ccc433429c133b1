/*
 * Holds fixed content lambdas for the ride screens as fields of one shared object, so each is
 * built once and the same instance is handed to every caller. Every field is made by passing an
 * integer key and false to b.b, then cast to the field's declared function type. Every body
 * follows the same path: h.d receives a RideScreens.kt location string, composer.shouldExecute
 * decides from the changed flags whether to run the body or call composer.skipToGroupEnd instead,
 * and any h.h/h.g calls are made only when h.c() is true. Most bodies pass one fixed string to
 * r0.b; one builds a Box-style layout node around "SOS", and one passes an icon to
 * CommonKt.IconBubble_71WW8_c. No state is shared between the lambdas except the composer each one
 * receives.
 */
@file:OptIn(InternalComposeApi::class)

package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.p
import androidx.compose.foundation.layout.r
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.r0
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.e
import androidx.compose.runtime.e0
import androidx.compose.runtime.h
import androidx.compose.runtime.internal.b
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materialize
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp

import com.example.mobileappwithcotlin.ui.components.CommonKt
import com.example.mobileappwithcotlin.ui.theme.ColorKt

import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

/**
 * Being a Kotlin object, it initialises every field once, on first access, and all callers read
 * the same lambda instances, so a field's body must not depend on anything but its own parameters.
 */
internal object `ComposableSingletons$RideScreensKt` {
    /**
     * The key given to b.b, the digits in the field name and the first argument of h.h are the
     * same number in every lambda here, so renaming a field or changing a key means changing all
     * three together. This body is empty apart from the guarded h.h/h.g pair.
     */
    internal val `lambda$278281138`: Function2<Composer, Int, Unit> =
        b.b(278281138, false) { composer: Composer, changed: Int ->
            h.d(
                composer,
                "C:RideScreens.kt#d4c8te"
            )
            // Function2 lambdas test the low two bits: changed = 2 gives 2 and 3 = 2, so the first
            // argument is false; changed = 3 gives 3, so it is true; changed = 0 gives 0, also
            // true.
            if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                // h.h here and h.g below are each guarded by their own h.c() check, so they are
                // called as a pair or not at all.
                if (h.c()) {
                    h.h(278281138, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$RideScreensKt.lambda$278281138.<anonymous> (RideScreens.kt:136)")
                }
                if (h.c()) {
                    h.g()
                }
            } else {
                // When composer.shouldExecute returns false, the body, including both h.c() checks,
                // is skipped and only composer.skipToGroupEnd runs.
                composer.skipToGroupEnd()
            }
        } as Function2<Composer, Int, Unit>

    /**
     * A leading underscore in a field name stands for a negative key: this field holds key
     * -1702752143. The Function3 form also takes a RowScope value ahead of the composer and flags.
     */
    internal val `lambda$_1702752143`: Function3<RowScope, Composer, Int, Unit> = b.b(-1702752143, false) { rowScope: RowScope, composer: Composer, changed: Int ->
        h.d(composer, "C137@7015L13:RideScreens.kt#d4c8te")
        // Function3 lambdas mask with 17 and compare with 16: changed = 16 gives false, while
        // changed = 17 or 0 gives true.
        if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
            if (h.c()) {
                h.h(-1702752143, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$RideScreensKt.lambda$-1702752143.<anonymous> (RideScreens.kt:137)")
            }
            // Passes "Close" to r0.b, with null or zero in every other slot except the composer
            // and the trailing integers 6, 0 and 262142 that most labels in this object share.
            r0.b("Close", null, 0.toLong(), null, 0.toLong(), null, null, null, 0.toLong(), null, null, 0.toLong(), 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Second lambda whose body only makes the guarded h.h/h.g calls. It is stored under the
     * negative key -1008453.
     */
    internal val `lambda$_1008453`: Function2<Composer, Int, Unit> = b.b(-1008453, false) { composer: Composer, changed: Int ->
        h.d(composer, "C:RideScreens.kt#d4c8te")
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (h.c()) {
                h.h(-1008453, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$RideScreensKt.lambda$-1008453.<anonymous> (RideScreens.kt:172)")
            }
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    /**
     * The same shape and label as the Function3 "Close" lambda above, kept as a separate field
     * with its own key -1186132644.
     */
    internal val `lambda$_1186132644`: Function3<RowScope, Composer, Int, Unit> = b.b(-1186132644, false) { rowScope: RowScope, composer: Composer, changed: Int ->
        h.d(composer, "C173@8758L13:RideScreens.kt#d4c8te")
        if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
            if (h.c()) {
                h.h(-1186132644, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$RideScreensKt.lambda$-1186132644.<anonymous> (RideScreens.kt:173)")
            }
            r0.b("Close", null, 0.toLong(), null, 0.toLong(), null, null, null, 0.toLong(), null, null, 0.toLong(), 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function3<RowScope, Composer, Int, Unit>

    /**
     * The "Pay with" label uses the two-parameter form, so it receives no RowScope value, and its
     * composer.shouldExecute check uses the mask of 3.
     */
    internal val `lambda$_1170551753`: Function2<Composer, Int, Unit> = b.b(-1170551753, false) { composer: Composer, changed: Int ->
        h.d(composer, "C174@8799L16:RideScreens.kt#d4c8te")
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (h.c()) {
                h.h(-1170551753, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$RideScreensKt.lambda$-1170551753.<anonymous> (RideScreens.kt:174)")
            }
            r0.b("Pay with", null, 0.toLong(), null, 0.toLong(), null, null, null, 0.toLong(), null, null, 0.toLong(), 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    /**
     * Unlike the text-only lambdas, this body builds and fills a node itself before passing the
     * label.
     */
    internal val `lambda$360401699`: Function2<Composer, Int, Unit> = b.b(360401699, false) { composer: Composer, changed: Int ->
        h.d(composer, "C342@16578L108:RideScreens.kt#d4c8te")
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (h.c()) {
                h.h(360401699, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$RideScreensKt.lambda$360401699.<anonymous> (RideScreens.kt:342)")
            }
            // Inlined Box that centres the "SOS" label
            val alignment = Alignment.Center
            // Each h.f group opened here is closed by one of the five h.e calls further down, in
            // reverse order, so adding or removing an h.f without its h.e leaves the groups
            // unbalanced.
            h.f(composer, 1042775818, "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo")
            val modifier = Modifier
            // The measure policy is built from the alignment read just above, with false as the
            // second argument.
            val measurePolicy = p.c(alignment, false)
            h.f(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh"
            )
            // The hash value is taken from whatever composer.compositeKeyHashCode returns for this
            // composer and later written into the node through e0.b.
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            // localMap and materializedModifier are read before the node is created or reused, so
            // both are ready for the updater calls that follow.
            val localMap = composer.currentCompositionLocalMap
            val materializedModifier = composer.materialize(modifier)
            val factory = androidx.compose.ui.node.g.e_2.b()
            h.f(
                composer,
                -553112988,
                "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp"
            )
            // e.c() runs only when composer.applier is not an Applier, before any
            // node work begins.
            if (composer.applier !is Applier<*>) {
                e.c()
            }
            // composer.startReusableNode opens the node section that composer.endNode closes after
            // the label, and the node is created or reused between these two calls.
            composer.startReusableNode()
            // composer.inserting picks the path: true passes the factory to composer.createNode,
            // false calls composer.useNode instead.
            if (composer.inserting) composer.createNode(factory) else composer.useNode()
            val updater = e0.a(composer)
            // The updater writes, in this order, the measure policy, the local map, the hash, an
            // e0.c call and the materialized modifier, each paired with its own member of
            // androidx.compose.ui.node.g.e_2.
            e0.d(updater, measurePolicy, androidx.compose.ui.node.g.e_2.d())
            e0.d(updater, localMap, androidx.compose.ui.node.g.e_2.f())
            e0.b(updater, compositeKeyHash, androidx.compose.ui.node.g.e_2.c())
            e0.c(updater, androidx.compose.ui.node.g.e_2.a())
            e0.d(updater, materializedModifier, androidx.compose.ui.node.g.e_2.e())
            h.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
            val boxScope = r.a
            h.f(composer, 1510930459, "C342@16621L63:RideScreens.kt#d4c8te")
            // Unlike the other labels, "SOS" fills the third and seventh argument slots, and its
            // trailing integers are 1573254 and 262074 rather than 6 and 262142.
            r0.b(
                "SOS",
                null,
                Color.White.value.toLong(),
                null,
                0.toLong(),
                null,
                FontWeight.Bold,
                null,
                0.toLong(),
                null,
                null,
                0.toLong(),
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                1573254,
                0,
                262074
            )
            // The first two h.e calls close the groups opened at 137 and 139, before
            // composer.endNode ends the node.
            h.e(composer)
            h.e(composer)
            // composer.endNode pairs with composer.startReusableNode at 129, and the three h.e
            // calls after it close the groups opened at 109, 112 and 121.
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    /**
     * Function3 label "Send SOS", under key 2002079244.
     */
    internal val `lambda$2002079244`: Function3<RowScope, Composer, Int, Unit> = b.b(2002079244, false) { rowScope: RowScope, composer: Composer, changed: Int ->
        h.d(composer, "C381@18737L16:RideScreens.kt#d4c8te")
        if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
            if (h.c()) {
                h.h(2002079244, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$RideScreensKt.lambda$2002079244.<anonymous> (RideScreens.kt:381)")
            }
            r0.b("Send SOS", null, 0.toLong(), null, 0.toLong(), null, null, null, 0.toLong(), null, null, 0.toLong(), 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$1760651357`: Function3<RowScope, Composer, Int, Unit> = b.b(1760651357, false) { rowScope: RowScope, composer: Composer, changed: Int ->
        h.d(composer, "C383@18845L16:RideScreens.kt#d4c8te")
        if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
            if (h.c()) {
                h.h(1760651357, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$RideScreensKt.lambda$1760651357.<anonymous> (RideScreens.kt:383)")
            }
            r0.b("I'm safe", null, 0.toLong(), null, 0.toLong(), null, null, null, 0.toLong(), null, null, 0.toLong(), 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function3<RowScope, Composer, Int, Unit>

    /**
     * This lambda passes an icon instead of text. The icon comes from Icons.Rounded.Warning and is
     * handed straight to CommonKt.IconBubble_71WW8_c.
     */
    internal val `lambda$1363922009`: Function2<Composer, Int, Unit> = b.b(1363922009, false) { composer: Composer, changed: Int ->
        h.d(composer, "C377@18196L65:RideScreens.kt#d4c8te")
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (h.c()) {
                h.h(1363922009, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$RideScreensKt.lambda$1363922009.<anonymous> (RideScreens.kt:377)")
            }
            val icon = Icons.Rounded.Warning
            // Passes the icon, ColorKt.getDanger(), null, the value produced from 56f, true and
            // null, followed by the composer and the integers 27696 and 36.
            CommonKt.IconBubble_71WW8_c(icon, ColorKt.getDanger(), null, Dp(56f).value, true, null, composer, 27696, 36)
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    /**
     * Prompt "Send emergency alert?", under the negative key -445981576.
     */
    internal val `lambda$_445981576`: Function2<Composer, Int, Unit> = b.b(-445981576, false) { composer: Composer, changed: Int ->
        h.d(composer, "C378@18287L29:RideScreens.kt#d4c8te")
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (h.c()) {
                h.h(-445981576, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$RideScreensKt.lambda$-445981576.<anonymous> (RideScreens.kt:378)")
            }
            r0.b("Send emergency alert?", null, 0.toLong(), null, 0.toLong(), null, null, null, 0.toLong(), null, null, 0.toLong(), 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    /**
     * Passes one long sentence about sharing live location and trip details, with the same
     * argument pattern as the short labels.
     */
    internal val `lambda$2039082135`: Function2<Composer, Int, Unit> = b.b(2039082135, false) { composer: Composer, changed: Int ->
        h.d(
            composer,
            "C379@18341L135:RideScreens.kt#d4c8te"
        )
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (h.c()) {
                h.h(2039082135, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$RideScreensKt.lambda$2039082135.<anonymous> (RideScreens.kt:379)")
            }
            r0.b(
                "We'll share your live location, driver and vehicle details with Northwind Safety, your emergency contacts and local authorities.",
                null,
                0.toLong(),
                null,
                0.toLong(),
                null,
                null,
                null,
                0.toLong(),
                null,
                null,
                0.toLong(),
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                6,
                0,
                262142
            )
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    /**
     * Unlike the other labels, "Cancel ride" supplies ColorKt.getDanger() in the third slot, and
     * its trailing integers are 390 and 262138 rather than 6 and 262142.
     */
    internal val `lambda$_1715563616`: Function3<RowScope, Composer, Int, Unit> = b.b(-1715563616, false) { rowScope: RowScope, composer: Composer, changed: Int ->
        h.d(composer, "C391@19298L35:RideScreens.kt#d4c8te")
        if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
            if (h.c()) {
                h.h(-1715563616, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$RideScreensKt.lambda$-1715563616.<anonymous> (RideScreens.kt:391)")
            }
            r0.b("Cancel ride", null, ColorKt.getDanger(), null, 0.toLong(), null, null, null, 0.toLong(), null, null, 0.toLong(), 0, false, 0, 0, null, null, composer, 390, 0, 262138)
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Label "Keep ride", in the Function3 form, with the default argument pattern.
     */
    internal val `lambda$_1040403490`: Function3<RowScope, Composer, Int, Unit> = b.b(-1040403490, false) { rowScope: RowScope, composer: Composer, changed: Int ->
        h.d(composer, "C392@19416L17:RideScreens.kt#d4c8te")
        if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
            if (h.c()) {
                h.h(-1040403490, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$RideScreensKt.lambda$-1040403490.<anonymous> (RideScreens.kt:392)")
            }
            r0.b("Keep ride", null, 0.toLong(), null, 0.toLong(), null, null, null, 0.toLong(), null, null, 0.toLong(), 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Prompt "Cancel this ride?", under key 1047930873.
     */
    internal val `lambda$1047930873`: Function2<Composer, Int, Unit> = b.b(1047930873, false) { composer: Composer, changed: Int ->
        h.d(composer, "C389@19002L25:RideScreens.kt#d4c8te")
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (h.c()) {
                h.h(1047930873, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$RideScreensKt.lambda$1047930873.<anonymous> (RideScreens.kt:389)")
            }
            r0.b("Cancel this ride?", null, 0.toLong(), null, 0.toLong(), null, null, null, 0.toLong(), null, null, 0.toLong(), 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    /**
     * The two-minute figure is part of the literal text; nothing in this object computes or checks
     * it.
     */
    internal val `lambda$_761972712`: Function2<Composer, Int, Unit> = b.b(-761972712, false) { composer: Composer, changed: Int ->
        h.d(composer, "C390@19052L100:RideScreens.kt#d4c8te")
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (h.c()) {
                h.h(-761972712, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$RideScreensKt.lambda$-761972712.<anonymous> (RideScreens.kt:390)")
            }
            r0.b("Free cancellation within 2 minutes of booking. Your colleagues in the pool will be notified.", null, 0.toLong(), null, 0.toLong(), null, null, null, 0.toLong(), null, null, 0.toLong(), 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    /**
     * Third lambda whose body only makes the guarded h.h/h.g calls, under key 1191523070.
     */
    internal val `lambda$1191523070`: Function2<Composer, Int, Unit> = b.b(1191523070, false) { composer: Composer, changed: Int ->
        h.d(composer, "C:RideScreens.kt#d4c8te")
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (h.c()) {
                h.h(1191523070, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$RideScreensKt.lambda$1191523070.<anonymous> (RideScreens.kt:399)")
            }
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    /**
     * Another separate Function3 "Close" field, under its own key 453508959.
     */
    internal val `lambda$453508959`: Function3<RowScope, Composer, Int, Unit> = b.b(453508959, false) { rowScope: RowScope, composer: Composer, changed: Int ->
        h.d(composer, "C400@19779L13:RideScreens.kt#d4c8te")
        if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
            if (h.c()) {
                h.h(453508959, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$RideScreensKt.lambda$453508959.<anonymous> (RideScreens.kt:400)")
            }
            r0.b("Close", null, 0.toLong(), null, 0.toLong(), null, null, null, 0.toLong(), null, null, 0.toLong(), 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Last field: passes the label "Anything else? (optional)" in the two-parameter form.
     */
    internal val `lambda$784926589`: Function2<Composer, Int, Unit> = b.b(784926589, false) { composer: Composer, changed: Int ->
        h.d(composer, "C655@33752L33:RideScreens.kt#d4c8te")
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (h.c()) {
                h.h(784926589, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$RideScreensKt.lambda$784926589.<anonymous> (RideScreens.kt:655)")
            }
            r0.b("Anything else? (optional)", null, 0.toLong(), null, 0.toLong(), null, null, null, 0.toLong(), null, null, 0.toLong(), 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (h.c()) {
                h.g()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>
}
