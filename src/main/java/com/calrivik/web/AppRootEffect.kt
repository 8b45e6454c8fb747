package com.calrivik.web

import android.app.Activity
import android.content.Intent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.calrivik.library.util.NavBackStack
import com.calrivik.web.util.WebViewModel

/**
 * Opens a pending external URL in a new tab as soon as it's available,
 * then reports the URL consumed so it isn't reopened.
 */
@Composable
internal fun AppRootEffect(
    pendingExternalUrl: String?,
    viewModel: WebViewModel,
    onExternalUrlConsumed: () -> Unit,
) {
    // Keyed on the URL, so a new URL reruns the effect. A null URL opens nothing.
    LaunchedEffect(pendingExternalUrl) {
        pendingExternalUrl?.let {
            viewModel.newTab(it, false)
            // Reported only after the tab is opened. Once the caller clears the URL, the effect
            // reruns with null and does nothing.
            onExternalUrlConsumed()
        }
    }
}

/**
 * Shows the given route when the activity was started for the app's preferences,
 * then resets the intent action so it only happens once.
 */
@Composable
internal fun SettingsIntentEffect(
    activity: Activity?,
    backStack: NavBackStack,
    settingsRoute: Route,
) {
    LaunchedEffect(activity) {
        // Requires a non-empty back stack. Skipping when settings is already on top avoids pushing
        // a duplicate.
        if (activity?.intent?.action == Intent.ACTION_APPLICATION_PREFERENCES &&
            backStack.backend.last() != settingsRoute
        ) {
            backStack.add(settingsRoute)
            activity?.intent?.action = Intent.ACTION_MAIN
        }
    }
}
