/*
 * Runs an installed site in a window of its own. The activity reads the URL and title from its
 * intent and composes PwaBrowserScreen. That screen holds a WebView under a title bar with a close
 * button and an address pill that reopens the current page in MainActivity. Pending location and
 * camera or microphone requests live in remembered state that the chrome client also receives, and
 * a sheet shows while one is pending. The system dialogs' results feed answerGeo, answerRequest or
 * deliverFiles, and each of these clears its pending value after answering.
 */
package com.calrivik.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calrivik.library.ui.IconsKt
import com.calrivik.library.ui.compose
import com.calrivik.library.ui.restartGroup
import com.calrivik.library.ui.slot
import com.calrivik.web.data.WebDatabase
import com.calrivik.web.shields.ShieldsSettingsProvider
import com.calrivik.web.ui.BrowserPageKt
import com.calrivik.web.ui.Sheet
import com.calrivik.web.util.WebViewModel

/** An installed site in its own window: no tabs or omnibox, only its title, its read-only address and the page. */
class PwaActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent without data has nothing to show, so the activity finishes at once and
        // composes nothing.
        val url = intent.dataString ?: return finish()
        val title = intent.getStringExtra(EXTRA_TITLE) ?: url
        setContent { MaterialTheme { PwaScreen.PwaBrowser(url, title, Modifier.fillMaxSize(), currentComposer, 0) } }
    }

    companion object {
        const val EXTRA_TITLE = "com.calrivik.web.extra.TITLE"

        /**
         * The URL goes in the data and the title in EXTRA_TITLE, which is what onCreate reads
         * back. FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
         */
        fun intent(context: Context, url: String, title: String): Intent =
            Intent(context, PwaActivity::class.java).setAction(Intent.ACTION_VIEW).setData(Uri.parse(url)).putExtra(EXTRA_TITLE, title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}

/** The standalone screen. */
object PwaScreen {
    /**
     * The SharedComposable built with classId 0 calls PwaBrowser again with the same url, title
     * and modifier. That makes it a body that re-enters this function with its first arguments.
     */
    @JvmStatic
    fun PwaBrowser(url: String, title: String, modifier: Modifier, composer: Composer, changed: Int) =
        composer.restartGroup(-1596458153, SharedComposable(url, title, modifier, 0.toByte())) { PwaBrowserScreen(url, title, modifier) }
}

@Suppress("UNCHECKED_CAST")
@Composable
private fun PwaBrowserScreen(url: String, title: String, modifier: Modifier) {
    val context = LocalContext.current
    // Keyed "pwa", so repeated compositions under the same owner get the same WebViewModel. The
    // factory is remembered and built only once.
    val model: WebViewModel = viewModel(key = "pwa", factory = remember { WebDatabase.get(context).factory(context.applicationContext, "pwa", false) })
    // Starts from the intent title. The bar falls back to the URL whenever this holds null.
    val titleState = remember { mutableStateOf<String?>(title) }
    // Filled by the AndroidView update callback. The address pill, openInBrowser and deliverFiles
    // all read the live view through it.
    val webViewRef = remember { mutableStateOf<WebView?>(null) }
    val pendingGeo = remember { mutableStateOf<Pair<String, GeolocationPermissions.Callback>?>(null) }
    val pendingRequest = remember { mutableStateOf<PermissionRequest?>(null) }
    // Grants exactly the resources the page asked for, or denies all of them; there is no partial
    // grant.
    val answerRequest = { granted: Boolean ->
        pendingRequest.value?.let { if (granted) it.grant(it.resources) else it.deny() }
        pendingRequest.value = null
    }
    // Expects the pending chooser callback in the WebView's tag, and a tag of any other type is
    // ignored. Clearing the tag afterwards stops a second result from reaching the same callback.
    val deliverFiles = { uris: Array<Uri>? ->
        (webViewRef.value?.tag as? ValueCallback<Array<Uri>>)?.onReceiveValue(uris)
        webViewRef.value?.tag = null
    }
    // The last argument, false, tells WebView not to keep the decision beyond the current page.
    val answerGeo = { allow: Boolean ->
        pendingGeo.value?.let { (origin, callback) -> callback.invoke(origin, allow, false) }
        pendingGeo.value = null
    }
    // Either location permission is enough: with fine denied but coarse granted, the page is still
    // allowed.
    val locationLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { answerGeo(it.values.any { g -> g }) }
    // Every permission in the request must be granted; a single refusal denies the whole request.
    val multiLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { answerRequest(it.values.all { g -> g }) }
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { answerRequest(it) }
    val micLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { answerRequest(it) }
    // An empty pick becomes null, which the page receives as a cancelled chooser.
    val multiDocLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { deliverFiles(it.ifEmpty { null }?.toTypedArray()) }
    val singleDocLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { deliverFiles(it?.let { u -> arrayOf(u) }) }
    Box(modifier) {
        Column(Modifier.fillMaxSize()) {
            // The close button finishes the activity when the context is one; otherwise the tap
            // does nothing.
            val close = remember { ComposableLambdaImpl(-1, true, { c: Composer, _: Int -> c.compose { IconButton({ (context as? android.app.Activity)?.finish() }) { IconsKt.IconClose(null, 0L, currentComposer, 0) } } }) }
            val actions = remember { ComposableLambdaImpl(-2, true, { _: Any?, _: Composer, _: Int -> }) }
            // SharedComposable branch 8 draws the top bar. actions is empty, and the title shows
            // the URL while titleState is null.
            SharedComposable(close, actions, titleState.value ?: url).slot()?.invoke()
            // Opens the page the WebView shows now in the main browser activity, or the start URL
            // before a view exists.
            val openInBrowser = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webViewRef.value?.url ?: url), context, MainActivity::class.java)) }
            // SharedComposable branch 14 shows the address read-only, with openInBrowser as its
            // action.
            SharedComposable(webViewRef.value?.url ?: url, openInBrowser, Modifier.fillMaxWidth().padding(8.dp), 14.toByte()).slot()?.invoke()
            // The factory runs once per view. update runs again on recomposition, storing the view
            // and making the first load through SharedCallback branch 0.
            AndroidView(
                factory = { ctx ->
                    WebView(ctx).apply {
                        // JavaScript and DOM storage are switched on unconditionally for every
                        // installed site.
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        webViewClient = PwaBrowserWebViewClient(ctx, titleState as MutableState<String>, ShieldsSettingsProvider(model))
                        webChromeClient = PwaChromeClient(titleState, ctx, locationLauncher, pendingGeo, multiLauncher, cameraLauncher, micLauncher,
                            pendingRequest, multiDocLauncher, singleDocLauncher, webViewRef)
                    }
                },
                modifier = Modifier.fillMaxSize(),
                update = SharedCallback(url, webViewRef, 0) as (WebView) -> Unit,
            )
        }
        // A site's request waits here for the user, also when Android already allows the app (its own dialog answers it too)
        pendingGeo.value?.let { (origin, _) -> Sheet { BrowserPageKt.GeolocationPromptSheet(origin, { answerGeo(true) }, { answerGeo(false) }, currentComposer, 0) } }
        pendingRequest.value?.let { request ->
            val kinds = request.resources.mapNotNull { mapOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE to "camera", PermissionRequest.RESOURCE_AUDIO_CAPTURE to "microphone")[it] }
            Sheet {
                Text("${request.origin} wants to use your ${kinds.joinToString(" and ")}", style = MaterialTheme.typography.titleMedium)
                Row(Modifier.fillMaxWidth(), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.End) {
                    TextButton({ answerRequest(false) }) { Text("Deny") }
                    TextButton({ answerRequest(true) }) { Text("Allow") }
                }
            }
        }
    }
}
