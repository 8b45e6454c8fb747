/*
 * Maps navigation routes to their pages. Each composable method first checks that the scope's
 * current object has the expected Route subtype. It then composes one page, passing the same
 * WebViewModel and NavBackStack, so every page shares state and navigation.
 */
package com.calrivik.web

import androidx.compose.runtime.Composable

import com.calrivik.library.util.EntryProviderScope
import com.calrivik.library.util.NavBackStack
import com.calrivik.web.ui.BookmarksPage
import com.calrivik.web.ui.BrowserPage
import com.calrivik.web.ui.DownloadsPage
import com.calrivik.web.ui.HistoryPage
import com.calrivik.web.ui.InstalledSitesPage
import com.calrivik.web.ui.SettingsPage
import com.calrivik.web.ui.ShieldsPage
import com.calrivik.web.ui.SiteDataPage
import com.calrivik.web.util.WebViewModel

class MainActivityNavigationEntry(
    private val scope: EntryProviderScope,
    private val model: WebViewModel,
    private val stack: NavBackStack,
) {
    @Composable
    fun browser(route: Route) {
        // The cast result is discarded. It only checks that scope.obj is a Route.Browser, and it
        // throws ClassCastException otherwise, so a mismatched entry fails before BrowserPage is
        // composed.
        scope.obj as Route.Browser
        BrowserPage(model, stack)
    }

    @Composable
    fun history(route: Route) {
        scope.obj as Route.History
        HistoryPage(model, stack)
    }

    @Composable
    fun bookmarks(route: Route) {
        scope.obj as Route.Bookmarks
        BookmarksPage(model, stack)
    }

    @Composable
    fun settings(route: Route) {
        scope.obj as Route.Settings
        SettingsPage(model, stack)
    }

    @Composable
    fun downloads(route: Route) {
        scope.obj as Route.Downloads
        DownloadsPage(model, stack)
    }

    @Composable
    fun siteData(route: Route) {
        scope.obj as Route.SiteData
        SiteDataPage(model, stack)
    }

    @Composable
    fun installedSites(route: Route) {
        scope.obj as Route.InstalledSites
        InstalledSitesPage(model, stack)
    }

    @Composable
    fun shields(route: Route) {
        // The same check applies here for Route.Shields. ShieldsPage gets the model and stack that
        // every other entry uses.
        scope.obj as Route.Shields
        ShieldsPage(model, stack)
    }
}
