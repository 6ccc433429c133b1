/*
 * Holds five composable lambdas as vals of an object, so each is created once and then reused.
 * Each field wraps its body with b.b, passing a fixed integer key and false. Every body runs in
 * the same order: h.d with the composer and a string, then the skip check through
 * composer.shouldExecute, then h.h when h.c() is true, then one r0.b call with a fixed string, and
 * last h.g when h.c() is true. The first three take (Composer, Int). The last two also take a
 * RowScope value, which they ignore. The only values read from outside are from ColorKt and t.
 */
@file:OptIn(InternalComposeApi::class)

package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.k0
import androidx.compose.material3.r0
import androidx.compose.material3.t
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.h
import androidx.compose.runtime.internal.b
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.example.mobileappwithcotlin.ui.theme.ColorKt

// Shared composable lambdas of DriverScreens: the cash-out label and the texts of the log-out
// dialog.
internal object `ComposableSingletons$DriverScreensKt` {
  /**
   * The key given to b.b is repeated as the first argument of h.h below, so the two stay tied to
   * the same number.
   */
  internal val `lambda$1015981937`: (Composer, Int) -> Unit =
      b.b(1015981937, false) { composer: Composer, changed: Int ->
          h.d(composer, "C709@34961L10,709@34904L146:DriverScreens.kt#d4c8te")
          // composer.shouldExecute receives whether changed differs from 2 under mask 3, plus
          // changed's lowest bit. For example, changed = 2 or 6 gives false and 0, while changed =
          // 3 gives true and 1. When it returns false, composer.skipToGroupEnd runs and the body
          // returns early, so neither r0.b nor h.g is reached.
          if (!composer.shouldExecute((changed and 3) != 2, changed and 1)) {
              composer.skipToGroupEnd()
              return@b
          }
          // This h.h call and the closing h.g are each guarded by h.c(). When h.c() is false, both
          // are skipped and only the text call runs.
          if (h.c()) {
              h.h(
                  1015981937,
                  changed, -1,
                  "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$DriverScreensKt.lambda\$1015981937.<anonymous> (DriverScreens.kt:709)",
              )
          }
          // The color and the style are read again on every run that passes the check above. They
          // are not stored in the field.
          val color = ColorKt.getTeal()
          val style = t.a.d(composer, t.b).g()
          // The modifier comes from k0.g on Modifier, with 16 and 10 wrapped by Dp. The computed
          // style fills its own slot near the end.
          r0.b(
              "Cash out now",
              k0.g(
                  Modifier,
                  Dp(16.0f).value,
                  Dp(10.0f).value,
              ),
              color,
              null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
              style,
              composer,
              438, 0, 131064,
          )
          if (h.c()) {
              h.g()
          }
      } as (Composer, Int) -> Unit
  /**
   * This field has the same shape as the first one, but it has no color, modifier or style. Only
   * the string and the first argument are set.
   */
  internal val `lambda$_679930045`: (Composer, Int) -> Unit =
      b.b(-679930045, false) { composer: Composer, changed: Int ->
          h.d(composer, "C911@45767L16:DriverScreens.kt#d4c8te")
          if (!composer.shouldExecute((changed and 3) != 2, changed and 1)) {
              composer.skipToGroupEnd()
              return@b
          }
          if (h.c()) {
              h.h(
                  -679930045,
                  changed, -1,
                  "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$DriverScreensKt.lambda\$-679930045.<anonymous> (DriverScreens.kt:911)",
              )
          }
          r0.b(
              "Log out?",
              null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
              composer,
              6, 0, 262142,
          )
          if (h.c()) {
              h.g()
          }
      } as (Composer, Int) -> Unit
  /**
   * This is identical to the previous field except for its key, its h.d string and its text.
   */
  internal val `lambda$_1153956028`: (Composer, Int) -> Unit =
      b.b(-1153956028, false) { composer: Composer, changed: Int ->
          h.d(composer, "C912@45804L53:DriverScreens.kt#d4c8te")
          if (!composer.shouldExecute((changed and 3) != 2, changed and 1)) {
              composer.skipToGroupEnd()
              return@b
          }
          if (h.c()) {
              h.h(
                  -1153956028,
                  changed, -1,
                  "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$DriverScreensKt.lambda\$-1153956028.<anonymous> (DriverScreens.kt:912)",
              )
          }
          r0.b(
              "You'll need your credentials to sign back in.",
              null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
              composer,
              6, 0, 262142,
          )
          if (h.c()) {
              h.g()
          }
      } as (Composer, Int) -> Unit
  /**
   * The RowScope parameter comes first and is never read. Callers must still supply one, but it has
   * no effect on what is shown.
   */
  internal val `lambda$_214885700`: (
      RowScope,
      Composer,
      Int,
  ) -> Unit =
      b.b(-214885700, false) { _: RowScope, composer: Composer, changed: Int ->
          h.d(composer, "C913@45940L31:DriverScreens.kt#d4c8te")
          // Mask 17 tests bit 16 and bit 0. For example, changed = 16 gives false for the first
          // argument, while changed = 17 or 0 gives true.
          if (!composer.shouldExecute((changed and 17) != 16, changed and 1)) {
              composer.skipToGroupEnd()
              return@b
          }
          if (h.c()) {
              h.h(
                  -214885700,
                  changed, -1,
                  "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$DriverScreensKt.lambda\$-214885700.<anonymous> (DriverScreens.kt:913)",
              )
          }
          // Unlike the Cancel field below, the third argument carries ColorKt.getDanger() instead
          // of 0L, and the trailing ints differ from those of the plain texts.
          r0.b(
              "Log out",
              null,
              ColorKt.getDanger(),
              null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
              composer,
              390, 0, 262138,
          )
          if (h.c()) {
              h.g()
          }
      } as (RowScope, Composer, Int) -> Unit
  /**
   * This uses the same ignored RowScope and the same mask-17 check as the field above. Only the key
   * and the text differ.
   */
  internal val `lambda$_1162937666`: (
      RowScope,
      Composer,
      Int,
  ) -> Unit =
      b.b(-1162937666, false) { _: RowScope, composer: Composer, changed: Int ->
          h.d(composer, "C914@46037L14:DriverScreens.kt#d4c8te")
          if (!composer.shouldExecute((changed and 17) != 16, changed and 1)) {
              composer.skipToGroupEnd()
              return@b
          }
          if (h.c()) {
              h.h(
                  -1162937666,
                  changed, -1,
                  "com.example.mobileappwithcotlin.ui.screens.ComposableSingletons\$DriverScreensKt.lambda\$-1162937666.<anonymous> (DriverScreens.kt:914)",
              )
          }
          // Only the text is passed. Every other slot gets null, 0L, 0 or false, the same as the
          // two plain dialog strings above.
          r0.b(
              "Cancel",
              null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
              composer,
              6, 0, 262142,
          )
          if (h.c()) {
              h.g()
          }
      } as (RowScope, Composer, Int) -> Unit
}
