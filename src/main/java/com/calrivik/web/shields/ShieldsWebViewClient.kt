/*
 * Applies the browser's shields to a WebView. effectiveShields merges a site override over the
 * global settings. ShieldsWebViewClient asks its provider for those merged settings per URL: it
 * blocks tracker subresources, rewrites http navigations to https and, when a page finishes, runs
 * the script a ShieldsContent builds. The tracker list, the cosmetic list and the farbling script
 * are read from /shields on the class path on first use and then kept.
 */
@file:JvmName("ShieldsEffective")
package com.calrivik.web.shields

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.calrivik.web.util.ShieldLevel
import com.calrivik.web.util.ShieldsSettings

import java.io.ByteArrayInputStream
import org.json.JSONObject

/**
 * The effective shields of a page: the site's override on top of the global settings. A null field
 * inherits; level OFF turns every protection off, otherwise each protection defaults to on.
 */
fun effectiveShields(global: ShieldsSettings, override: ShieldsSettings?): ShieldsSettings {
    // An override's level beats the global one; with neither set, the level is STANDARD.
    val level = override?.level ?: global.level ?: ShieldLevel.STANDARD
    val on = level != ShieldLevel.OFF
    // The page's own value beats the inherited one, and with neither set the protection is on. OFF
    // forces false regardless, so an override at OFF with blockTrackers true still gives false.
    fun pick(own: Boolean?, inherited: Boolean?) = on && (own ?: inherited ?: true)
    return ShieldsSettings(
        level = level,
        blockTrackers = pick(override?.blockTrackers, global.blockTrackers),
        cosmeticFiltering = pick(override?.cosmeticFiltering, global.cosmeticFiltering),
        fingerprintProtection = pick(override?.fingerprintProtection, global.fingerprintProtection),
        httpsUpgrade = pick(override?.httpsUpgrade, global.httpsUpgrade),
    )
}

/**
 * Blocks trackers, upgrades http navigations and injects the cosmetic filter and the farbling script,
 * each as the page's effective shields say. [shieldsSettings] gives those settings for a page URL;
 * [blockedResponse] answers a blocked request and [pageScript] builds the page-load script.
 */
open class ShieldsWebViewClient(
    ctx: Context,
    private val shieldsSettings: ShieldsSettingsProvider,
    private val blockedResponse: ShieldsContent,
    private val pageScript: ShieldsContent,
) : WebViewClient() {
    // The page whose settings apply to its subresource requests (these arrive off the main thread).
    @Volatile private var pageUrl: String? = null

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        if (url != null) pageUrl = url
    }

    override fun onPageFinished(view: WebView, url: String?) {
        // With a null url nothing runs. The provider is asked at finish time, so settings changed
        // during the load already count.
        val script = pageScript(shieldsSettings(url ?: return)) as String?
        if (script != null) view.evaluateJavascript(script, null)
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        // A main frame is never answered with the GIF; it only marks the page for what follows.
        if (request.isForMainFrame) {
            // The main-frame url is recorded before its subresources arrive, so those are judged
            // by the page's settings and not by their own host's.
            pageUrl = url
            return null
        }
        // Until a main frame is seen, a request falls back to the settings of its own url.
        val settings = shieldsSettings(pageUrl ?: url)
        if (settings.blockTrackers != true || !isTracker(request.url.host)) return null
        return blockedResponse(settings) as WebResourceResponse
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url
        // A redirect is left alone, so a site sending https back to http does not loop.
        if (request.isForMainFrame && !request.isRedirect && url.scheme == "http" &&
            shieldsSettings(url.toString()).httpsUpgrade == true) {
            // Only the scheme changes, and host, path and query are kept; returning true cancels
            // the http load.
            view.loadUrl(url.buildUpon().scheme("https").build().toString())
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    companion object {
        /** Tracker hosts and hidden element selectors, read once from the class path. */
        val trackers: Set<String> by lazy { lines("trackers.txt").map { it.lowercase() }.toSet() }
        val cosmetic: List<String> by lazy { lines("cosmetic.txt") }

        fun lines(name: String): List<String> =
            resource(name).lines().map { it.trim() }.filter { it.isNotEmpty() }

        /**
         * A missing resource makes getResourceAsStream return null, so the !! throws; the stream
         * is closed after reading.
         */
        fun resource(name: String): String =
            ShieldsWebViewClient::class.java.getResourceAsStream("/shields/$name")!!.use { it.readBytes().toString(Charsets.UTF_8) }

        /** A host is a tracker when it, or a parent domain of it, is on the list. */
        fun isTracker(host: String?): Boolean =
            generateSequence(host?.lowercase()) { it.substringAfter('.', "").ifEmpty { null } }.any { it in trackers }
    }
}

/** 0: the response for a blocked request, EMPTY_GIF as image/gif; 19: the page-load script for the settings, or null. */
class ShieldsContent(private val classId: Int) : (ShieldsSettings) -> Any? {
    /**
     * Every classId other than 0 builds the script. With neither protection on, the list is empty
     * and ifEmpty turns the resulting empty string into null, so nothing runs. With both on, the
     * cosmetic script comes first and a newline separates the two.
     */
    override fun invoke(settings: ShieldsSettings): Any? = when (classId) {
        0 -> WebResourceResponse("image/gif", null, ByteArrayInputStream(ShieldsWebViewClientKt.EMPTY_GIF))
        else -> listOfNotNull(
            if (settings.cosmeticFiltering == true) cosmeticScript() else null,
            if (settings.fingerprintProtection == true) {
                // Farbling is on, set to aggressive only at level AGGRESSIVE, with an empty
                // override map.
                farbleScript(FarblingConfig(true, settings.level == ShieldLevel.AGGRESSIVE, LinkedHashMap<String, Any?>()))
            } else null,
        ).joinToString("\n").ifEmpty { null }
    }

    private fun cosmeticScript(): String {
        // Each selector gets its own hiding rule: .a and #b give
        // .a{display:none!important}#b{display:none!important}.
        val css = ShieldsWebViewClient.cosmetic.joinToString("") { "$it{display:none!important}" }
        return "(function(){var s=document.createElement('style');s.textContent=" + ShieldsInjection.jsString(css) +
            ";(document.head||document.documentElement).appendChild(s);})();"
    }

    private fun farbleScript(config: FarblingConfig): String {
        // The farbling source is read once and cached in ShieldsInjection.farbleSource for later
        // pages.
        val source = ShieldsInjection.farbleSource
            ?: ShieldsWebViewClient.resource("farble.js").also { ShieldsInjection.farbleSource = it }
        val overrides = ShieldsInjection.jsString(JSONObject(config.overrides).toString())
        // window.__farble is assigned before the source text, so the config is in place when the
        // script runs; an empty overrides map serializes to {}.
        return "window.__farble={enabled:${config.enabled},aggressive:${config.aggressive},overrides:JSON.parse($overrides)};\n$source"
    }
}
