package com.calrivik.web

import android.Manifest.permission.*
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.*
import android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calrivik.web.data.InstalledSite
import com.calrivik.web.data.WebDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PwaTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var act: PwaActivity
    /**
     * It searches again on each access, so a replaced WebView is always picked up.
     */
    private val web get() = find(act.window.decorView)!!
    private val chrome get() = web.webChromeClient!!

    private fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull(::find)
    private fun menu(item: String) = rule.onNodeWithText("More").performClick().let { rule.onNodeWithText(item).performClick() }
    /**
     * Polls for up to 5000 ms until at least one node shows the text. Unlike assertExists, it
     * tolerates several matching nodes.
     */
    private fun shown(text: String) = rule.waitUntil(5000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    private fun pwa() {
        // act is set synchronously inside onActivity, so it is ready before the wait.
        ActivityScenario.launch<PwaActivity>(PwaActivity.intent(app, "https://p.dev/", "Pea")).onActivity { act = it }
        rule.waitForIdle()
    }
    /**
     * Maps true to 0 and false to -1, the values of PackageManager.PERMISSION_GRANTED and
     * PERMISSION_DENIED. The flags must follow the order of requestedPermissions: for example,
     * answer(false, false) answers fine and then coarse location.
     */
    private fun answer(vararg grants: Boolean) = shadowOf(act).lastRequestedPermission.let { r ->
        act.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, grants.map { if (it) 0 else -1 }.toIntArray())
    }

    /**
     * Loads example.com, installs it under a custom name, and checks the pinned shortcut and the
     * Installed sites list.
     */
    @Test fun installAddsSiteAndPinsShortcut() {
        ActivityScenario.launch(MainActivity::class.java)
        rule.onNode(hasSetTextAction()).performTextInput("example.com")
        rule.onNodeWithText("Search").performClick()
        menu("Install site")
        rule.onNodeWithText("Shortcut name").performTextReplacement("Example")
        rule.onNodeWithText("Install").performClick()
        // single() fails unless exactly one shortcut is pinned. The shortcut's data is the origin
        // with no trailing slash.
        val pin = app.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts.single()
        assertEquals(listOf("Example", "https://example.com"), listOf(pin.shortLabel, pin.intent!!.dataString))
        menu("Installed sites")
        shown("Example")
    }

    @Test fun installedSiteOpensStandalone() {
        // Stores the installed site directly through the DAO, with its origin, its start URL and
        // its title "Bee".
        runBlocking { WebDatabase.get(app).installedSiteDao().upsert(InstalledSite("https://b.org", "https://b.org/app", "Bee", 0)) }
        ActivityScenario.launch(MainActivity::class.java)
        menu("Installed sites")
        shown("Bee")
        rule.onNodeWithText("Bee").performClick()
        // nextStartedActivity removes the intent it returns from Robolectric's record. The intent
        // must name PwaActivity, carry the start URL as its data and the title as EXTRA_TITLE.
        val i = shadowOf(app).nextStartedActivity
        assertEquals(listOf(PwaActivity::class.java.name, "https://b.org/app", "Bee"),
            listOf(i.component?.className, i.dataString, i.getStringExtra(PwaActivity.EXTRA_TITLE)))
    }

    @Test fun pageTitleUpdatesTopBar() {
        pwa()
        rule.onNodeWithText("Pea").assertExists()
        chrome.onReceivedTitle(web, "New title")
        rule.onNodeWithText("New title").assertExists()
    }

    /**
     * Checks that a mailto link is handed to an outside activity, and that with activity checking
     * on, an intent URL is loaded in the WebView instead. The client claims both navigations by
     * returning true.
     */
    @Test fun otherSchemesOpenOutsideElseLoadInView() {
        pwa()
        fun go(url: String) = assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }))
        go("mailto:a@b.c")
        assertEquals("mailto:a@b.c", shadowOf(app).nextStartedActivity.dataString)
        // From here on, starting an intent that no registered activity resolves throws
        // ActivityNotFoundException instead of being silently recorded.
        shadowOf(app).checkActivities(true)
        val inside = "intent://x#Intent;scheme=zz;component=com.calrivik.web/.MainActivity;end"
        go(inside)
        assertEquals(inside, shadowOf(web).lastLoadedUrl)
    }

    /**
     * The first prompt asks for both location permissions, and denying them answers false. Even
     * once fine location is held, the next prompt still waits for the in-app dialog, so got stays
     * [false] until Allow adds true.
     */
    @Test fun geolocationAskedEvenWhenHeld() {
        pwa()
        val got = mutableListOf<Boolean>()
        val cb = GeolocationPermissions.Callback { _, allow, _ -> got += allow }
        chrome.onGeolocationPermissionsShowPrompt("https://p.dev", cb)
        assertEquals(listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), shadowOf(act).lastRequestedPermission.requestedPermissions.toList())
        answer(false, false)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        chrome.onGeolocationPermissionsShowPrompt("https://p.dev", cb)
        assertEquals(listOf(false), got)
        rule.onNodeWithText("Allow").performClick()
        assertEquals(listOf(false, true), got)
    }

    /**
     * Records how the request was answered: null while unanswered, the granted resources as a
     * list, or "denied".
     */
    class Req : PermissionRequest() {
        var result: Any? = null
        override fun getOrigin(): Uri = Uri.parse("https://p.dev")
        override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
        override fun grant(r: Array<String>) { result = r.toList() }
        override fun deny() { result = "denied" }
    }

    /**
     * Without the OS permission, each web request triggers a runtime request for CAMERA and
     * follows its result. Once CAMERA is held, the activity asks the user in-app instead, and the
     * request stays unanswered until Deny.
     */
    @Test fun cameraRequestFollowsPermissionResultAndUser() {
        pwa()
        val (yes, no) = Req() to Req()
        chrome.onPermissionRequest(yes)
        assertEquals(listOf(CAMERA), shadowOf(act).lastRequestedPermission.requestedPermissions.toList())
        answer(true)
        chrome.onPermissionRequest(no)
        answer(false)
        assertEquals(listOf(listOf(RESOURCE_VIDEO_CAPTURE), "denied"), listOf(yes.result, no.result))
        shadowOf(app).grantPermissions(CAMERA)
        val held = Req().also(chrome::onPermissionRequest)
        rule.onNodeWithText("https://p.dev wants to use your camera").assertExists()
        assertNull(held.result)
        rule.onNodeWithText("Deny").performClick()
        assertEquals("denied", held.result)
    }

    /**
     * Returning true means the chooser has taken the callback. The activity sends
     * ACTION_OPEN_DOCUMENT even though createIntent returns an empty Intent, so it builds its own
     * picker intent. The picked data URI comes back as a one-element list.
     */
    @Test fun fileChooserDeliversPickedFile() {
        pwa()
        var got: List<Uri>? = null
        assertTrue(chrome.onShowFileChooser(web, { got = it?.toList() }, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        }))
        val sent = shadowOf(act).peekNextStartedActivityForResult().intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, sent.action)
        val uri = Uri.parse("content://docs/1")
        // Delivers the result to the activity as if the picker had returned with this URI.
        shadowOf(act).receiveResult(sent, Activity.RESULT_OK, Intent().setData(uri))
        assertEquals(listOf(uri), got)
    }
}
