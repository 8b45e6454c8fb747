/*
 * Holds the settings screens and the sub-pages they open, each built as a Compose page over
 * WebViewModel. Most pages go through ModelPage, which puts the title and the route-aware top bar
 * above the content. The content reads the model's State lists, so rows update when the model
 * replaces a list. Rows call model methods that save in the background, and navigation adds routes
 * to or pops the shared NavBackStack. BookmarksPage builds its own layout and keeps its filter and
 * dialog state locally.
 */
package com.calrivik.web.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.calrivik.library.ui.PageLabel
import com.calrivik.library.ui.slot
import com.calrivik.library.util.NavBackStack
import com.calrivik.web.MainEntryProvider
import com.calrivik.web.MainScreenParts
import com.calrivik.web.PwaActivity
import com.calrivik.web.Route
import com.calrivik.web.SharedComposable
import com.calrivik.web.data.Bookmark
import com.calrivik.web.data.BookmarkFolder
import com.calrivik.web.util.ShieldLevel
import com.calrivik.web.util.ShieldsSettings
import com.calrivik.web.util.SitePermissionType
import com.calrivik.web.util.WebViewModel
import com.calrivik.web.util.clearSiteData
import com.calrivik.web.util.removeInstalledSite

/** A page with the model's top bar: its title, back, and the clear action of [route]. */
@Composable
private fun ModelPage(title: String, route: Route, model: WebViewModel, stack: NavBackStack, content: @Composable ColumnScope.() -> Unit) {
    // Remembered once, so the state holds the route given on first composition even if a later
    // call passes another.
    val routeState = remember { mutableStateOf(route) }
    // Makes the page title available to everything below through LocalPageTitle.
    CompositionLocalProvider(LocalPageTitle provides title) {
        Column(Modifier.fillMaxSize()) {
            // Remembered so the same slot object survives recomposition; a null slot draws no top
            // bar.
            remember { SharedComposable(stack, model, routeState, 16.toByte()) }.slot()?.invoke()
            content()
        }
    }
}

/**
 * The row is clickable only when onClick is given, so static rows get no ripple; the supporting
 * line appears only for a non-null detail.
 */
@Composable
private fun Item(text: String, detail: String? = null, onClick: (() -> Unit)? = null, trailing: @Composable () -> Unit = {}) =
    ListItem({ Text(text) }, if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier,
        supportingContent = detail?.let { { Text(it) } }, trailingContent = trailing)

@Composable
fun HistoryPage(model: WebViewModel, stack: NavBackStack) = ModelPage("History", Route.History, model, stack) {
    // Keyed by entry id; tapping opens the URL in a new foreground tab and pops this page off the
    // stack.
    LazyColumn { items(model.history.value, key = { it.id }) { Item(it.title, it.url, { model.newTab(it.url, false); stack.pop() }) } }
}

@Composable
fun DownloadsPage(model: WebViewModel, stack: NavBackStack) = ModelPage("Downloads", Route.Downloads, model, stack) {
    LazyColumn { items(model.downloads.value, key = { it.id }) { Item(it.fileName, "${it.url} (${it.size} bytes)") } }
}

@Composable
fun SettingsPage(model: WebViewModel, stack: NavBackStack) = ModelPage("Settings", Route.Settings, model, stack) {
    // Gives the trailing counts, switches and descriptions for the rows below.
    val rows = MainScreenParts(model)
    Column(Modifier.verticalScroll(rememberScrollState())) {
        Item("Downloads", onClick = { stack.add(Route.Downloads) }) { rows.downloadsCount() }
        Item("History", onClick = { stack.add(Route.History) }) { rows.historyCount() }
        Item("Desktop mode") { rows.desktopModeSwitch() }
        Item("Block third-party cookies") { rows.blockThirdPartyCookiesSwitch() }
        Item("JavaScript") { rows.jsEnabledSwitch() }
        // Built directly on ListItem because the description goes in the supporting slot while the
        // whole row still opens Shields.
        ListItem({ Text("Shields") }, Modifier.clickable { stack.add(Route.Shields) }, supportingContent = { rows.shieldsLevelDescription() })
        ListItem({ Text("Search engine") }, supportingContent = { rows.searchEngineName() })
        ListItem({ Text("Cache mode") }, supportingContent = { rows.cacheModeDescription() })
        Item("Bookmarks", onClick = { stack.add(Route.Bookmarks) })
        Item("Site data", onClick = { stack.add(Route.SiteData) })
        Item("Installed sites", onClick = { stack.add(Route.InstalledSites) })
    }
}

@Composable
fun SiteDataPage(model: WebViewModel, stack: NavBackStack) = ModelPage("Site data", Route.SiteData, model, stack) {
    // Indexes permission rows by origin; if two rows share an origin, the later one wins.
    val permissions = model.sitePermissions.value.associateBy { it.origin }
    // Joins origins that have stored data with origins that have permissions, without duplicates
    // and in alphabetical order, e.g. storage [b, a] plus permissions {a, c} gives [a, b, c].
    val origins = (model.storageInfos.value.map { it.origin } + permissions.keys).distinct().sorted()
    LazyColumn {
        items(origins, key = { it }) { origin ->
            Item(origin) { TextButton({ model.clearSiteData(origin) }) { Text("Clear") } }
            // Origins that have storage but no permission row show only the Clear row.
            val p = permissions[origin] ?: return@items
            for ((type, allowed) in listOf(SitePermissionType.CAMERA to p.cameraAllowed, SitePermissionType.MICROPHONE to p.microphoneAllowed,
                SitePermissionType.LOCATION to p.locationAllowed, SitePermissionType.NOTIFICATIONS to p.notificationsAllowed)) {
                // Null means never answered, so that kind is hidden; a stored true or false shows
                // with a Revoke button.
                if (allowed != null) Item("${type.displayName}: ${if (allowed) "allowed" else "denied"}") {
                    TextButton({ model.revokeSitePermission(type, origin) }) { Text("Revoke") }
                }
            }
        }
    }
}

