/*
 * Builds the browser's main screen: a tab strip, a row with back, forward, omnibox and menu, and
 * below them the start page or a WebView for the active tab. The WebView gets a
 * ShieldsWebViewClient tied to the model's shield settings and a BrowserChromeClient. That client
 * answers camera, microphone and location requests from remembered site permissions or queues a
 * prompt, which PromptSheets draws as bottom sheets. Downloads go to the system DownloadManager
 * and are recorded in the model. The model is the shared state: it is read on each composition,
 * and callbacks write back to it.
 */
package com.calrivik.web.ui

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.calrivik.library.ui.PageLabel
import com.calrivik.library.ui.slot
import com.calrivik.library.util.NavBackStack
import com.calrivik.web.MainScreenParts
import com.calrivik.web.Route
import com.calrivik.web.SharedCallback
import com.calrivik.web.SharedComposable
import com.calrivik.web.shields.ShieldsContent
import com.calrivik.web.shields.ShieldsSettingsProvider
import com.calrivik.web.shields.ShieldsWebViewClient
import com.calrivik.web.util.BrowserTab
import com.calrivik.web.util.ShieldLevel
import com.calrivik.web.util.ShieldsSettings
import com.calrivik.web.util.SitePermissionType
import com.calrivik.web.util.WebViewModel
import com.calrivik.web.util.addDownload
import com.calrivik.web.util.setPendingPermissionPrompt
import com.calrivik.web.util.setPendingPrompt

/**
 * The order here is the menu's order; each entry closes the menu and pushes its route.
 */
private val menuRoutes = listOf(
    "History" to Route.History, "Bookmarks" to Route.Bookmarks, "Downloads" to Route.Downloads, "Settings" to Route.Settings,
    "Site data" to Route.SiteData, "Installed sites" to Route.InstalledSites, "Shields" to Route.Shields,
)

/** The browser: tabs, the omnibox, the active tab's page (or the start page) and the menu. */
@Composable
fun BrowserPage(model: WebViewModel, stack: NavBackStack) {
    val tab = model.activeTab
    // Holds the live WebView used for back, forward and page titles. The factory sets it and the
    // start page clears it, so those actions do nothing without a page.
    val webView = remember { mutableStateOf<WebView?>(null) }
    var menuOpen by remember { mutableStateOf(false) }
    // When not null, InstallDialog is shown; it holds the title captured when Install site was
    // chosen.
    val installLabel = remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current
    val focusOwner = LocalFocusManager.current as FocusOwner
    // Remembered per model, so the IME Go action and the submit button share one callback; both
    // call it with null.
    val submit = remember(model) { SharedCallback(model, focusOwner, 18) }
    // The omnibox shows the active tab's address (a new tab's is blank) unless the user is typing in it.
    LaunchedEffect(tab?.id) { if (!model.omniboxFocused) model.searchDraft = tab?.url.orEmpty() }
    Column(Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            LazyRow(Modifier.weight(1f)) {
                // Keyed by tab id, so each row keeps its identity when tabs open or close.
                items(model.tabs, key = { it.id }) { t ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        TextButton({ model.switchTab(t.id) }) { Text(t.title.ifBlank { "New tab" }, maxLines = 1) }
                        IconButton({ model.closeTab(t.id) }) { PageLabel(20).slot()?.invoke() }
                    }
                }
            }
            MainScreenParts(model).iconButton()
        }
        Row(Modifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton({ webView.value?.goBack() }) { PageLabel(24).slot()?.invoke() }
            IconButton({ webView.value?.goForward() }) { PageLabel(25).slot()?.invoke() }
            // The focus flag set here keeps the tab-change effect from overwriting text the user
            // is typing.
            OutlinedTextField(
                model.searchDraft, { model.searchDraft = it },
                Modifier.weight(1f).onFocusChanged { model.omniboxFocused = it.isFocused },
                label = PageLabel(27).slot(), placeholder = PageLabel(21).slot(), singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Go), keyboardActions = KeyboardActions { submit(null) },
            )
            IconButton({ submit(null) }) { PageLabel(28).slot()?.invoke() }
            Box {
                IconButton({ menuOpen = true }) { PageLabel(26).slot()?.invoke() }
                DropdownMenu(menuOpen, { menuOpen = false }) {
                    if (tab != null && tab.url.isNotBlank()) {
                        DropdownMenuItem({ Text("Add bookmark") }, {
                            menuOpen = false
                            // Prefers the WebView's title and falls back to the tab's when that is
                            // null or blank.
                            model.addBookmark(tab.url, webView.value?.title?.ifBlank { null } ?: tab.title)
                        })
                        DropdownMenuItem({ PageLabel(29).slot()?.invoke() }, {
                            menuOpen = false
                            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, tab.url)
                            // FLAG_ACTIVITY_NEW_TASK lets the chooser start even from a context
                            // that is not an Activity.
                            context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        })
                        // Here only a null WebView title falls back to the tab's; a blank one is
                        // kept.
                        DropdownMenuItem({ Text("Install site") }, { menuOpen = false; installLabel.value = webView.value?.title ?: tab.title })
                        val site = WebViewModel.originOf(tab.url)
                        // Only an override at level OFF counts as off; no override, or one at any
                        // other level, offers to turn shields off.
                        val shieldsOff = model.shieldOverrides[site]?.level == ShieldLevel.OFF
                        DropdownMenuItem({ Text(if (shieldsOff) "Shields on for this site" else "Shields off for this site") }, {
                            menuOpen = false
                            // Turning shields back on stores an all-null override, which
                            // effectiveShields treats as inheriting every global value.
                            model.setShieldOverride(site, if (shieldsOff) ShieldsSettings() else ShieldsSettings(level = ShieldLevel.OFF))
                        })
                    }
                    for ((label, route) in menuRoutes) DropdownMenuItem({ Text(label) }, { menuOpen = false; stack.add(route) })
                }
            }
        }
        // With no active tab or a blank address, the start page is shown and the WebView reference
        // is dropped.
        if (tab == null || tab.url.isBlank()) {
            webView.value = null
            StartPage(model)
        } else key(tab.id) {
            BrowserWebView(model, tab, webView)
        }
    }
    if (installLabel.value != null && tab != null) InstallDialog(model, tab, webView.value, installLabel)
}

