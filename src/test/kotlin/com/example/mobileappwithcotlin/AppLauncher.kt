package com.example.mobileappwithcotlin

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import java.io.File
import kotlin.system.exitProcess
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app in its host: launches MainActivity under Robolectric, passes the splash and onboarding screens,
 * and writes what each screen shows under target/start/ (texts.txt, and a PNG of each screen where Robolectric's
 * native graphics can draw it). Run with `mvn -B test-compile exec:exec@start`; surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val out = File("target/start").apply { mkdirs() }
    private val texts = StringBuilder()

    @Test
    fun start() {
        record("splash")
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Get started")).fetchSemanticsNodes().isNotEmpty() }
        record("onboarding")
        rule.onNode(hasText("Get started")).performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Sign in")).fetchSemanticsNodes().isNotEmpty() }
        record("sign-in")
        File(out, "texts.txt").writeText(texts.toString())
        println(texts)
    }

    private fun record(screen: String) {
        rule.waitForIdle()
        val lines = mutableListOf<String>()
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { lines += it.text }
            node.children.forEach(::collect)
        }
        collect(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        texts.append("== $screen\n").append(lines.joinToString("\n")).append("\n")
        runCatching {
            rule.activityRule.scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                File(out, "$screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }.onFailure { texts.append("(no screenshot: $it)\n") }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
