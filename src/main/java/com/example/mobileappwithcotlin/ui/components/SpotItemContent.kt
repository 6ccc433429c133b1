/*
 * Renders one entry of a lazy list of spots. The entry at index is cast to Spot, and a row is
 * emitted holding an icon bubble given accent, plus a column with the spot's name and, when it has
 * text, its address. Tapping the row runs a remembered SpotPickAction, which writes the chosen
 * spot into the shared pinned, target, query and results holders and calls focus.clearFocus(). All
 * of this is skipped when the change bits rule it out. The row and column nodes are set up by the
 * same sequence of steps, and every open call made while building them is closed at the end in
 * reverse order.
 */
@file:OptIn(InternalComposeApi::class)

package com.example.mobileappwithcotlin.ui.components

import androidx.compose.foundation.i
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.k0
import androidx.compose.foundation.layout.o0
import androidx.compose.foundation.layout.r0
import androidx.compose.foundation.layout.s
import androidx.compose.foundation.layout.t0
import androidx.compose.foundation.layout.u0
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Place
import androidx.compose.material3.t
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.e0
import androidx.compose.runtime.h
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.materialize
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.example.mobileappwithcotlin.data.geo.GeoPoint
import com.example.mobileappwithcotlin.data.geo.Spot

/**
 * Holds the items to index into, plus the focus, the four state holders and accent. The focus and
 * state holders pass unchanged into each SpotPickAction it creates.
 */