@Composable
private fun StartPage(model: WebViewModel) {
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        PageLabel(22).slot()?.invoke()
        // Remembered per model, so the same lambda is reused across recompositions; it expects a
        // Bookmark and opens its url in the active tab.
        val onSelect = remember(model) { { bookmark: Any? -> model.navigateActiveTab((bookmark as com.calrivik.web.data.Bookmark).url) } }
        @Suppress("UNCHECKED_CAST")
        LazyColumn(content = SharedCallback(model.bookmarks.value, onSelect, 15) as LazyListScope.() -> Unit)
    }
}

@SuppressLint("SetJavaScriptEnabled")
@Composable
private fun BrowserWebView(model: WebViewModel, tab: BrowserTab, webView: androidx.compose.runtime.MutableState<WebView?>) {
    // Remembered per tab id, so the client built once in factory keeps calling this tab's
    // callback.
    val onUrlChange = remember(tab.id) { SharedCallback(tab, model, 17) }
    // update runs after factory and again whenever a model value it reads changes. It reapplies
    // JavaScript, cache mode, user agent and third-party cookie policy, and a null user agent
    // restores WebView's default. It loads tab.url only when the view shows some other address, so
    // a recomposition for an unrelated change does not reload the page.
    AndroidView(
        factory = { ctx ->
            WebView(ctx).apply {
                // The provider reads the model live, so shield changes reach requests without a
                // new WebView; ShieldsContent 0 answers blocked requests and 19 builds the page
                // script.
                webViewClient = object : ShieldsWebViewClient(ctx, ShieldsSettingsProvider(model),
                    ShieldsContent(0), ShieldsContent(19)) {
                    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                        // Reloads are skipped, so only new navigations report their address.
                        if (!isReload) onUrlChange(url)
                    }
                }
                webChromeClient = BrowserChromeClient(model)
                setDownloadListener { url, _, disposition, mime, length -> download(ctx, model, url, disposition, mime, length) }
                webView.value = this
            }
        },
        modifier = Modifier.fillMaxSize(),
        // A WebView that leaves (another tab, another page) is destroyed, so its page stops running.
        onRelease = { it.destroy() },
        update = { view ->
            view.settings.javaScriptEnabled = model.jsEnabled
            view.settings.cacheMode = model.cacheMode.webSettingsMode
            view.settings.userAgentString = if (model.desktopMode) DESKTOP_USER_AGENT else null
            CookieManager.getInstance().setAcceptThirdPartyCookies(view, !model.blockThirdPartyCookies)
            if (view.url != tab.url) view.loadUrl(tab.url)
        },
    )
}

/**
 * Sent in place of WebView's own user agent while desktop mode is on.
 */
const val DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36"

