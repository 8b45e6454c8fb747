/*
 * Turns navigation routes into page entries and handles a chosen bookmark. For each scope, the
 * second invoke builds one MainActivityNavigationEntry and stores a NavEntry whose content calls
 * that route's page method. The first invoke opens a bookmark through the model and then pops the
 * shared back stack.
 */
package com.calrivik.web

import androidx.navigation3.runtime.NavEntry
import com.calrivik.library.util.EntryProviderScope
import com.calrivik.library.util.NavBackStack
import com.calrivik.web.data.Bookmark
import com.calrivik.web.util.WebViewModel

/**
 * Both operators share one back stack and one model, so an opened bookmark and the pages built
 * below act on the same navigation state.
 */
class MainEntryProvider(
    private val stack: NavBackStack,
    private val model: WebViewModel,
) {
    /**
     * Opens the bookmark in a new tab, then pops the current entry off the back stack so the user
     * returns to where they were.
     */
    operator fun invoke(bookmark: Bookmark) {
        bookmark.url.let { model.newTab(it, false) }
        stack.pop()
    }
    /**
     * Writes its answer into scope.result rather than returning it.
     */
    operator fun invoke(scope: EntryProviderScope) {
        // One entry holder per scope; its page methods cast scope.obj to the matching route, so
        // each is used only from its own branch.
        val entry = MainActivityNavigationEntry(scope, model, stack)
        // A route not listed here leaves scope.result unset.
        when (val obj = scope.obj) {
            is Route.Browser -> scope.result = NavEntry<Route>(obj) { entry.browser(it) }
            is Route.History -> scope.result = NavEntry<Route>(obj) { entry.history(it) }
            is Route.Bookmarks -> scope.result = NavEntry<Route>(obj) { entry.bookmarks(it) }
            is Route.Settings -> scope.result = NavEntry<Route>(obj) { entry.settings(it) }
            is Route.Downloads -> scope.result = NavEntry<Route>(obj) { entry.downloads(it) }
            is Route.SiteData -> scope.result = NavEntry<Route>(obj) { entry.siteData(it) }
            is Route.InstalledSites -> scope.result = NavEntry<Route>(obj) { entry.installedSites(it) }
            is Route.Shields -> scope.result = NavEntry<Route>(obj) { entry.shields(it) }
            else -> {}
        }
    }
}
