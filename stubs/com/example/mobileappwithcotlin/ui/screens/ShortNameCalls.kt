/*
 * Stands in, for the compiled-form ComposableSingletons files of this package,
 * for the members they call under R8-short names on Compose types the adapter names by typealias
 * and hands each on to the real member of the served Compose libraries. They are declared in the
 * using package because those files import none of them (a default-imported kotlin package
 * cannot hold them: Robolectric loads kotlin.* outside its sandbox, apart from Compose).
 */
@file:OptIn(InternalComposeApi::class)

package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.layout.RowScopeStatics
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier

internal fun Composer.D(parametersChanged: Boolean, flags: Int): Boolean = shouldExecute(parametersChanged, flags)

internal fun Composer.A() = skipToGroupEnd()

internal fun Composer.H() = currentCompositionLocalMap

internal fun Composer.s() = startReusableNode()

internal fun Composer.m(): Boolean = inserting

internal fun <T> Composer.w(factory: () -> T) = createNode(factory)

internal fun Composer.K() = useNode()

internal fun Composer.V() = endNode()

internal fun Composer.u(): Any = applier

/** g.a_4 on Modifier: the empty Modifier. */
internal val Modifier.Companion.a_4: Modifier get() = this

/** q0.b: RowScope's weight. */
internal val q0 = RowScopeStatics