@Composable
fun ShieldsPage(model: WebViewModel, stack: NavBackStack) = ModelPage("Shields", Route.Shields, model, stack) {
    // One radio row per level, in declaration order; the whole row and the button both set the
    // level.
    for (level in ShieldLevel.entries) {
        Row(Modifier.clickable { model.shieldsLevel = level }.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            RadioButton(model.shieldsLevel == level, { model.shieldsLevel = level })
            // Turns the constant name into a label, e.g. AGGRESSIVE becomes "Aggressive".
            Text(level.name.lowercase().replaceFirstChar { it.uppercase() })
        }
    }
    Column(Modifier.padding(16.dp)) { MainScreenParts(model).shieldsLevelDescription() }
    LazyColumn {
        // Lists overrides by origin in sorted order; an origin missing from the map by the time
        // its row is drawn shows nothing.
        items(model.shieldOverrides.keys.sorted(), key = { it }) { origin ->
            val o = model.shieldOverrides[origin] ?: return@items
            // Lists only the overridden fields, e.g. level STANDARD with blockTrackers false reads
            // "STANDARD, trackers false".
            Item(origin, listOfNotNull(o.level?.name, o.blockTrackers?.let { "trackers $it" }, o.httpsUpgrade?.let { "https $it" }).joinToString()) {
                // An all-null ShieldsSettings removes the override entirely.
                TextButton({ model.setShieldOverride(origin, ShieldsSettings()) }) { Text("Remove") }
            }
        }
    }
}

@Composable
fun InstalledSitesPage(model: WebViewModel, stack: NavBackStack) = ModelPage("Installed sites", Route.InstalledSites, model, stack) {
    val context = LocalContext.current
    LazyColumn {
        // Keyed by origin, so the list holds at most one row per site.
        items(model.installedSites.value, key = { it.origin }) { site ->
            Item(site.title, site.url, { context.startActivity(PwaActivity.intent(context, site.url, site.title)) }) {
                TextButton({ model.removeInstalledSite(site.origin) }) { Text("Remove") }
            }
        }
    }
}

/** Bookmarks by folder ("All" shows every one); rows open in a new tab; folders are made and deleted here. */
@Composable
fun BookmarksPage(model: WebViewModel, stack: NavBackStack) {
    // While true, the New-folder dialog below is shown.
    val newFolderOpen = remember { mutableStateOf(false) }
    // Null means the "All" filter; otherwise it is the selected folder.
    val folder = remember { mutableStateOf<BookmarkFolder?>(null) }
    // A non-null bookmark opens the delete confirmation for it.
    val pendingDelete = remember { mutableStateOf<Bookmark?>(null) }
    // Kept outside the dialog, so the typed name survives while the dialog is closed and reopened.
    val folderName = remember { mutableStateOf("") }
    // Remembered per model, so the opener is rebuilt only when the model changes.
    val open = remember(model) { MainEntryProvider(stack, model) }
    Column(Modifier.fillMaxSize()) {
        remember { SharedComposable(stack, newFolderOpen, folder, 17.toByte()) }.slot()?.invoke()
        LazyRow(Modifier.padding(horizontal = 8.dp)) {
            item { FilterChip(folder.value == null, { folder.value = null }, { PageLabel(17).slot()?.invoke() }) }
            items(model.folders.value, key = { it.id }) {
                // Selection is compared by id, so a folder list reloaded with new objects keeps
                // the chip selected.
                FilterChip(folder.value?.id == it.id, { folder.value = it }, { Text(it.name) }, leadingIcon = PageLabel(16).slot())
            }
        }
        // Shown only while a folder is selected; deleting resets the filter to All so the page
        // never filters by a deleted folder.
        folder.value?.let { f -> TextButton({ model.deleteFolder(f); folder.value = null }) { PageLabel(18).slot()?.invoke() } }
        LazyColumn {
            // With "All", every bookmark is shown, including those in no folder; otherwise only
            // exact folderId matches.
            items(model.bookmarks.value.filter { folder.value == null || it.folderId == folder.value?.id }, key = { it.id }) { b ->
                com.calrivik.web.ui.BrowserPageKt.BookmarkRow(b, { open(b) }, { pendingDelete.value = b }, androidx.compose.runtime.currentComposer, 0)
            }
        }
    }
    pendingDelete.value?.let { b ->
        val delete = remember(model) { { it: Any? -> model.deleteBookmark(it as Bookmark) } }
        AlertDialog({ pendingDelete.value = null }, { SharedComposable(delete, b, pendingDelete, 11.toByte()).slot()?.invoke() },
            dismissButton = { TextButton({ pendingDelete.value = null }) { Text("Cancel") } }, text = { Text(b.title) })
    }
    if (newFolderOpen.value) {
        // The typed name reaches this callback as Any? and is cast back to String.
        val add = remember(model) { { name: Any? -> model.addFolder(name as String) } }
        AlertDialog({ newFolderOpen.value = false }, { SharedComposable(add, folderName, newFolderOpen, 12.toByte()).slot()?.invoke() },
            dismissButton = { TextButton({ newFolderOpen.value = false }) { Text("Cancel") } }, title = { PageLabel(19).slot()?.invoke() },
            text = { OutlinedTextField(folderName.value, { folderName.value = it }, label = PageLabel(13).slot(), singleLine = true) })
    }
}
