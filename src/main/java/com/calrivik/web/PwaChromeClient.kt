/*
 * Bridges a web page's requests to Android: page titles, geolocation, camera and microphone
 * access, and file picking. Each request is parked in caller-owned Compose state: a geolocation
 * origin and callback pair, a pending media PermissionRequest, or a file callback set as the
 * WebView's tag. When the app lacks the needed system permission, the matching launcher is started
 * so the user decides first. Nothing here answers a parked request, so it stays pending until
 * later code reads that state.
 */
package com.calrivik.web

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.content.ContextCompat

class PwaChromeClient(
    private val currentTitleState: androidx.compose.runtime.MutableState<String?>,
    private val ctx: android.content.Context,
    private val locationLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Array<String>, Map<String, @JvmWildcard Boolean>>,
    private val pendingGeoCallbackState: androidx.compose.runtime.MutableState<Pair<String, GeolocationPermissions.Callback>?>,
    private val multiLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Array<String>, Map<String, @JvmWildcard Boolean>>,
    private val cameraLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>,
    private val micLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>,
    private val pendingSysPermissionRequestState: androidx.compose.runtime.MutableState<android.webkit.PermissionRequest?>,
    private val multiDocLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Array<String>, List<Uri>>,
    private val singleDocLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val webViewRefState: androidx.compose.runtime.MutableState<WebView?>
) : WebChromeClient() {
    override fun onReceivedTitle(view: WebView, title: String?) {
        // Blank or null titles are skipped, so the last real title stays shown.
        if (!title.isNullOrBlank()) currentTitleState.value = title
    }

    /**
     * Both paths store the origin and callback, replacing any pair still pending; the only
     * difference is whether a system prompt is launched first.
     */
    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        val hasFine = ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val hasCoarse = ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Held by the app: the window still asks the user for this site
        if (hasFine || hasCoarse) { pendingGeoCallbackState.value = origin to callback; return }
        // Defer app-level prompt to the user
        pendingGeoCallbackState.value = origin to callback
        locationLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        val res: Array<String> = request.resources
        // indexOf returning 0 or more is a membership test on the requested resources.
        val wantsVideo = res.indexOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE) >= 0
        val wantsAudio = res.indexOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE) >= 0
        if (!wantsVideo && !wantsAudio) {
            // Non-media (e.g., PROTECTED_MEDIA_ID) — auto-grant
            request.grant(res)
            return
        }
        // A resource that wasn't requested counts as held. For an audio-only request, hasCam is
        // true even without CAMERA, so only RECORD_AUDIO decides.
        val hasCam = if (wantsVideo) ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED else true
        val hasMic = if (wantsAudio) ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED else true
        if (hasCam && hasMic) { pendingSysPermissionRequestState.value = request; return }
        // Defer until user decides
        pendingSysPermissionRequestState.value = request
        // This branch runs only when at least one of video or audio is wanted, so one launcher
        // always fires. Both wanted starts the multi-permission prompt even if one of them is
        // already held.
        when {
            wantsVideo && wantsAudio -> multiLauncher.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
            wantsVideo -> cameraLauncher.launch(Manifest.permission.CAMERA)
            wantsAudio -> micLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // Choose picker based on params.mode and accept types
        val wv = webViewRefState.value
        // The tag holds the callback until a picker result arrives. It goes on the WebView in
        // webViewRefState, not on the webView parameter.
        wv?.setTag(filePathCallback)
        // If acceptTypes throws, the filter is treated as empty rather than failing the chooser.
        val accepts = try { fileChooserParams.acceptTypes?.toList() ?: emptyList() } catch (_: Exception) { emptyList<String>() }
        val mode = try { fileChooserParams.mode } catch (_: Exception) { null }

        try {
            if (mode == FileChooserParams.MODE_OPEN_MULTIPLE) {
                val mime = accepts.filter { it.isNotBlank() }.toTypedArray().ifEmpty { arrayOf("*/*") }
                multiDocLauncher.launch(mime)
            } else {
                // Single mode keeps only the first non-blank type, so ["", "image/png",
                // "image/jpeg"] opens with "image/png".
                val mime = accepts.firstOrNull { it.isNotBlank() } ?: "*/*"
                singleDocLauncher.launch(arrayOf(mime))
            }
            // Returning true tells WebView the callback will be answered later.
            return true
        } catch (_: Exception) {
            // If launching fails, the page gets null as a cancel. The tag is cleared so no stale
            // callback stays on the WebView.
            filePathCallback.onReceiveValue(null)
            webViewRefState.value?.setTag(null)
            return true
        }
    }
}
