/*
 * Holds ready-made content lambdas for account screens. They cover button labels such as Done,
 * Save, Cancel, Delete and Send SOS, dialog titles and messages, a help panel, a checklist card, a
 * support-chat card, an Online pill, a typing bubble and an input hint. Each field wraps an
 * anonymous function object in b.b, with a numeric key and false, and casts the result to one of
 * two types. Function2<Composer, Int, Unit> takes a composer and a changed mask; Function3<Scope,
 * Composer, Int, Unit> also takes a scope first, such as RowScope, ColumnScope or LazyItemScope.
 * Every body has the same shape: h.d with a tag, a mask test through composer.shouldExecute,
 * trace calls guarded by h.c(), the visible content, and composer.skipToGroupEnd() on the other
 * branch. The three larger bodies build Column and Row nodes step by step, so their h.f/h.e and
 * composer.startReusableNode()/composer.endNode() calls must stay matched in reverse order.
 */
@file:OptIn(InternalComposeApi::class)

package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.k0
import androidx.compose.foundation.layout.o0
import androidx.compose.foundation.layout.s
import androidx.compose.foundation.layout.t0
import androidx.compose.foundation.layout.u0
import androidx.compose.foundation.layout.v
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.SupportAgent
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.r0
import androidx.compose.material3.t
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.e0
import androidx.compose.runtime.h
import androidx.compose.runtime.internal.b
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.Dp

import com.example.mobileappwithcotlin.data.ChatMessage
import com.example.mobileappwithcotlin.ui.components.CommonKt
import com.example.mobileappwithcotlin.ui.theme.ColorKt


/**
 * As a Kotlin object, its properties are set up once when the object is first used. Every caller
 * that reads a field therefore gets the same lambda instance rather than a new one per call.
 */
object `ComposableSingletons$AccountScreensKt` {

    /**
     * This body shows nothing: when the mask test passes, it only opens and closes the trace
     * around an empty section. The key -1213645504 appears both in b.b and in h.h, and the field
     * name carries it with an underscore in place of the minus sign. The other fields follow the
     * same naming rule.
     */
    internal val `lambda$_1213645504`: Function2<Composer, Int, Unit> = b.b(-1213645504, false,

        object : Function2<Composer, Int, Unit> {
            override fun invoke(composer: Composer, changed: Int): Unit {
                // Each body starts with h.d on the composer and a tag string before any test, so
                // this call runs on both branches.
                h.d(composer, "C:AccountScreens.kt#d4c8te")
                // In Kotlin, the infix "and" binds tighter than "!=", so this reads (changed and
                // 3) != 2. For changed = 2 or 6, the low bits give 2 and the first argument is
                // false; 0, 1, 3 and 5 give true. The second argument is bit 0 alone, so changed =
                // 5 passes 1 and changed = 6 passes 0.
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    // h.h and the matching h.g further down each run only when h.c() returns true.
                    // Any content sits between the two guarded blocks, so it falls inside the
                    // traced span.
                    if (h.c()) {
                        h.h(-1213645504, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$-1213645504.<anonymous> (AccountScreens.kt:86)")
                    }

                    if (h.c()) {
                        h.g()
                    }
                } else {
                    // This branch runs when composer.shouldExecute returns false. Nothing is
                    // emitted on this path, and the function still returns Unit.
                    composer.skipToGroupEnd()
                }
                // Every invoke returns Unit, because the last type parameter of Function2 and
                // Function3 is Unit.
                return Unit
            }
        }) as Function2<Composer, Int, Unit>