internal class SpotItemContent(
    private val items: List<Any?>,
    private val focus: FocusManager,
    private val pinnedState: MutableState<Spot?>,
    private val targetState: MutableState<GeoPoint?>,
    private val queryState: MutableState<String>,
    private val resultsState: MutableState<List<Spot>>,
    private val accent: Long,
) : (@JvmSuppressWildcards LazyItemScope, @JvmSuppressWildcards Int, @JvmSuppressWildcards Composer, @JvmSuppressWildcards Int) -> Unit {
    /**
     * Called once per index with scope, index, composer and changedFlags. dirty starts from
     * changedFlags and gains scope and index bits only where the caller left those bit ranges at
     * zero.
     */
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changedFlags: Int,
    ) {
        h.d(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // With changedFlags 0, the scope check adds 4 or 2 and the index check adds 32 or 16, so
        // dirty ends as 18, 20, 34 or 36.
        var dirty = if ((changedFlags and 6) == 0) {
            changedFlags or (if (composer.changed(scope)) 4 else 2)
        } else {
            changedFlags
        }
        // The skip test below is false only when dirty has bits 1, 4 and 7 set and bit 0 clear, so
        // that dirty and 0x93 equals 146. Bit 7 can come only from changedFlags, so with
        // changedFlags 0 the body always runs.
        if ((changedFlags and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skip the item when its inputs are unchanged
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            // h.h here and h.g at the end both run only under h.c(), so they stay paired.
            if (h.c()) {
                h.h(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // Throws ClassCastException if the item is not a Spot, and IndexOutOfBoundsException
            // if index lies outside items.
            val spot = items[index] as Spot
            composer.startReplaceGroup(1589652772)
            h.d(composer, "CN(spot)*158@7399L349,155@7242L1478:LocationPicker.kt#7zfysf")
            val fillModifier = t0.f(Modifier, 0.0f, 1, null)
            h.f(composer, 1575303670, "CC(remember):LocationPicker.kt#9igjgp")
            // A new SpotPickAction is built only when changed is true or the stored value equals
            // Composer.Empty; otherwise the instance from the previous pass is reused. changed
            // looks at spot and focus only, and composer.updateRememberedValue stores any new
            // instance.
            val changed = composer.changed(spot) or composer.changedInstance(focus)
            var rememberedValue = composer.rememberedValue()
            if (changed || rememberedValue == Composer.Empty) {
                rememberedValue =
                    SpotPickAction(
                        spot,
                        focus,
                        pinnedState,
                        targetState,
                        queryState,
                        resultsState,
                    )
                composer.updateRememberedValue(rememberedValue)
            }
            val onClick = rememberedValue as () -> Unit
            h.e(composer)
            // rowModifier chains fillModifier, the onClick action and two values built from 16f
            // and 12f, in that order.
            val rowModifier =
                k0.g(
                    i.b(fillModifier, false, null, null, null, onClick, 15, null),
                    Dp(16.0f).value,
                    Dp(12.0f).value,
                )
            val verticalAlignment = Alignment.CenterVertically
            h.f(
                composer,
                844473419,
                "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo",
            )
            // The row policy pairs Arrangement.Start with
            // verticalAlignment. The column below builds its own policy from Arrangement.Top and
            // Alignment.Start in the same way.
            val rowMeasurePolicy =
                o0.a(
                    Arrangement.Start,
                    verticalAlignment,
                    composer,
                    48,
                )
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            // rowKeyHash, rowLocalMap and rowMaterializedModifier are all read before the node
            // step, then written into the node through rowUpdater.
            val rowKeyHash = composer.compositeKeyHashCode.hashCode()
            val rowLocalMap = composer.currentCompositionLocalMap
            val rowMaterializedModifier = composer.materialize(rowModifier)
            val rowFactory = androidx.compose.ui.node.g.e_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is Applier<*>) {
                androidx.compose.runtime.e.c()
            }
            composer.startReusableNode()
            // A node is created from rowFactory only when composer.inserting is true; otherwise
            // composer.useNode() runs instead. The rowUpdater writes below happen on both paths.
            if (composer.inserting) {
                composer.createNode(rowFactory)
            } else {
                composer.useNode()
            }
            val rowUpdater = e0.a(composer)
            // Each write pairs a value with its own g.e_2 accessor, in this order: measure policy,
            // local map, key hash, a call with no value, then the modifier.
            e0.d(rowUpdater, rowMeasurePolicy, androidx.compose.ui.node.g.e_2.d())
            e0.d(rowUpdater, rowLocalMap, androidx.compose.ui.node.g.e_2.f())
            e0.b(rowUpdater, rowKeyHash, androidx.compose.ui.node.g.e_2.c())
            e0.c(rowUpdater, androidx.compose.ui.node.g.e_2.a())
            e0.d(rowUpdater, rowMaterializedModifier, androidx.compose.ui.node.g.e_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val rowScope: RowScope = r0.a
            h.f(composer, 1685142224, "C168@7992L53,169@8082L29,170@8148L538:LocationPicker.kt#7zfysf")
            // The bubble gets its icon from Icons.Rounded.Place and accent as its second argument.
            // u0.a then places a value built from 12f between the bubble and the column.
            CommonKt.IconBubble_71WW8_c(
                Icons.Rounded.Place,
                accent,
                null,
                Dp(34.0f).value,
                false,
                null,
                composer,
                3072,
                52,
            )
            u0.a(t0.s(Modifier, Dp(12.0f).value), composer, 6)
            // columnModifier is built from rowScope and 1.0f, so it belongs inside the row's
            // content and cannot move outside it.
            val columnModifier = q0.b(rowScope, Modifier, 1.0f, false, 2, null)
            h.f(
                composer,
                1341605231,
                "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo",
            )
            val columnMeasurePolicy =
                s.a(
                    Arrangement.Top,
                    Alignment.Start,
                    composer,
                    0,
                )
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val columnKeyHash = composer.compositeKeyHashCode.hashCode()
            val columnLocalMap = composer.currentCompositionLocalMap
            val columnMaterializedModifier = composer.materialize(columnModifier)
            val columnFactory = androidx.compose.ui.node.g.e_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is Applier<*>) {
                androidx.compose.runtime.e.c()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(columnFactory)
            } else {
                composer.useNode()
            }
            val columnUpdater = e0.a(composer)
            e0.d(columnUpdater, columnMeasurePolicy, androidx.compose.ui.node.g.e_2.d())
            e0.d(columnUpdater, columnLocalMap, androidx.compose.ui.node.g.e_2.f())
            e0.b(columnUpdater, columnKeyHash, androidx.compose.ui.node.g.e_2.c())
            e0.c(columnUpdater, androidx.compose.ui.node.g.e_2.a())
            e0.d(columnUpdater, columnMaterializedModifier, androidx.compose.ui.node.g.e_2.e())
            h.f(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            h.f(composer, -100920798, "C171@8256L10,171@8218L108:LocationPicker.kt#7zfysf")
            // The name text is always emitted, with a style read from t.a.d(composer, t.b) on
            // every pass.
            val name: String = spot.name
            val nameStyle = t.a.d(composer, t.b).l()
            androidx.compose.material3.r0.b(
                name,
                null,
                0L,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                TextOverflow.Ellipsis,
                false,
                1,
                0,
                null,
                nameStyle,
                composer,
                0,
                24960,
                110590,
            )
            // The address line is shown only when it has visible text
            if (spot.address.isNotBlank()) {
                // Both branches make exactly one composer.startReplaceGroup call, each with its own
                // number, so the composer.endReplaceGroup that follows is reached after one
                // composer.startReplaceGroup either way.
                composer.startReplaceGroup(-100747819)
                h.d(composer, "173@8485L10,173@8529L11,173@8444L162")
                val address = spot.address
                // Besides its own style from c(), the address passes t.a.a(composer, t.b).e() as
                // its third argument, where the name text passes 0L.
                val addressStyle = t.a.d(composer, t.b).c()
                androidx.compose.material3.r0.b(
                    address,
                    null,
                    t.a.a(composer, t.b).e(),
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    TextOverflow.Ellipsis,
                    false,
                    1,
                    0,
                    null,
                    addressStyle,
                    composer,
                    0,
                    24960,
                    110586,
                )
            } else {
                composer.startReplaceGroup(-109087377)
            }
            // The ten h.e calls below match the ten h.f calls made after onClick was built. The
            // two composer.endNode calls match the two composer.startReusableNode calls, and the
            // two composer.endReplaceGroup calls match the two composer.startReplaceGroup calls.
            // Keep these counts equal when adding or removing a call.
            composer.endReplaceGroup()
            h.e(composer)
            h.e(composer)
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            composer.endReplaceGroup()
            if (h.c()) {
                h.g()
            }
            // Returning here leaves composer.skipToGroupEnd() to the skipped path alone.
            return
        }
        // Reached only when the skip test is false, so none of the remember, SpotPickAction, row
        // or column work runs on this pass.
        composer.skipToGroupEnd()
    }
}
