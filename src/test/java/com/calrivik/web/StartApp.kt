/*
 * Runs the app once under Robolectric, choosing MainActivity or PwaActivity from system
 * properties. It waits for Compose to settle, prints every text node on screen, and saves a PNG of
 * the root to target/screenshot.png. Native graphics mode gives captureToImage real pixels to
 * write.
 */
package com.calrivik.web

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app under Robolectric (not a test: the README's start command runs it): MainActivity, with
 * -Durl=… as a VIEW intent, or PwaActivity for -Dpwa=…; prints the texts on screen and writes a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // A blank property counts as absent, so -Durl= with no value gives a plain launch.
        val url = System.getProperty("url")?.ifBlank { null }
        val pwa = System.getProperty("pwa")?.ifBlank { null }
        // pwa wins over url when both are set, and its value serves as both the page URL and the
        // title.
        val intent = if (pwa != null) PwaActivity.intent(context, pwa, pwa)
        else Intent(context, MainActivity::class.java).apply { if (url != null) setAction(Intent.ACTION_VIEW).setData(Uri.parse(url)) }
        ActivityScenario.launch<android.app.Activity>(intent).use {
            rule.waitForIdle()
            // Reads the unmerged tree so that texts merged into a parent, such as a button's
            // label, are still listed one by one. Each node can hold several strings, and these
            // are joined with spaces.
            val texts = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true).fetchSemanticsNodes()
            println("Screen of ${if (pwa != null) "PwaActivity" else "MainActivity"}:")
            texts.forEach { node -> println("  " + node.config[SemanticsProperties.Text].joinToString(" ")) }
            // The path is relative to the working directory. If target/ is missing, outputStream
            // throws FileNotFoundException.
            val file = File("target/screenshot.png").absoluteFile
            // PNG is lossless, so the quality value 100 has no effect.
            file.outputStream().use { rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: $file")
        }
    }
}