/** Hands a download to the system's download manager and records it. */
private fun download(context: Context, model: WebViewModel, url: String, disposition: String?, mime: String?, length: Long) {
    // The name is guessed from the url, the Content-Disposition header and the MIME type.
    val name = URLUtil.guessFileName(url, disposition, mime)
    // DownloadManager.Request rejects urls that are not http or https, and enqueue can throw;
    // runCatching drops these errors, and the entry is recorded in the model either way.
    runCatching {
        val request = DownloadManager.Request(Uri.parse(url)).setMimeType(mime).setTitle(name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        context.getSystemService(DownloadManager::class.java)?.enqueue(request)
    }
    // A null MIME type is recorded as application/octet-stream.
    model.addDownload(url, name, mime ?: "application/octet-stream", length)
}

/** Page permission requests: remembered answers apply at once, the rest go to the prompt sheets. */
class BrowserChromeClient(private val model: WebViewModel) : WebChromeClient() {
    /**
     * Only camera and microphone are mapped; any other resource a page asks for is left out and
     * never granted.
     */
    override fun onPermissionRequest(request: PermissionRequest) {
        val origin = WebViewModel.originOf(request.origin.toString())
        val kinds = request.resources.mapNotNull {
            when (it) {
                PermissionRequest.RESOURCE_VIDEO_CAPTURE -> SitePermissionType.CAMERA
                PermissionRequest.RESOURCE_AUDIO_CAPTURE -> SitePermissionType.MICROPHONE
                else -> null
            }
        }
        // Maps the chosen types back to WebView resource names; an empty list denies the whole
        // request.
        val grant = { granted: List<SitePermissionType> ->
            if (granted.isEmpty()) request.deny()
            else request.grant(granted.map { if (it == SitePermissionType.CAMERA) PermissionRequest.RESOURCE_VIDEO_CAPTURE else PermissionRequest.RESOURCE_AUDIO_CAPTURE }.toTypedArray())
        }
        // Types remembered as denied fall in neither list, so they are never granted. Example:
        // camera allowed and microphone unknown prompts for the microphone alone, with camera
        // carried as pre-granted.
        val preGranted = kinds.filter { model.rememberedPermission(origin, it) == true }
        val toAsk = kinds.filter { model.rememberedPermission(origin, it) == null }
        // With nothing to ask, the request is settled at once, which means a deny when nothing was
        // pre-granted.
        if (toAsk.isEmpty()) grant(preGranted) else setPendingPermissionPrompt(model, origin, toAsk, grant, preGranted) { request.deny() }
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        val site = WebViewModel.originOf(origin)
        val remembered = model.rememberedPermission(site, SitePermissionType.LOCATION)
        // retain is false, so WebView keeps no answer of its own and the model's table stays the
        // only store.
        if (remembered != null) return callback.invoke(origin, remembered, false)
        // Curried: the outer Boolean is the answer, the inner one whether to store it for the site
        // before calling back.
        val answer = { allow: Boolean ->
            { remember: Boolean ->
                if (remember) model.rememberWebPermissions(site, listOf(SitePermissionType.LOCATION), allow)
                callback.invoke(origin, allow, false)
            }
        }
        setPendingPrompt(model, origin, answer(true), answer(false))
    }
}

/** The pending permission and location prompts, shown over every page; each answer is saved for the site. */
fun PromptSheets(model: WebViewModel): @Composable () -> Unit = {
    model.pendingPermissionPrompt?.let { prompt ->
        key(prompt.id) {
            // Starts with every requested type selected; key(prompt.id) resets the selection when
            // a new prompt replaces the old one.
            val selected = remember { mutableStateOf(prompt.types.filterIsInstance<SitePermissionType>().toSet()) }
            Sheet {
                SharedComposable("${prompt.origin} wants to use:", prompt.types, selected, 18.toByte()).slot()?.invoke()
                Row(Modifier.fillMaxWidth(), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.End) {
                    TextButton({ prompt.onDeny.invoke(true) }) { Text("Deny") }
                    // Allow passes the types still selected, as a list, to the callback built for
                    // this prompt and model.
                    TextButton({ SharedCallback(prompt, model, 16).invoke(selected.value.toList()) }) { Text("Allow") }
                }
            }
        }
    }
    model.pendingGeolocationPrompt?.let { (origin, onAllow, onDeny) ->
        Sheet {
            // Both answers pass true and then clear pendingGeolocationPrompt, so the sheet goes
            // away.
            SharedComposable(origin, { onAllow(true); model.pendingGeolocationPrompt = null }, { onDeny(true); model.pendingGeolocationPrompt = null },
                19.toByte()).slot()?.invoke()
        }
    }
}

@Composable
internal fun Sheet(content: @Composable () -> Unit) {
    // The full-size box pins the sheet to the bottom, over whatever is drawn beneath it.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        Surface(Modifier.fillMaxWidth(), tonalElevation = 6.dp, shadowElevation = 6.dp) {
            Column(Modifier.padding(16.dp)) { content() }
        }
    }
}
