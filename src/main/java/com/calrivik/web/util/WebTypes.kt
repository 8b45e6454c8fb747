/*
 * Holds the value types and enums shared by the browser's model and pages: shield levels and
 * settings, tabs, site info, search engines and cache modes.
 */
package com.calrivik.web.util

import android.webkit.WebSettings
import java.util.UUID

/**
 * Declaration order is the order of the radio rows on the Shields page.
 */
enum class ShieldLevel { OFF, STANDARD, AGGRESSIVE }

/** Shield settings; a null field inherits the global value (the global settings give the level). */
data class ShieldsSettings(
    val level: ShieldLevel? = null,
    val blockTrackers: Boolean? = null,
    val cosmeticFiltering: Boolean? = null,
    val fingerprintProtection: Boolean? = null,
    val httpsUpgrade: Boolean? = null,
)

/** The permission kinds a page asks for are the site permission types. */
typealias WebPermissionKind = SitePermissionType

/**
 * Each tab gets a random UUID, so two tabs with the same URL stay separate; the title starts as
 * the URL until a real one arrives.
 */
data class BrowserTab(val id: String = UUID.randomUUID().toString(), val url: String, val title: String = url)

/** What the browser knows of a site it may install: hasManifest when the page links a web manifest. */
data class PwaInfo(val url: String, val title: String, val hasManifest: Boolean)

/**
 * Each queryUrl ends in its query parameter, so addressFor only has to append the encoded text.
 */
enum class SearchEngine(val displayName: String, val queryUrl: String) {
    DUCKDUCKGO("DuckDuckGo", "https://duckduckgo.com/?q="),
    GOOGLE("Google", "https://www.google.com/search?q="),
    BING("Bing", "https://www.bing.com/search?q="),
}

/**
 * Each mode carries its UI text and the WebSettings cache constant it applies.
 */
enum class CacheMode(val title: String, val description: String, val webSettingsMode: Int) {
    DEFAULT("Default", "use cached pages while they are valid", WebSettings.LOAD_DEFAULT),
    PREFER_CACHE("Prefer cache", "use cached pages even when expired", WebSettings.LOAD_CACHE_ELSE_NETWORK),
    NO_CACHE("No cache", "always load from the network", WebSettings.LOAD_NO_CACHE),
}
