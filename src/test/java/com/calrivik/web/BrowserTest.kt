/*
 * Drives MainActivity end to end under Robolectric through Compose semantics and checks the
 * WebViewModel and the shadow WebView. The top-level helpers launch the activity on a fresh
 * database, reach the running activity, its "main" WebViewModel and the first WebView in the view
 * tree, and deliver later intents to the same instance. Each test launches the activity, acts on
 * text nodes or on the omnibox (the node with a set-text action), and then asserts on model state
 * or on what the WebView loaded. until idles the main looper inside waitUntil because
 * database-backed lists update asynchronously, while waitForIdle is enough where only Compose has
 * to settle.
 */
package com.calrivik.web

import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.WebView
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.calrivik.web.data.WebDatabase
import com.calrivik.web.util.SearchEngine
import com.calrivik.web.util.SitePermissionType
import com.calrivik.web.util.WebViewModel
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// MainActivity as the system starts it, on a fresh database (WebDatabase keeps a static instance).
internal fun launch(action: String = Intent.ACTION_MAIN, url: String? = null): ActivityScenario<MainActivity> {
    // Nulls the static field through reflection before every launch, so rows written by an earlier
    // test in the same JVM do not carry over. The field must keep the name "instance", or
    // getDeclaredField throws NoSuchFieldException.
    WebDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    // A null url gives an intent with no data, so launch() sends a plain ACTION_MAIN, while
    // launch(ACTION_VIEW, A) carries A as its data URI.
    return ActivityScenario.launch(Intent(action, url?.let(Uri::parse), ApplicationProvider.getApplicationContext(), MainActivity::class.java))
}

/**
 * onActivity runs the block on the main thread and returns only after it has run, so the lateinit
 * is always set before it is read.
 */
internal val ActivityScenario<MainActivity>.activity: MainActivity get() { lateinit var a: MainActivity; onActivity { a = it }; return a }
/**
 * The cast throws if no ViewModel is stored under "main" or if it is of another type.
 */
internal val ActivityScenario<MainActivity>.model get() = activity.viewModelStore["main"] as WebViewModel
/**
 * The !! throws when no WebView is attached at that moment.
 */
internal val ActivityScenario<MainActivity>.webView get() = activity.window.decorView.find()!!
/**
 * Depth-first search that visits children in index order and returns the first WebView it meets.
 */
private fun View.find(): WebView? =
    this as? WebView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find() } }
/**
 * Hands the intent to the running activity instead of starting a new one, as the system does when
 * the activity is brought back with a new intent.
 */
private fun ActivityScenario<MainActivity>.newIntent(action: String, url: String? = null) =
    InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, Intent(action, url?.let(Uri::parse)))

internal fun ComposeTestRule.click(text: String) = onNodeWithText(text).performClick()
/**
 * Robolectric's main looper is paused, so each poll idles it first to let posted main-thread work
 * run before the condition is read. It gives up with a timeout after 5000 ms.
 */
