/*
 * Builds each window's UI. AppRoot gets the window's WebViewModel and hands a pending outside URL
 * to AppRootEffect. It reruns SettingsIntentEffect for each new intent the activity receives, then
 * renders the pages inside a Material theme and Surface. Navigation passes the model's back stack,
 * its prompt sheets and MainEntryProvider to MainNavigation. openExternalUri sends non-web links
 * to other apps and falls back when that fails.
 */
package com.calrivik.web

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.core.util.Consumer
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calrivik.library.ui.restartGroup
import com.calrivik.library.util.EntryProviderScope
import com.calrivik.library.util.NavigationKt
import com.calrivik.web.ui.PromptSheets
import com.calrivik.web.util.WebViewModel
import com.calrivik.web.util.WebViewModelFactory

/** The app's root composable and its helper for links that leave the app. */
object App {
    /** The window's root: the model from [factory], the start effects and the pages. An empty URL means none. */
    @JvmStatic
    fun AppRoot(factory: WebViewModelFactory, pendingExternalUrl: String, onExternalUrlConsumed: Function0<*>, composer: Composer, changed: Int) =
        composer.restartGroup(-1837123170, SharedComposable(factory, pendingExternalUrl, onExternalUrlConsumed, changed)) {
            // The ViewModel is keyed by the factory's windowId, so each window id keeps one model
            // across recompositions.
            val model: WebViewModel = viewModel(key = factory.windowId, factory = factory)
            // ifEmpty turns an empty URL into null before it reaches AppRootEffect.
            AppRootEffect(pendingExternalUrl.ifEmpty { null }, model) {
                // The new tab is shown: the pages over the browser close.
                while (model.backStack.backend.size > 1) model.backStack.pop()
                onExternalUrlConsumed()
            }
            val activity = LocalActivity.current
            // A running window (singleTask) gets later intents through onNewIntent: each one runs the settings effect again.
            var newIntents by remember { mutableIntStateOf(0) }
            // The effect is keyed on the activity. When the activity changes, the listener is
            // removed from the old one and added to the new one. A non-ComponentActivity registers
            // nothing, so newIntents stays 0.
            DisposableEffect(activity) {
                val listener = Consumer<Intent> { newIntents++ }
                (activity as? ComponentActivity)?.addOnNewIntentListener(listener)
                onDispose { (activity as? ComponentActivity)?.removeOnNewIntentListener(listener) }
            }
            key(newIntents) { SettingsIntentEffect(activity, model.backStack, Route.Settings) }
            MaterialTheme { Surface(Modifier.fillMaxSize()) { MainScreenParts(model).navigation() } }
        }

    /** Opens a URL of a non-web scheme in an outside app; when none takes it, [fallback] gets the URL. */
    @JvmStatic
    fun openExternalUri(ctx: Context, url: String, fallback: (String) -> Unit): Boolean {
        try {
            // A page's link may not pick a component or selector (this app's own screens): only outside apps that take browsable links.
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply { component = null; selector = null }
            // FLAG_ACTIVITY_NEW_TASK allows the start from a non-activity context. A parse failure
            // or a missing handler lands in the catch, and the method returns true either way.
            ctx.startActivity(intent.addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: Exception) {
            fallback(url)
        }
        return true
    }
}

/** The pages of one window: the back stack's top route, with the pending prompts over every page. */
@Composable
fun Navigation(model: WebViewModel) {
    // The provider is rebuilt only when the model changes. The wrapping lambda forwards each scope
    // to it.
    val entries = remember(model) { MainEntryProvider(model.backStack, model) }
    NavigationKt.MainNavigation(model.backStack, PromptSheets(model) as Function2<*, *, *>, { scope: EntryProviderScope -> entries(scope) }, currentComposer, 0)
}
