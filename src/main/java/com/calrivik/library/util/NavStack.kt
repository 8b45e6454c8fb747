/*
 * Keeps the route keys in a snapshot state list and shows the entry for the last one.
 * MainNavigation opens a restart group and runs MainNavigationContent. That function asks the
 * entry provider for the top key's NavEntry through an EntryProviderScope. It then shows the entry
 * under a saveable state holder keyed by the key's string, draws the overlay slot after it, and
 * lets system back pop.
 */
package com.calrivik.library.util

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.navigation3.runtime.NavEntry
import com.calrivik.library.ui.restartGroup
import com.calrivik.library.ui.slot
import com.calrivik.web.SharedComposable

/** The app's back stack of route keys; the last one is shown. */
class NavBackStack(vararg initial: Any) {
    val backend = mutableStateListOf(*initial)

    fun add(route: Any) {
        backend.add(route)
    }

    /** Removes the top entry; the first one stays. */
    fun pop() {
        // For example, [A, B] becomes [A], and [A] stays [A]. pop never removes the last remaining
        // key.
        if (backend.size > 1) backend.removeAt(backend.lastIndex)
    }
}

/** Asks an entry provider for the entry of one key: obj is the key, result the NavEntry it gives. */
class EntryProviderScope(var obj: Any?) {
    var result: NavEntry<*>? = null
}

object NavigationKt {
    /**
     * Shows the entry of the back stack's top key, as the entry provider gives it, with [overlay] over every
     * page; system back pops. Registers its own restart scope.
     */
    @JvmStatic
    fun MainNavigation(stack: NavBackStack, overlay: Function2<*, *, *>, entryProvider: Function1<*, *>, composer: Composer, changed: Int) {
        composer.restartGroup(-1416151374, SharedComposable(stack, overlay, entryProvider, 9.toByte())) {
            MainNavigationContent(stack, overlay, entryProvider)
        }
    }
}

@Suppress("UNCHECKED_CAST")
@Composable
private fun MainNavigationContent(stack: NavBackStack, overlay: Function2<*, *, *>, entryProvider: Function1<*, *>) {
    val key = stack.backend.last()
    // The provider runs once per top key. If it leaves result null, nothing is drawn for that
    // page, but the overlay still is.
    val entry = remember(key) { EntryProviderScope(key).also { (entryProvider as (EntryProviderScope) -> Unit)(it) }.result }
    val states = rememberSaveableStateHolder()
    // Back is only intercepted while two or more keys remain. On the first page, back goes to the
    // default handling.
    BackHandler(stack.backend.size > 1) { stack.pop() }
    // Saved state is keyed by toString(), so two keys with equal strings share the same saved
    // state.
    states.SaveableStateProvider(key.toString()) { entry?.Content() }
    overlay.slot()?.invoke()
}
