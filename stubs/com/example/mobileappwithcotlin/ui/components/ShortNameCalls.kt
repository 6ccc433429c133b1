/*
 * Stands in, for the compiled-form files of this package (SpotItemContent, SpotPickAction),
 * for the members they call under R8-short names on Compose types the adapter names by typealias
 * and hands each on to the real member of the served Compose libraries. They are declared in the
 * using package because those files import none of them (a default-imported kotlin package
 * cannot hold them: Robolectric loads kotlin.* outside its sandbox, apart from Compose).
 */
@file:OptIn(InternalComposeApi::class)

package com.example.mobileappwithcotlin.ui.components

import androidx.compose.foundation.layout.RowScopeStatics
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager

internal fun Composer.D(parametersChanged: Boolean, flags: Int): Boolean = shouldExecute(parametersChanged, flags)

internal fun Composer.A() = skipToGroupEnd()

internal fun Composer.H() = currentCompositionLocalMap

internal fun Composer.s() = startReusableNode()

internal fun Composer.m(): Boolean = inserting

internal fun <T> Composer.w(factory: () -> T) = createNode(factory)

internal fun Composer.K() = useNode()

internal fun Composer.V() = endNode()

internal fun Composer.u(): Any = applier

internal fun Composer.X(value: Any?): Boolean = changed(value)

internal fun Composer.h(value: Int): Boolean = changed(value)

internal fun Composer.k(value: Any?): Boolean = changedInstance(value)

internal fun Composer.f(): Any? = rememberedValue()

internal fun Composer.N(value: Any?) = updateRememberedValue(value)

internal fun Composer.Y(key: Int) = startReplaceGroup(key)

internal fun Composer.L() = endReplaceGroup()

/** g.a_4.a(): Composer.Empty, the value remember compares with. */
internal val Composer.Companion.a_4: Composer.Companion get() = this

internal fun Composer.Companion.a(): Any = Empty

internal fun FocusManager.a() = clearFocus()

/** g.a_4 on Modifier: the empty Modifier. */
internal val Modifier.Companion.a_4: Modifier get() = this

/** q0.b: RowScope's weight. */
internal val q0 = RowScopeStatics
