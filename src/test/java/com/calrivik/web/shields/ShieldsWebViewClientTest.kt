/*
 * Tests ShieldsWebViewClient against a WebViewModel on an in-memory Room database. The client
 * reads its settings through ShieldsSettingsProvider(model), so a test changes shields by writing
 * model.shieldOverrides or model.shieldsLevel and then calls the client's callbacks directly. A
 * blocked subresource gets an image/gif response. A request that is let through gets null, which
 * leaves the WebView to load it normally.
 */
package com.calrivik.web.shields

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.calrivik.web.data.WebDatabase
import com.calrivik.web.util.ShieldLevel
import com.calrivik.web.util.ShieldsSettings
import com.calrivik.web.util.WebViewModel
import kotlinx.coroutines.job
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShieldsWebViewClientTest {
    private val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * Room otherwise rejects queries on the main thread, where Robolectric runs these tests.
     */
    private val db = Room.inMemoryDatabaseBuilder(ctx, WebDatabase::class.java).allowMainThreadQueries().build()
    private val model = db.factory(ctx, "w1", false, emptyList()).create(WebViewModel::class.java) as WebViewModel
    private val client = ShieldsWebViewClient(ctx, ShieldsSettingsProvider(model),
        ShieldsContent(0), ShieldsContent(19))
    private val view = WebView(ctx)
    private val site = "https://site.example"

    init {
        // The model's first shield load (on IO) clears the override map: it ends before a test sets one.
        val firstLoad = model.viewModelScope.coroutineContext.job.children.first()
        while (!firstLoad.isCompleted) shadowOf(Looper.getMainLooper()).idle()
    }

    @After fun closeDb() = db.close()

    private fun req(url: String, main: Boolean = false) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = main
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** Opens the site's page, then asks for one subresource from it. */
    private fun load(url: String) = client.run {
        // The main-frame response is ignored; the request only sets the page whose settings judge
        // the next request.
        shouldInterceptRequest(view, req("$site/", true))
        shouldInterceptRequest(view, req(url))
    }

    /**
     * A subdomain of doubleclick.net is blocked, while an unrelated CDN script passes. A
     * main-frame request is never intercepted, even for a tracker host.
     */
    @Test fun trackerGetsGifOthersPassMainFrameNever() {
        val blocked = load("https://stats.g.doubleclick.net/pixel")!!
        assertEquals("image/gif", blocked.mimeType)
        assertArrayEquals(ShieldsWebViewClientKt.EMPTY_GIF, blocked.data.readBytes())
        assertNull(load("https://cdn.example.org/app.js"))
        assertNull(client.shouldInterceptRequest(view, req("https://doubleclick.net/", true)))
    }

    @Test fun siteOverrideLetsTrackerThrough() {
        // The override is keyed by the page's origin, with no trailing slash, not by the tracker's
        // host.
        model.shieldOverrides[site] = ShieldsSettings(blockTrackers = false)
        assertNull(load("https://doubleclick.net/pixel"))
    }

    @Test fun levelOffPassesEverything() {
        model.shieldsLevel = ShieldLevel.OFF
        assertNull(load("https://doubleclick.net/pixel"))
    }

    /**
     * An http main-frame load is redirected to https, and the method returns true. An override
     * stored under the http origin turns this off: the method returns false and loads nothing new,
     * so lastLoadedUrl stays at /a.
     */
    @Test fun httpUpgradedUnlessOverrideTurnsItOff() {
        assertTrue(client.shouldOverrideUrlLoading(view, req("http://site.example/a", true)))
        assertEquals("https://site.example/a", shadowOf(view).lastLoadedUrl)
        model.shieldOverrides["http://site.example"] = ShieldsSettings(httpsUpgrade = false)
        assertFalse(client.shouldOverrideUrlLoading(view, req("http://site.example/b", true)))
        assertEquals("https://site.example/a", shadowOf(view).lastLoadedUrl)
    }

    /**
     * onPageFinished evaluates a script holding window.__farble. At Aggressive it carries enabled
     * and aggressive as true and an empty overrides object, plus a display:none rule. With
     * fingerprint protection and cosmetic filtering both off, no script is evaluated.
     */
    @Test fun farblingScriptCarriesSiteConfigAndIsAbsentWhenOff() {
        model.shieldOverrides[site] = ShieldsSettings(level = ShieldLevel.AGGRESSIVE)
        client.onPageFinished(view, "$site/")
        val js = shadowOf(view).lastEvaluatedJavascript
        // js is also the failure message, so a mismatch prints the whole script.
        assertTrue(js, js.contains("window.__farble={enabled:true,aggressive:true,overrides:JSON.parse(\"{}\")}"))
        assertTrue(js.contains("{display:none!important}"))
        model.shieldOverrides[site] = ShieldsSettings(fingerprintProtection = false, cosmeticFiltering = false)
        // A fresh WebView, so a script evaluated on the first view cannot satisfy the null check.
        val other = WebView(ctx)
        client.onPageFinished(other, "$site/")
        assertNull(shadowOf(other).lastEvaluatedJavascript)
    }
}
