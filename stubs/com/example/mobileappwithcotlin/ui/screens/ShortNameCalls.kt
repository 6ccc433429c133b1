/*
 * Stands in, for the compiled-form files of this package, for q0: the R8-short name under which
 * they call RowScope's weight (q0.b). It hands on to RowScopeStatics and is declared in the using
 * package because those files import none of it.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.layout.RowScopeStatics

/** q0.b: RowScope's weight. */
internal val q0 = RowScopeStatics
