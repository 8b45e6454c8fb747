/*
 * Shows the install-site dialog for the current tab and carries out the install. InstallDialog
 * keeps a PwaInfo for the tab's URL and fills in its manifest flag by running script in the
 * WebView. It then builds the dialog's body and confirm button from SharedComposable slots. The
 * caller's label state is shared by the dialog and installSite: a non-null value keeps the dialog
 * open, and installSite reads the typed name from it and then nulls it. installSite records the
 * site in the model, then asks the launcher to pin a shortcut that starts PwaActivity.
 */
package com.calrivik.web.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.webkit.WebView
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.calrivik.library.ui.slot
import com.calrivik.web.PwaActivity
import com.calrivik.web.SharedComposable
import com.calrivik.web.R
import com.calrivik.web.data.InstalledSite
import com.calrivik.web.util.BrowserTab
import com.calrivik.web.util.PwaInfo
import com.calrivik.web.util.WebViewModel

/** Installing the current site: its name, the shortcut's label (the text of [label]; null closes the dialog). */
@Composable
fun InstallDialog(model: WebViewModel, tab: BrowserTab, webView: WebView?, label: MutableState<String?>) {
    // Keyed on tab.url, so a navigation starts a fresh PwaInfo whose hasManifest is false until
    // the script below answers.
    val info = remember(tab.url) { mutableStateOf(PwaInfo(tab.url, tab.title, false)) }
    // Runs again whenever the WebView or URL changes; with no WebView the manifest flag stays
    // false.
    LaunchedEffect(webView, tab.url) {
        // The "!!" turns the query result into a boolean, so the JSON result string is exactly
        // "true" or "false" and a plain string comparison is enough.
        webView?.evaluateJavascript("!!document.querySelector('link[rel=\"manifest\"]')") { info.value = info.value.copy(hasManifest = it == "true") }
    }
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = { label.value = null },
        title = { Text("Install site") },
        text = { SharedComposable(info.value, label, webView?.title?.ifBlank { null } ?: tab.title).slot()?.invoke() },
        confirmButton = { SharedComposable(context, model, label, 20.toByte()).slot()?.invoke() },
        dismissButton = { TextButton({ label.value = null }) { Text("Cancel") } },
    )
}

/** Stores the active tab's site as installed and asks the launcher for a pinned shortcut that opens it standalone. */
fun installSite(context: Context, label: MutableState<*>, model: WebViewModel) {
    // With no active tab nothing is stored and the label is left as it was, so the dialog stays
    // open.
    val url = model.activeTab?.url ?: return
    val title = (label.value as? String)?.ifBlank { null } ?: url
    // The star-projected state can't be assigned, so it is cast first; setting null closes the
    // dialog.
    @Suppress("UNCHECKED_CAST")
    (label as MutableState<Any?>).value = null
    // The row is keyed by the URL's origin, so installing another page of the same site gives the
    // same origin key.
    model.installSite(InstalledSite(WebViewModel.originOf(url), url, title, System.currentTimeMillis()))
    // The URL is the shortcut id, so pinning the same URL twice reuses one id.
    val shortcut = ShortcutInfo.Builder(context, url).setShortLabel(title)
        .setIcon(Icon.createWithResource(context, R.drawable.ic_globe)).setIntent(PwaActivity.intent(context, url, title)).build()
    // If the platform returns no ShortcutManager, the site is still stored but no shortcut is
    // requested.
    context.getSystemService(ShortcutManager::class.java)?.requestPinShortcut(shortcut, null)
}
