/*
 * Gathers many single-argument callbacks in one Function1 class. Each instance stores two captured
 * values and a classId. invoke casts those values and its argument to the types the selected
 * branch expects, then runs that branch. The branches cover the WebView update for the
 * installed-site screen, composition, layout, pointer and lifecycle hooks, DAO upserts over a
 * given SQLiteConnection, quick-access list items and WebViewModel updates. A classId paired with
 * values of the wrong types shows up only as a ClassCastException when the callback runs. Most
 * branches return Unit; the rest return an object the caller keeps.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.calrivik.web

import android.os.Looper
import android.view.MotionEvent
import android.webkit.WebView
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.graphics.BlockGraphicsLayerModifier
import androidx.compose.ui.graphics.SimpleGraphicsLayerModifier
import androidx.compose.ui.input.pointer.PointerInteropFilter
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.AndroidPlatformTextInputSession
import androidx.compose.ui.platform.ComposeViewContext
import androidx.compose.ui.platform.InputMethodSession
import androidx.compose.ui.platform.WrappedComposition
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupPositionProvider
import androidx.emoji2.text.MetadataRepo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.ComposeLifecycleOwner
import androidx.lifecycle.compose.`RememberLifecycleOwnerKt$$ExternalSyntheticLambda1`
import androidx.room.`TransactionExecutor$$ExternalSyntheticLambda0`
import androidx.sqlite.SQLiteConnection
import androidx.window.core.`Version$$ExternalSyntheticLambda0`

import com.calrivik.web.data.DownloadDao_Impl
import com.calrivik.web.data.DownloadEntry
import com.calrivik.web.data.HistoryDao_Impl
import com.calrivik.web.data.HistoryEntry
import com.calrivik.web.data.InstalledSite
import com.calrivik.web.data.InstalledSiteDao_Impl
import com.calrivik.web.data.ShieldSetting
import com.calrivik.web.data.ShieldSettingDao_Impl
import com.calrivik.web.data.StorageInfo
import com.calrivik.web.data.StorageInfoDao_Impl
import com.calrivik.web.ui.BookmarkKey
import com.calrivik.web.ui.QuickAccessContentType
import com.calrivik.web.ui.QuickAccessItem
import com.calrivik.web.ui.QuickAccessKeys
import com.calrivik.web.util.BrowserTab
import com.calrivik.web.util.PermissionPrompt
import com.calrivik.web.util.SitePermissionType
import com.calrivik.web.util.WebViewModel

import java.util.concurrent.CancellationException

import kotlinx.coroutines.android.HandlerContext

// Several lambda bodies share this class; classId selects the one that runs.
class SharedCallback(val first: Any?, val second: Any?, val classId: Byte) : Function1<Any?, Any?> {

    /**
     * classId picks the branch; first and second hold that branch's captured values and o is the
     * call argument, so each branch casts them to its own types.
     */
    override fun invoke(o: Any?): Any? {
        // An id not listed below lands in the else branch, which needs a HandlerContext and a
        // posted block.
        return when (classId.toInt()) {
            0 -> {
                val url = first as String
                val state = second as MutableState<WebView?>
                val view = o as WebView
                // The ref is filled before any load check, so the screen can reach the view even
                // when nothing is loaded.
                state.value = view
                // Load only when the WebView has no page yet. A view already showing some other
                // page is left alone, so a navigation it already made is not undone.
                if ((view.url ?: "") != url) {
                    // Example: a fresh view whose url is null loads url, while a view on any
                    // non-blank address keeps it.
                    val current = view.url
                    if (current == null || current.isBlank()) {
                        view.loadUrl(url)
                    }
                }
                Unit
            }
            1 -> {
                val recomposer = first as Recomposer
                val cause = second as Throwable?
                synchronized(recomposer.stateLock) {
                    // Example: with an I/O error as cause and an illegal-state error as o, o ends
                    // up as a suppressed error of cause. A CancellationException as o is discarded
                    // instead.
                    var error = o as Throwable?
                    if (cause != null && error != null) {
                        // A cancellation is not kept as a suppressed error; other errors are
                        // attached to cause so they are not lost.
                        if (error is CancellationException) {
                            error = null
                        }
                        if (error != null) {
                            cause.addSuppressed(error)
                        }
                    }
                    // When cause is null, o is dropped and closeCause is set to null.
                    recomposer.closeCause = cause
                    recomposer._state.value = Recomposer.State.ShutDown
                }
                Unit
            }
            2 -> {
                // Places the child at offset zero inside a layer configured by the modifier's
                // layerBlock. Branch 3 does the same for the simple modifier type.
                val placeable = first as Placeable
                val modifier = second as BlockGraphicsLayerModifier
                (o as Placeable.PlacementScope).placeWithLayer(placeable, 0, 0, layerBlock = modifier.layerBlock)
                Unit
            }
            3 -> {
                val placeable = first as Placeable
                val modifier = second as SimpleGraphicsLayerModifier
                (o as Placeable.PlacementScope).placeWithLayer(placeable, 0, 0, layerBlock = modifier.layerBlock)
                Unit
            }
            4 -> {
                val repo = first as MetadataRepo
                val filter = second as PointerInteropFilter
                val event = o as MotionEvent
                // Only a down event records whether the handler accepted the gesture; later events
                // just go on to the handler.
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    repo.mEmojiCharArray = if (filter.onTouchEvent.invoke(event) as Boolean) {
                        PointerInteropFilter.DispatchToViewState.Dispatching
                    } else {
                        PointerInteropFilter.DispatchToViewState.NotDispatching
                    }
                } else {
                    // The handler's result on non-down events is discarded, so the stored state
                    // keeps the down event's answer for the rest of the gesture.
                    filter.onTouchEvent.invoke(event)
                }
                Unit
            }
            5 -> {
                val request = first as LegacyTextInputMethodRequest
                val session = second as AndroidPlatformTextInputSession
                // Returns a new session object rather than Unit.
                InputMethodSession(request, `Version$$ExternalSyntheticLambda0`(session, 4))
            }
            6 -> {
                val composition = first as WrappedComposition
                val content = second as ComposableLambdaImpl
                val context = o as ComposeViewContext
                // Nothing is done once the composition is disposed.
                if (!composition.disposed) {
                    val owner = context.lifecycleOwner
                    val view = context.view
                    val lifecycle = owner.lifecycle
                    // The content is stored before any lifecycle check, so a later lifecycle
                    // callback can set the same content.
                    composition.lastContent = content
                    if (composition.addedToLifecycle == null) {
                        // addObserver runs on the view's handler thread. From any other thread the
                        // registration is posted there instead.
                        if (Looper.myLooper() != view.handler.looper) {
                            view.post(`TransactionExecutor$$ExternalSyntheticLambda0`(composition, lifecycle, 3))
                        } else {
                            // The field is filled before addObserver runs, so a later call on this
                            // thread takes the content-setting path instead of registering again.
                            composition.addedToLifecycle = lifecycle
                            lifecycle.addObserver(composition)
                        }
                    } else if (lifecycle.currentState.compareTo(Lifecycle.State.CREATED) >= 0) {
                        val original = composition.original
                        // SharedComposable branch 7 reads composition, context and content from
                        // the same slot order. It launches the composition's effects and provides
                        // locals around content.
                        val body = SharedComposable(composition, context, content, 7)
                        original.setContent(ComposableLambdaImpl(-1723985096, true, body))
                    }
                }
                Unit
            }
            7 -> {
                val node = first as LayoutNode
                val modifier = second as Modifier
                // The incoming modifier comes first and the captured one is chained after it.
                node.modifier = (o as Modifier).then(modifier)
                Unit
            }
            8 -> {
                val layout = first as PopupLayout
                val provider = second as PopupPositionProvider
                // The provider is set before updatePosition, so the new position is computed with
                // it.
                layout.positionProvider = provider
                layout.updatePosition()
                // Returns the dispose handle for this effect.
                `AndroidPopup_androidKt$Popup$lambda$5$0$$inlined$onDispose$1`()
            }
            9 -> {
                val owner = first as LifecycleOwner?
                val composeOwner = second as ComposeLifecycleOwner
                val observer = `RememberLifecycleOwnerKt$$ExternalSyntheticLambda1`(composeOwner, 0)
                // The observer is added only when a parent owner exists; otherwise the block below
                // sets the state directly.
                owner?.lifecycle?.addObserver(observer)
                // With no parent owner, the compose owner is driven as if its parent had reached
                // RESUMED.
                if (owner == null) {
                    val event = Lifecycle.Event.ON_RESUME
                    composeOwner.parentLifecycleState = event.targetState
                    composeOwner.updateLifecycleState()
                }
                // The returned handle is built from the owner, the observer and the compose owner,
                // for the effect's disposal.
                `LifecycleEffectKt$LifecycleStartEffectImpl$lambda$0$0$$inlined$onDispose$1`(owner, observer, composeOwner, 3)
            }
            10 -> {
                // Branches 10 to 14 share one shape: the DAO and the row are captured, and the
                // connection arrives as the argument.
                val dao = first as DownloadDao_Impl
                val entry = second as DownloadEntry
                val connection = o as SQLiteConnection
                // Download, history and storage upserts return the row id; installed-site and
                // shield upserts return Unit.
                dao.__upsertAdapterOfDownloadEntry.upsertAndReturnId(connection, entry)
            }
            11 -> {
                val dao = first as HistoryDao_Impl
                val entry = second as HistoryEntry
                val connection = o as SQLiteConnection
                dao.__upsertAdapterOfHistoryEntry.upsertAndReturnId(connection, entry)
            }
            12 -> {
                val dao = first as InstalledSiteDao_Impl
                val site = second as InstalledSite
                val connection = o as SQLiteConnection
                dao.__upsertAdapterOfInstalledSite.upsert(connection, site)
                Unit
            }
            13 -> {
                val dao = first as ShieldSettingDao_Impl
                val setting = second as ShieldSetting
                val connection = o as SQLiteConnection
                dao.__upsertAdapterOfShieldSetting.upsert(connection, setting)
                Unit
            }
            14 -> {
                val dao = first as StorageInfoDao_Impl
                val info = second as StorageInfo
                val connection = o as SQLiteConnection
                dao.__upsertAdapterOfStorageInfo.upsertAndReturnId(connection, info)
            }
            15 -> {
                val list = first as List<*>
                // onSelect is handed to every item body, so selecting any entry reaches the same
                // callback.
                val onSelect = second as Function1<*, *>
                val content = o as LazyListIntervalContent
                val keySelector = BookmarkKey(20)
                // One item per list element; keys, content types and item bodies are all built
                // from the same list.
                val size = list.size
                val keys = QuickAccessKeys(keySelector, list, 12)
                val contentTypes = QuickAccessContentType(list, 5)
                val itemContent = QuickAccessItem(list, onSelect, 1)
                // Example: a list of three entries adds three items, each with its own key and
                // content type; an empty list adds none.
                content.items(size, keys, contentTypes, ComposableLambdaImpl(802480018, true, itemContent))
                Unit
            }
            16 -> {
                val prompt = first as PermissionPrompt
                val model = second as WebViewModel
                // The selected list is handed to onGrant as it is; an empty list is still passed
                // on.
                val selected = o as List<*>
                // The prompt is cleared only after onGrant returns; if onGrant throws, the prompt
                // stays pending.
                prompt.onGrant.invoke(selected)
                model.pendingPermissionPrompt = null
                Unit
            }
            17 -> {
                val tab = first as BrowserTab?
                val model = second as WebViewModel
                val url = o as String
                // With no tab there is no id to report, so the URL change is dropped.
                if (tab != null) {
                    model.onTabUrlChange(tab.id, url)
                }
                Unit
            }
            18 -> {
                val model = first as WebViewModel
                val focusOwner = second as FocusOwner
                // A blank draft does nothing, and focus stays in the omnibox.
                if (!model.searchDraft.isBlank()) {
                    // Example: a draft of "  " is blank and leaves everything as it was, while
                    // "news" navigates the active tab with that exact text.
                    model.navigateActiveTab(model.searchDraft)
                    // Focus is cleared and omniboxFocused reset together, so the model's flag
                    // matches the real focus after a submit.
                    focusOwner.clearFocus()
                    model.omniboxFocused = false
                }
                Unit
            }
            19 -> {
                // Toggles one type in a shared set. The per-row checkboxes of SharedComposable
                // branch 18 use it.
                val type = first as SitePermissionType
                val revokedPermissions = second as MutableState<Set<SitePermissionType>>
                // true adds the type to the revoked set and false removes it. A new set is
                // assigned so the state sees a change; adding a type already present, or removing
                // one that is absent, leaves the contents as they were.
                val updated: Set<SitePermissionType> = if (o as Boolean) {
                    // Example: with the set {A, B}, false for A gives {B}.
                    revokedPermissions.value + type
                } else {
                    revokedPermissions.value - type
                }
                revokedPermissions.value = updated
                Unit
            }
            else -> {
                val context = first as HandlerContext
                val block = second as `TransactionExecutor$$ExternalSyntheticLambda0`
                // Cancels the block if it is still queued on this handler; a block that already
                // ran is not affected.
                context.handler.removeCallbacks(block)
                Unit
            }
        }
    }
}