internal fun ComposeTestRule.until(condition: () -> Boolean) = waitUntil(5000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

private const val A = "https://example.com/a"
private const val B = "https://b.example/"

@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * Identifies the omnibox as the single node that accepts text input, so the lookup fails if a
     * second text field is on screen.
     */
    private val omnibox get() = rule.onNode(hasSetTextAction())

    /**
     * Clearing first keeps earlier text out of the submission, and the IME action stands in for
     * pressing Go on the keyboard.
     */
    private fun submit(text: String) {
        omnibox.performTextClearance()
        omnibox.performTextInput(text)
        omnibox.performImeAction()
        rule.waitForIdle()
    }

    /**
     * Checks that a VIEW intent opens exactly one tab even across recreation, that adding the same
     * bookmark twice stores two rows, and that a later VIEW intent appends a second tab after the
     * first.
     */
    @Test fun viewUrlsOpenTabsOnceAndMenuBookmarks() {
        val s = launch(ACTION_VIEW, A)
        val m = s.model
        rule.waitForIdle()
        // The recreated activity gets the same launch intent again, and tabs must still be [A], so
        // that intent is not applied a second time.
        s.recreate()
        rule.waitForIdle()
        assertEquals(listOf(A), m.tabs.map { it.url })
        assertEquals(A, shadowOf(s.webView).lastLoadedUrl)
        assertEquals(A, m.searchDraft)
        repeat(2) { rule.click("More"); rule.click("Add bookmark") }
        // Bookmarks are written asynchronously, so this polls for them instead of asserting at
        // once.
        rule.until { m.bookmarks.value.count { it.url == A } == 2 }
        s.newIntent(ACTION_VIEW, B)
        rule.waitForIdle()
        assertEquals(listOf(A, B), m.tabs.map { it.url })
        rule.click("New tab") // the start page lists both bookmarks of A
        rule.waitForIdle()
        assertEquals("", m.searchDraft)
        // Takes the third "Close" node in semantics order and scrolls to it first, because it can
        // lie outside the visible area. After closing it, the draft must show B's URL.
        rule.onAllNodesWithText("Close")[2].performScrollTo().performClick()
        rule.waitForIdle()
        assertEquals(B, m.searchDraft)
    }

    /**
     * Checks that the preferences intent puts Settings above Browser, that recreation keeps that
     * stack, that a repeated preferences intent does not stack Settings twice, and that a VIEW
     * intent collapses the stack to Browser.
     */
    @Test fun preferencesIntentShowsSettingsOnTop() {
        val s = launch(Intent.ACTION_APPLICATION_PREFERENCES)
        rule.onNodeWithText("Desktop mode").assertExists()
        s.recreate()
        rule.waitForIdle()
        // The backend is captured once and read again below, so these checks rely on the back
        // stack keeping the same backend list.
        val stack = s.model.backStack.backend
        assertEquals(listOf(Route.Browser, Route.Settings), stack.toList())
        rule.click("Back")
        s.newIntent(Intent.ACTION_APPLICATION_PREFERENCES)
        rule.onNodeWithText("Desktop mode").assertExists()
        assertEquals(2, stack.size)
        s.newIntent(ACTION_VIEW, B) // a link shows the browser with its tab
        rule.waitForIdle()
        assertEquals(listOf(Route.Browser), stack.toList())
    }

    @Test fun omniboxLoadsAddressesAndSearchesWords() {
        val s = launch()
        val m = s.model
        submit("   ")
        assertTrue(m.tabs.isEmpty())
        assertEquals("   ", m.searchDraft)
        submit("example.com")
        val web = s.webView
        assertEquals("https://example.com", shadowOf(web).lastLoadedUrl)
        shadowOf(web).webViewClient.doUpdateVisitedHistory(web, "https://example.com/", false)
        rule.until { m.history.value.any { it.url == "https://example.com/" } }
        // Set directly on the model, not through the settings screen.
        m.searchEngine = SearchEngine.BING
        submit("red cats")
        assertEquals("https://www.bing.com/search?q=red+cats", shadowOf(s.webView).lastLoadedUrl)
    }

    /**
     * Checks that the first camera request shows a prompt, that Allow grants video capture and
     * stores the answer for the origin, and that a second request is granted with no prompt.
     */
    @Test fun cameraAnswerIsAskedOnceAndRemembered() {
        val s = launch(ACTION_VIEW, "https://cam.example/")
        rule.waitForIdle()
        val chrome = shadowOf(s.webView).webChromeClient
        val first = Request().also(chrome::onPermissionRequest)
        rule.onNodeWithText("Camera").assertExists()
        rule.click("Allow")
        assertArrayEquals(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), first.granted)
        rule.until { s.model.rememberedPermission("https://cam.example", SitePermissionType.CAMERA) == true }
        val second = Request().also(chrome::onPermissionRequest)
        rule.onNodeWithText("Allow").assertDoesNotExist()
        assertArrayEquals(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), second.granted)
    }

    /**
     * A minimal request that records its outcome: granted stays null while unanswered, becomes an
     * empty array on deny, and holds the granted resources otherwise.
     */
    private class Request : PermissionRequest() {
        var granted: Array<String>? = null
        override fun getOrigin() = Uri.parse("https://cam.example/")
        override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
        override fun grant(resources: Array<String>) { granted = resources }
        override fun deny() { granted = emptyArray() }
    }
}
