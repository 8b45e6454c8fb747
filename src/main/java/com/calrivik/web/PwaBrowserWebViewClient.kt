/*
 * Extends the shields client so that each finished page publishes its title into Compose state,
 * and any URL whose scheme is not a web scheme goes to App.openExternalUri, with loading in this
 * view as the fallback.
 */
package com.calrivik.web

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.compose.runtime.MutableState

import com.calrivik.web.shields.ShieldsContent
import com.calrivik.web.shields.ShieldsSettingsProvider
import com.calrivik.web.shields.ShieldsWebViewClient

class PwaBrowserWebViewClient(
    val ctx: Context,
    val currentTitleState: MutableState<String>,
    shieldsSettings: ShieldsSettingsProvider
) : ShieldsWebViewClient(ctx, shieldsSettings, ShieldsContent(0), ShieldsContent(19)) {

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // Writes the session's cookies to storage as soon as each page finishes.
        CookieManager.getInstance().flush()
        var title = view.title
        // A blank title counts as missing, so a title of "  " falls through to the URL.
        if (title != null && title.isBlank()) {
            title = null
        }
        // Prefer a non-blank page title, otherwise fall back to the URL.
        val shown = title ?: url ?: ""
        // When both title and URL are empty, the previous title stays shown.
        if (!shown.isBlank()) {
            currentTitleState.value = shown
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Returning false lets the WebView load URLs that have no scheme itself.
        val scheme = request.url.scheme ?: return false
        if (!setOf("http", "https", "about", "data", "blob", "javascript").contains(scheme)) {
            val urlString = request.url.toString()
            // The fallback loads the URL back into this same view.
            val fallback = PwaBrowserOpenUrlLambda(view, 0)
            return App.openExternalUri(ctx, urlString, fallback)
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
