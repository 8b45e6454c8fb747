/*
 * Sets up a window's UI with the main window's view-model factory and feeds AppRoot a pending http
 * or https address taken from VIEW intents. The address lives in snapshot state, so setting or
 * clearing it recomposes the content.
 */
package com.calrivik.web

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.calrivik.web.data.WebDatabase

/** The browser window. A VIEW intent's web address opens in a new tab; the app-preferences intent opens Settings. */
class MainActivity : ComponentActivity() {
    private var pendingExternalUrl by mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh creation reads the launch intent. After recreation the pending URL starts
        // null, so the launch URL is not opened again.
        if (savedInstanceState == null) pendingExternalUrl = externalUrl(intent)
        val factory = WebDatabase.get(this).factory(applicationContext, "main", false)
        setContent { App.AppRoot(factory, pendingExternalUrl ?: "", { pendingExternalUrl = null }, currentComposer, 0) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // An intent without an http or https VIEW address leaves any pending URL as it is.
        externalUrl(intent)?.let { pendingExternalUrl = it }
    }

    /**
     * For example, a VIEW intent whose data has a mailto scheme, or a non-VIEW intent, gives null.
     */
    private fun externalUrl(intent: Intent): String? =
        intent.data?.takeIf { intent.action == Intent.ACTION_VIEW && (it.scheme == "http" || it.scheme == "https") }?.toString()
}
