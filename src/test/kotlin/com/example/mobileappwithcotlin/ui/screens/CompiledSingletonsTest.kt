/*
 * Renders composable lambdas stored as fields of the `ComposableSingletons$AccountScreensKt`,
 * `ComposableSingletons$DriverScreensKt` and `ComposableSingletons$RideScreensKt` objects outside
 * their screens, and asserts the texts each one shows. The helpers take the fields as
 * Function<Unit>. plain and scoped cast them to composable function types, with no receiver or
 * with a layout scope as receiver. Dialog places five of them in the slots of an AlertDialog. The
 * second test wraps the lambdas in a Column next to a counter text, changes the counter to force a
 * recomposition, and checks the texts again.
 */
package com.example.mobileappwithcotlin.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CompiledSingletonsTest {
    @get:Rule
    val rule = createComposeRule()

    @Suppress("UNCHECKED_CAST")
    private fun Function<Unit>.plain() = this as @Composable () -> Unit

    @Suppress("UNCHECKED_CAST")
    private fun <S> Function<Unit>.scoped() = this as @Composable S.() -> Unit

    @Composable
    private fun Dialog(icon: Function<Unit>?, title: Function<Unit>, text: Function<Unit>?, confirm: Function<Unit>, dismiss: Function<Unit>) {
        AlertDialog(
            onDismissRequest = {},
            icon = icon?.plain(),
            title = title.plain(),
            text = text?.plain(),
            confirmButton = { Button(onClick = {}, content = confirm.scoped<RowScope>()) },
            dismissButton = { TextButton(onClick = {}, content = dismiss.scoped<RowScope>()) },
        )
    }

    @Test
    fun dialogsOfTheThreeObjectsShowTheirTexts() {
        // All three dialogs are composed at once, each built from the lambdas of one object.
        val account = `ComposableSingletons$AccountScreensKt`
        val driver = `ComposableSingletons$DriverScreensKt`
        val ride = `ComposableSingletons$RideScreensKt`
        rule.setContent {
            MaterialTheme {
                Dialog(account.`lambda$_635675458`, account.`lambda$_1109701441`, null, account.`lambda$_892184405`, account.`lambda$_1592709062`)
                Dialog(null, driver.`lambda$_679930045`, driver.`lambda$_1153956028`, driver.`lambda$_214885700`, driver.`lambda$_1162937666`)
                Dialog(null, ride.`lambda$1047930873`, ride.`lambda$_761972712`, ride.`lambda$_1715563616`, ride.`lambda$_1040403490`)
            }
        }
        // Text matching is exact, so "Cancel this ride?" does not count; exactly two nodes read
        // just "Cancel".
        rule.onAllNodesWithText("Cancel").assertCountEquals(2)
        for (text in listOf("Send emergency alert?", "Send SOS", "Log out?", "You'll need your credentials to sign back in.",
            "Log out", "Cancel this ride?", "Cancel ride", "Keep ride")) {
            rule.onNodeWithText(text).assertExists()
        }
    }

    @Test
    fun builtLayoutsAndBridgedComponentsShowTheirTexts() {
        val account = `ComposableSingletons$AccountScreensKt`
        // The Text below reads this state, so changing round recomposes the Column around the
        // lambdas.
        var round by mutableStateOf(0)
        rule.setContent {
            MaterialTheme {
                Column {
                    Text("Round $round")
                    // Lambdas without a receiver are invoked directly. Scoped ones get the
                    // Column's scope as this.
                    account.`lambda$_331843192`.plain()()
                    account.`lambda$1289666689`.scoped<ColumnScope>()(this)
                    account.`lambda$_210124452`.scoped<ColumnScope>()(this)
                    `ComposableSingletons$RideScreensKt`.`lambda$360401699`.plain()()
                    // The RowScope lambda needs a Row to supply its receiver, and the
                    // LazyItemScope one goes in as a lazy item's content.
                    Row { account.`lambda$_751641848`.scoped<RowScope>()(this) }
                    LazyColumn { item(content = account.`lambda$2093754574`.scoped<LazyItemScope>()) }
                }
            }
        }
        val texts = listOf("Tap for help", "Every Copain is verified", "24/7 safety response team", "Chat with us", "SOS", "Online", "typing\u2026")
        texts.forEach { rule.onNodeWithText(it).assertExists() }
        // A recomposition around them re-runs or skips each lambda and keeps what it built.
        round = 1
        // Waiting for the new counter text confirms the recomposition happened before the texts
        // are checked again.
        rule.onNodeWithText("Round 1").assertExists()
        texts.forEach { rule.onNodeWithText(it).assertExists() }
    }
}