    /**
     * Scoped label for a RowScope slot that shows the fixed text Done. It uses the three-argument
     * mask test described at the Done body.
     */
    internal val `lambda$_1951659615`: Function3<RowScope, Composer, Int, Unit> = b.b(-1951659615, false,

        object : Function3<RowScope, Composer, Int, Unit> {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int): Unit {
                h.d(composer, "C87@4332L12:AccountScreens.kt#d4c8te")
                // Scoped bodies test changed and 17, that is, bits 0 and 4. The test fails only
                // when the result is 16: changed = 16 or 48 fails, while 17, 1 and 0 pass.
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                    if (h.c()) {
                        h.h(-1951659615, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$-1951659615.<anonymous> (AccountScreens.kt:87)")
                    }

                    // r0.b is given only the literal and the composer, with null, 0L, 0 and false
                    // in every other slot. Compare the Delete label further down: there, a real
                    // color in the third slot comes with different trailing numbers (390 and
                    // 262138 instead of 6 and 262142).
                    r0.b("Done", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Unscoped title that shows Appearance. It uses the two-bit mask test and has a single r0.b
     * call between the trace guards.
     */
    internal val `lambda$136674748`: Function2<Composer, Int, Unit> = b.b(136674748, false,

        object : Function2<Composer, Int, Unit> {
            override fun invoke(composer: Composer, changed: Int): Unit {
                h.d(composer, "C88@4372L18:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    if (h.c()) {
                        h.h(136674748, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$136674748.<anonymous> (AccountScreens.kt:88)")
                    }

                    r0.b("Appearance", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }) as Function2<Composer, Int, Unit>

    /**
     * Help panel built directly as a Column: an icon from Icons.Rounded.Warning above the caption
     * Tap for help, both colored with Color.White. The opening and closing calls are written out in
     * full rather than delegated, so their order matters.
     */
    internal val `lambda$_331843192`: Function2<Composer, Int, Unit> = b.b(-331843192, false,

        object : Function2<Composer, Int, Unit> {
            override fun invoke(composer: Composer, changed: Int): Unit {
                h.d(composer, "C177@9157L342:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    if (h.c()) {
                        h.h(-331843192, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$-331843192.<anonymous> (AccountScreens.kt:177)")
                    }

                    // Alignment and arrangement are computed before the Column section opens,
                    // because measurePolicy needs both of them.
                    val horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally
                    val verticalArrangement: Arrangement.Vertical = Arrangement.Center
                    // This opens the Column section. The tag lists the parameters in the order
                    // modifier, verticalArrangement, horizontalAlignment, content. It is the
                    // outermost of the five h.f calls that the five h.e calls at the end close.
                    h.f(composer, 1341605231, "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo")
                    // The column's only modifier is the plain Modifier value. In the support card,
                    // by contrast, the inner column's modifier is built from the row scope.
                    val modifier: Modifier = Modifier
                    // measurePolicy is ready before the node exists, so the updater below can
                    // write it into the node as soon as the node has been created or reused.
                    val measurePolicy: MeasurePolicy = s.a(verticalArrangement, horizontalAlignment, composer, 54)
                    h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
                    // This folds the Long from composer.compositeKeyHashCode into an Int with
                    // Long.hashCode, which XORs the upper and lower 32 bits. For example,
                    // 0x1_0000_0002 gives 1 xor 2 = 3.
                    val compositeKeyHash: Int = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    // The local map and the materialized modifier are both read from the composer
                    // here, before the node section opens, and are written into the node later
                    // through the updater.
                    val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
                    val materializedModifier: Modifier = composer.materialize(modifier)
                    val constructor: Function0<androidx.compose.ui.node.g> = androidx.compose.ui.node.g.e_2.b()
                    h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
                    // When composer.applier is not an Applier, e.c() is called
                    // before any node work starts.
                    if (composer.applier !is Applier<*>) {
                        androidx.compose.runtime.e.c()
                    }

                    // composer.startReusableNode() opens the node and is closed by
                    // composer.endNode() after the content. Between them, composer.inserting
                    // decides whether createNode(constructor) is called with the factory from
                    // e_2.b(), or whether useNode() is called instead.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }

                    // The updater writes five entries, each under its own e_2 key: the measure
                    // policy, the local map, the key hash, an e_2.a() entry that carries no value,
                    // and the materialized modifier. The same five writes, in the same order,
                    // repeat for every node in this object.
                    val updater: Composer = e0.a(composer)
                    e0.d(updater, measurePolicy, androidx.compose.ui.node.g.e_2.d())
                    e0.d(updater, localMap, androidx.compose.ui.node.g.e_2.f())
                    e0.b(updater, compositeKeyHash, androidx.compose.ui.node.g.e_2.c())
                    e0.c(updater, androidx.compose.ui.node.g.e_2.a())
                    e0.d(updater, materializedModifier, androidx.compose.ui.node.g.e_2.e())
                    // This opens the section for the column's content, which sits inside the node
                    // opened by composer.startReusableNode().
                    h.f(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
                    val columnScope: ColumnScope = v.a
                    // This opens the section for the panel's own children. The icon and the
                    // caption below are emitted in that order, so the icon comes first.
                    h.f(composer, 1013782244, "C178@9284L82,179@9455L10,179@9391L86:AccountScreens.kt#d4c8te")
                    val icon: ImageVector = Icons.Rounded.Warning
                    val tint: Long = Color.White.value.toLong()
                    // The icon's modifier is t0.o over Modifier with 40.0F, and its tint is the
                    // same Color.White color that the caption passes in its third slot.
                    androidx.compose.material3.s.b(icon, null, t0.o(Modifier, Dp(40.0F).value), tint, composer, 3504, 0)
                    // The caption's style comes from t.a.d(composer, t.b).i(), which is looked up
                    // again on every run of this body rather than stored.
                    r0.b("Tap for help", null, Color.White.value.toLong(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, t.a.d(composer, t.b).i(), composer, 390, 0, 131066)
                    // These two h.e calls close the content sections opened by the last two h.f
                    // calls. composer.endNode() then closes the node, and the final three h.e calls
                    // close the ReusableComposeNode, Layout and Column sections. Adding or
                    // removing any opening call needs a matching change here.
                    h.e(composer)
                    h.e(composer)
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
                return Unit
            }
        }) as Function2<Composer, Int, Unit>

    /**
     * Checklist card for a column scope. It shows a heading, a gap of 6.0F, and then one Row per
     * fixed item, each with a small Icons.Rounded.CheckCircle icon, an 8.0F gap and the item text.
     */
    internal val `lambda$1289666689`: Function3<ColumnScope, Composer, Int, Unit> = b.b(1289666689, false,

        object : Function3<ColumnScope, Composer, Int, Unit> {
            override fun invoke(scope: ColumnScope, composer: Composer, changed: Int): Unit {
                // Unlike the other tags, this one has an entry marked with an asterisk. That entry
                // sits next to the loop that emits the repeated rows.
                h.d(composer, "C203@10932L10,203@10856L99,204@10968L29,*206@11176L360:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                    if (h.c()) {
                        h.h(1289666689, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$1289666689.<anonymous> (AccountScreens.kt:203)")
                    }

                    // The heading uses Color.White and the style from .k(). It is emitted once,
                    // before the loop, so it always appears above the first item.
                    r0.b("Every Copain is verified", null, Color.White.value.toLong(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, t.a.d(composer, t.b).k(), composer, 390, 0, 131066)
                    // u0.a with a t0.g modifier of 6.0F sits between the heading and the first
                    // row.
                    u0.a(t0.g(Modifier, Dp(6.0F).value), composer, 6)
                    // The four item strings are literals, and listOf rebuilds them on every run.
                    // The loop adapts to the list size, so adding an item only needs another
                    // argument here; an empty list would leave just the heading and the gap.
                    val items: List<String> = listOf("Drivers are background checked", "Riders verified by company email", "Trips GPS-monitored end to end", "24/7 safety response team")

                    // Each iteration opens and fully closes its own Row before the next one
                    // begins. The rows are therefore siblings in list order, not nested inside one
                    // another.
                    for (item in items) {
                        // Each row's modifier comes from k0.h over Modifier with 0.0F and 3.0F, so
                        // every row gets the same spacing.
                        val modifier: Modifier = k0.h(Modifier, 0.0F, Dp(3.0F).value, 1, null)
                        val verticalAlignment: Alignment.Vertical = Alignment.CenterVertically
                        h.f(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
                        // The row's measure policy is built from Arrangement.Start and the vertical
                        // alignment Alignment.CenterVertically, with 48 passed alongside. The
                        // support card's outer row uses the same inputs.
                        val measurePolicy: MeasurePolicy = o0.a(Arrangement.Start, verticalAlignment, composer, 48)
                        h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
                        val compositeKeyHash: Int = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                        val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
                        val materializedModifier: Modifier = composer.materialize(modifier)
                        val constructor: Function0<androidx.compose.ui.node.g> = androidx.compose.ui.node.g.e_2.b()
                        h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
                        if (composer.applier !is Applier<*>) {
                            androidx.compose.runtime.e.c()
                        }

                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }

                        val updater: Composer = e0.a(composer)
                        e0.d(updater, measurePolicy, androidx.compose.ui.node.g.e_2.d())
                        e0.d(updater, localMap, androidx.compose.ui.node.g.e_2.f())
                        e0.b(updater, compositeKeyHash, androidx.compose.ui.node.g.e_2.c())
                        e0.c(updater, androidx.compose.ui.node.g.e_2.a())
                        e0.d(updater, materializedModifier, androidx.compose.ui.node.g.e_2.e())
                        h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
                        val rowScope: RowScope = androidx.compose.foundation.layout.r0.a
                        // The children of each row run in this order: icon, gap, text. Only the
                        // text varies between rows, because it is the loop variable item.
                        h.f(composer, 1552532589, "C207@11285L90,208@11396L28,209@11497L10,209@11445L73:AccountScreens.kt#d4c8te")
                        val icon: ImageVector = Icons.Rounded.CheckCircle
                        val tint: Long = Color.White.value.toLong()
                        // Each row's icon is Icons.Rounded.CheckCircle at 16.0F, tinted with
                        // Color.White. The same values are used for every item.
                        androidx.compose.material3.s.b(icon, null, t0.o(Modifier, Dp(16.0F).value), tint, composer, 3504, 0)
                        u0.a(t0.s(Modifier, Dp(8.0F).value), composer, 6)
                        // The item text is styled with .c(), the same style as the support card's
                        // second line.
                        r0.b(item, null, Color.White.value.toLong(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, t.a.d(composer, t.b).c(), composer, 384, 0, 131066)
                        // These calls close one row completely, in reverse order of its openings,
                        // so the loop's next iteration starts from the same nesting level as the
                        // first.
                        h.e(composer)
                        h.e(composer)
                        composer.endNode()
                        h.e(composer)
                        h.e(composer)
                        h.e(composer)
                    }

                    // The trace end is reached only after the loop, so every row falls inside this
                    // body's traced span.
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }) as Function3<ColumnScope, Composer, Int, Unit>

    /**
     * Scoped button label that shows Send SOS, for the emergency dialog.
     */
    internal val `lambda$_892184405`: Function3<RowScope, Composer, Int, Unit> = b.b(-892184405, false,

        object : Function3<RowScope, Composer, Int, Unit> {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int): Unit {
                h.d(composer, "C221@12139L16:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                    if (h.c()) {
                        h.h(-892184405, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$-892184405.<anonymous> (AccountScreens.kt:221)")
                    }

                    r0.b("Send SOS", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Scoped Cancel label for the emergency dialog. Its body matches the other two Cancel fields,
     * but each one keeps its own key.
     */
    internal val `lambda$_1592709062`: Function3<RowScope, Composer, Int, Unit> = b.b(-1592709062, false,

        object : Function3<RowScope, Composer, Int, Unit> {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int): Unit {
                h.d(composer, "C222@12231L14:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                    if (h.c()) {
                        h.h(-1592709062, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$-1592709062.<anonymous> (AccountScreens.kt:222)")
                    }

                    r0.b("Cancel", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Icon for the emergency dialog. IconBubble gets the Icons.Rounded.Warning icon, which the help
     * panel also uses, together with ColorKt.getDanger(), 56.0F and true in the fifth slot; the
     * support card passes false in that slot.
     */
    internal val `lambda$_635675458`: Function2<Composer, Int, Unit> = b.b(-635675458, false,

        object : Function2<Composer, Int, Unit> {
            override fun invoke(composer: Composer, changed: Int): Unit {
                h.d(composer, "C218@11673L65:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    if (h.c()) {
                        h.h(-635675458, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$-635675458.<anonymous> (AccountScreens.kt:218)")
                    }

                    CommonKt.IconBubble_71WW8_c(Icons.Rounded.Warning, ColorKt.getDanger(), null, Dp(56.0F).value, true, null, composer, 27696, 36)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }) as Function2<Composer, Int, Unit>

    /**
     * Title for the emergency dialog, asking whether to send the alert.
     */
    internal val `lambda$_1109701441`: Function2<Composer, Int, Unit> = b.b(-1109701441, false,

        object : Function2<Composer, Int, Unit> {
            override fun invoke(composer: Composer, changed: Int): Unit {
                h.d(composer, "C219@11764L29:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    if (h.c()) {
                        h.h(-1109701441, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$-1109701441.<anonymous> (AccountScreens.kt:219)")
                    }

                    r0.b("Send emergency alert?", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }) as Function2<Composer, Int, Unit>

    /**
     * Scoped Add label for the contact dialog.
     */
    internal val `lambda$1646337185`: Function3<RowScope, Composer, Int, Unit> = b.b(1646337185, false,

        object : Function3<RowScope, Composer, Int, Unit> {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int): Unit {
                h.d(composer, "C241@13108L11:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                    if (h.c()) {
                        h.h(1646337185, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$1646337185.<anonymous> (AccountScreens.kt:241)")
                    }

                    r0.b("Add", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Second Cancel label, for the contact dialog. It is identical to the others apart from its
     * key.
     */
    internal val `lambda$1101464611`: Function3<RowScope, Composer, Int, Unit> = b.b(1101464611, false,

        object : Function3<RowScope, Composer, Int, Unit> {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int): Unit {
                h.d(composer, "C243@13214L14:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                    if (h.c()) {
                        h.h(1101464611, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$1101464611.<anonymous> (AccountScreens.kt:243)")
                    }

                    r0.b("Cancel", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Title for the dialog that adds a trusted contact.
     */
    internal val `lambda$1415320424`: Function2<Composer, Int, Unit> = b.b(1415320424, false,

        object : Function2<Composer, Int, Unit> {
            override fun invoke(composer: Composer, changed: Int): Unit {
                h.d(composer, "C230@12491L27:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    if (h.c()) {
                        h.h(1415320424, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$1415320424.<anonymous> (AccountScreens.kt:230)")
                    }

                    r0.b("Add trusted contact", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }) as Function2<Composer, Int, Unit>

    /**
     * Scoped action label that shows Mark all read.
     */
    internal val `lambda$_934380068`: Function3<RowScope, Composer, Int, Unit> = b.b(-934380068, false,

        object : Function3<RowScope, Composer, Int, Unit> {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int): Unit {
                h.d(composer, "C251@13424L21:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                    if (h.c()) {
                        h.h(-934380068, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$-934380068.<anonymous> (AccountScreens.kt:251)")
                    }

                    r0.b("Mark all read", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Support card for a column scope. A Row holds a column with two lines of text, followed by an
     * Icons.Rounded.SupportAgent icon bubble. The column is nested inside the row, so its sections
     * must close before the icon is emitted, and the row closes last.
     */
    internal val `lambda$_210124452`: Function3<ColumnScope, Composer, Int, Unit> = b.b(-210124452, false,

        object : Function3<ColumnScope, Composer, Int, Unit> {
            override fun invoke(scope: ColumnScope, composer: Composer, changed: Int): Unit {
                h.d(composer, "C280@14850L463:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                    if (h.c()) {
                        h.h(-210124452, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$-210124452.<anonymous> (AccountScreens.kt:280)")
                    }

                    // The row itself has only the plain Modifier. Any sizing comes from the
                    // column inside it.
                    val rowModifier: Modifier = Modifier
                    val verticalAlignment: Alignment.Vertical = Alignment.CenterVertically
                    h.f(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
                    val rowMeasurePolicy: MeasurePolicy = o0.a(Arrangement.Start, verticalAlignment, composer, 48)
                    h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
                    val rowKeyHash: Int = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val rowLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
                    val rowMaterializedModifier: Modifier = composer.materialize(rowModifier)
                    val rowConstructor: Function0<androidx.compose.ui.node.g> = androidx.compose.ui.node.g.e_2.b()
                    h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
                    if (composer.applier !is Applier<*>) {
                        androidx.compose.runtime.e.c()
                    }

                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(rowConstructor)
                    } else {
                        composer.useNode()
                    }

                    val rowUpdater: Composer = e0.a(composer)
                    e0.d(rowUpdater, rowMeasurePolicy, androidx.compose.ui.node.g.e_2.d())
                    e0.d(rowUpdater, rowLocalMap, androidx.compose.ui.node.g.e_2.f())
                    e0.b(rowUpdater, rowKeyHash, androidx.compose.ui.node.g.e_2.c())
                    e0.c(rowUpdater, androidx.compose.ui.node.g.e_2.a())
                    e0.d(rowUpdater, rowMaterializedModifier, androidx.compose.ui.node.g.e_2.e())
                    h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
                    val rowScope: RowScope = androidx.compose.foundation.layout.r0.a
                    // This opens the row's content section. Its children are the column and then
                    // the icon bubble, in that order.
                    h.f(composer, 1396485424, "C281@14920L297,285@15234L65:AccountScreens.kt#d4c8te")
                    // weightModifier starts from Modifier and is replaced by q0.b(rowScope, ...,
                    // 1.0F, false, 2, null). It can only be built after rowScope is obtained,
                    // which is why it is created inside the row.
                    var weightModifier: Modifier = Modifier
                    weightModifier = q0.b(rowScope, weightModifier, 1.0F, false, 2, null)
                    h.f(composer, 1341605231, "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo")
                    val columnModifier: Modifier = weightModifier
                    // The inner column's policy uses Arrangement.Top and Alignment.Start with 0.
                    // These differ from the help panel's inputs, which are
                    // Alignment.CenterHorizontally and Arrangement.Center with 54.
                    val columnMeasurePolicy: MeasurePolicy = s.a(Arrangement.Top, Alignment.Start, composer, 0)
                    h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
                    val columnKeyHash: Int = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val columnLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
                    val columnMaterializedModifier: Modifier = composer.materialize(columnModifier)
                    val columnConstructor: Function0<androidx.compose.ui.node.g> = androidx.compose.ui.node.g.e_2.b()
                    h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
                    if (composer.applier !is Applier<*>) {
                        androidx.compose.runtime.e.c()
                    }

                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(columnConstructor)
                    } else {
                        composer.useNode()
                    }

                    val columnUpdater: Composer = e0.a(composer)
                    e0.d(columnUpdater, columnMeasurePolicy, androidx.compose.ui.node.g.e_2.d())
                    e0.d(columnUpdater, columnLocalMap, androidx.compose.ui.node.g.e_2.f())
                    e0.b(columnUpdater, columnKeyHash, androidx.compose.ui.node.g.e_2.c())
                    e0.c(columnUpdater, androidx.compose.ui.node.g.e_2.a())
                    e0.d(columnUpdater, columnMaterializedModifier, androidx.compose.ui.node.g.e_2.e())
                    h.f(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
                    val columnScope: ColumnScope = v.a
                    // This opens the column's content section. It holds exactly the two text lines
                    // below.
                    h.f(composer, -1056262788, "C282@15034L10,282@14970L86,283@15178L10,283@15077L122:AccountScreens.kt#d4c8te")
                    // The headline uses Color.White and the style from .j().
                    r0.b("Chat with us", null, Color.White.value.toLong(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, t.a.d(composer, t.b).j(), composer, 390, 0, 131066)
                    // The second line's color is the same Color.White copied with alpha 0.85F,
                    // so it is derived from the headline color rather than set
                    // separately. Its style is .c().
                    r0.b("Average reply under 2 minutes", null, Color.White.copy(alpha = 0.85F).value.toLong(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, t.a.d(composer, t.b).c(), composer, 390, 0, 131066)
                    // The first two h.e calls, composer.endNode() and the next three h.e calls
                    // close only the inner column. The row stays open, so the icon bubble that
                    // follows is placed in the row beside the column.
                    h.e(composer)
                    h.e(composer)
                    composer.endNode()
                    h.e(composer)
                    h.e(composer)
                    h.e(composer)
                    // IconBubble gets Icons.Rounded.SupportAgent, Color.White, 56.0F and false in
                    // the fifth slot. It is emitted after the column has closed and before the row
                    // closes.
                    CommonKt.IconBubble_71WW8_c(Icons.Rounded.SupportAgent, Color.White.value.toLong(), null, Dp(56.0F).value, false, null, composer, 3120, 52)
                    // This second closing run mirrors the row's openings: its content section,
                    // Row.kt's section, the node, ReusableComposeNode, Layout and Row.
                    h.e(composer)
                    h.e(composer)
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
                return Unit
            }
        }) as Function3<ColumnScope, Composer, Int, Unit>

    /**
     * Status pill for a RowScope slot. Pill gets the text Online and ColorKt.getMint(), with nulls
     * and false in its remaining slots.
     */
    internal val `lambda$_751641848`: Function3<RowScope, Composer, Int, Unit> = b.b(-751641848, false,

        object : Function3<RowScope, Composer, Int, Unit> {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int): Unit {
                h.d(composer, "C348@18442L20:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                    if (h.c()) {
                        h.h(-751641848, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$-751641848.<anonymous> (AccountScreens.kt:348)")
                    }

                    CommonKt.Pill_8V94_ZQ("Online", ColorKt.getMint(), null, null, false, composer, 54, 28)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }) as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$2093754574`: Function3<LazyItemScope, Composer, Int, Unit> = b.b(2093754574, false,

        object : Function3<LazyItemScope, Composer, Int, Unit> {
            override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int): Unit {
                h.d(composer, "C356@18756L41:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                    if (h.c()) {
                        h.h(2093754574, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$2093754574.<anonymous> (AccountScreens.kt:356)")
                    }

                    AccountScreensKt.ChatBubble(ChatMessage("typing\u2026", false), composer, 0)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Hint text for the message field that reads Type a message.
     */
    internal val `lambda$_1909980630`: Function2<Composer, Int, Unit> = b.b(-1909980630, false,

        object : Function2<Composer, Int, Unit> {
            override fun invoke(composer: Composer, changed: Int): Unit {
                h.d(composer, "C370@19475L22:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    if (h.c()) {
                        h.h(-1909980630, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$-1909980630.<anonymous> (AccountScreens.kt:370)")
                    }

                    r0.b("Type a message", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }) as Function2<Composer, Int, Unit>

    /**
     * Scoped Save label for the edit dialog.
     */
    internal val `lambda$155631264`: Function3<RowScope, Composer, Int, Unit> = b.b(155631264, false,

        object : Function3<RowScope, Composer, Int, Unit> {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int): Unit {
                h.d(composer, "C506@26193L12:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                    if (h.c()) {
                        h.h(155631264, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$155631264.<anonymous> (AccountScreens.kt:506)")
                    }

                    r0.b("Save", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Third Cancel label, for the edit dialog. Its body matches the other two.
     */
    internal val `lambda$573519966`: Function3<RowScope, Composer, Int, Unit> = b.b(573519966, false,

        object : Function3<RowScope, Composer, Int, Unit> {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int): Unit {
                h.d(composer, "C508@26286L14:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                    if (h.c()) {
                        h.h(573519966, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$573519966.<anonymous> (AccountScreens.kt:508)")
                    }

                    r0.b("Cancel", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Explanation for the delete dialog. It says that removing the place does not change trips
     * that have already been planned. The text is a single literal passed straight to r0.b.
     */
    internal val `lambda$_1779019544`: Function2<Composer, Int, Unit> = b.b(-1779019544, false,

        object : Function2<Composer, Int, Unit> {
            override fun invoke(composer: Composer, changed: Int): Unit {
                h.d(composer, "C515@26491L100:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    if (h.c()) {
                        h.h(-1779019544, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$-1779019544.<anonymous> (AccountScreens.kt:515)")
                    }

                    r0.b("It won't be listed as a saved place any more. Trips you've already planned stay as they are.", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }) as Function2<Composer, Int, Unit>

    /**
     * Delete label colored with ColorKt.getDanger(). Because it passes a color, its trailing
     * numbers differ from the plain labels (390 and 262138 instead of 6 and 262142).
     */
    internal val `lambda$299679344`: Function3<RowScope, Composer, Int, Unit> = b.b(299679344, false,

        object : Function3<RowScope, Composer, Int, Unit> {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int): Unit {
                h.d(composer, "C520@26762L30:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                    if (h.c()) {
                        h.h(299679344, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$299679344.<anonymous> (AccountScreens.kt:520)")
                    }

                    r0.b("Delete", null, ColorKt.getDanger(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 262138)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Scoped Keep it label, the choice that sits next to Delete in the delete dialog.
     */
    internal val `lambda$905454126`: Function3<RowScope, Composer, Int, Unit> = b.b(905454126, false,

        object : Function3<RowScope, Composer, Int, Unit> {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int): Unit {
                h.d(composer, "C522@26884L15:AccountScreens.kt#d4c8te")
                if (composer.shouldExecute(changed and 17 != 16, changed and 1)) {
                    if (h.c()) {
                        h.h(905454126, changed, -1, "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$AccountScreensKt.lambda$905454126.<anonymous> (AccountScreens.kt:522)")
                    }

                    r0.b("Keep it", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }) as Function3<RowScope, Composer, Int, Unit>
}
