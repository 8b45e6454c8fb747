/*
 * Holds one browser window: its tabs and active tab, Compose-state copies of every database table,
 * per-site shield overrides, and settings saved in preferences. Pages read the tables through
 * read-only State views of the underscore fields, so composables recompose when a list is
 * replaced. The write methods launch coroutines in viewModelScope that go to the DAOs or to helper
 * classes, not to the lists directly. Setting delegates keep a Compose state and write
 * SharedPreferences on every assignment. originOf gives the key for site data, permissions, shield
 * overrides and installed sites.
 */
package com.calrivik.web.util

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrivik.library.util.NavBackStack
import com.calrivik.web.Route
import com.calrivik.web.data.Bookmark
import com.calrivik.web.data.BookmarkDao
import com.calrivik.web.data.BookmarkFolder
import com.calrivik.web.data.DownloadDao
import com.calrivik.web.data.DownloadEntry
import com.calrivik.web.data.HistoryDao
import com.calrivik.web.data.HistoryEntry
import com.calrivik.web.data.InstalledSite
import com.calrivik.web.data.InstalledSiteDao
import com.calrivik.web.data.ShieldSetting
import com.calrivik.web.data.ShieldSettingDao
import com.calrivik.web.data.SitePermission
import com.calrivik.web.data.SitePermissionDao
import com.calrivik.web.data.StorageInfo
import com.calrivik.web.data.StorageInfoDao
import java.net.URLEncoder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/** One browser window: its tabs, the stored data mirrored from the database, and the settings. */
class WebViewModel(
    val historyDao: HistoryDao,
    val bookmarkDao: BookmarkDao,
    val sitePermissionDao: SitePermissionDao,
    val storageInfoDao: StorageInfoDao,
    val downloadDao: DownloadDao,
    val installedSiteDao: InstalledSiteDao,
    val shieldSettingDao: ShieldSettingDao,
    val context: Context,
    val windowId: String,
    val incognito: Boolean,
    initialShieldSettings: List<ShieldSetting>,
) : ViewModel() {
    /**
     * Backing states stay public so helpers can replace the lists; pages read the read-only views
     * below.
     */
    val _bookmarks = mutableStateOf(emptyList<Bookmark>())
    val _folders = mutableStateOf(emptyList<BookmarkFolder>())
    val _history = mutableStateOf(emptyList<HistoryEntry>())
    val _sitePermissions = mutableStateOf(emptyList<SitePermission>())
    val _storageInfos = mutableStateOf(emptyList<StorageInfo>())
    val _downloads = mutableStateOf(emptyList<DownloadEntry>())
    val _installedSites = mutableStateOf(emptyList<InstalledSite>())
    val _shieldSettings = mutableStateOf(emptyList<ShieldSetting>())
    val bookmarks: State<List<Bookmark>> get() = _bookmarks
    val folders: State<List<BookmarkFolder>> get() = _folders
    val history: State<List<HistoryEntry>> get() = _history
    val sitePermissions: State<List<SitePermission>> get() = _sitePermissions
    val storageInfos: State<List<StorageInfo>> get() = _storageInfos
    val downloads: State<List<DownloadEntry>> get() = _downloads
    val installedSites: State<List<InstalledSite>> get() = _installedSites
    val shieldSettings: State<List<ShieldSetting>> get() = _shieldSettings

    /** Per-site shield overrides, keyed by the site's origin. */
    val shieldOverrides = mutableStateMapOf<String, ShieldsSettings>()

    private val prefs = context.getSharedPreferences("browser_settings", Context.MODE_PRIVATE)
    /**
     * Each delegate reads its stored value once, at construction; later writes update both the
     * state and the preferences.
     */
    var desktopMode by flag("desktop_mode", false)
    var blockThirdPartyCookies by flag("block_third_party_cookies", true)
    var jsEnabled by flag("js_enabled", true)
    var searchEngine by choice("search_engine", SearchEngine.DUCKDUCKGO)
    var cacheMode by choice("cache_mode", CacheMode.DEFAULT)
    var shieldsLevel by choice("shields_level", ShieldLevel.STANDARD)

    /** The global shield settings: the chosen level, every protection inherited from it. */
    val shields: ShieldsSettings get() = ShieldsSettings(level = shieldsLevel)

    /**
     * The stack starts on the browser route.
     */
    val backStack = NavBackStack(Route.Browser)
    val tabs = mutableStateListOf<BrowserTab>()
    var activeTabId by mutableStateOf<String?>(null)
    val activeTab: BrowserTab? get() = tabs.firstOrNull { it.id == activeTabId }
    var searchDraft by mutableStateOf("")
    var omniboxFocused by mutableStateOf(false)

    var pendingGeolocationPrompt by mutableStateOf<Triple<String, (Boolean) -> Unit, (Boolean) -> Unit>?>(null)
    var pendingPermissionPrompt by mutableStateOf<PermissionPrompt?>(null)

    init {
        // runBlocking makes this emit finish before the constructor returns, so the initial
        // settings are handed over before any launched loader runs.
        runBlocking { WebViewModelCollector(this@WebViewModel, 7).emit(initialShieldSettings) }
        // Starts one loader per kind 0 to 8; the same class, given kinds 9 to 12, runs the clear
        // actions below.
        for (kind in 0..8) viewModelScope.launch { WebViewModelLoad(this@WebViewModel, kind).run() }
    }

    /**
     * Reloads every shield row from the database and hands it to the same collector as at
     * start-up.
     */
    suspend fun fetchShieldSettings() = WebViewModelCollector(this, 7).emit(shieldSettingDao.loadAll())

    fun newTab(url: String, background: Boolean) {
        val tab = BrowserTab(url = url)
        tabs.add(tab)
        // A background tab becomes active only when no tab is, e.g. opening in the background with
        // no tabs still selects the new one.
        if (!background || activeTabId == null) {
            activeTabId = tab.id
            searchDraft = url
        }
    }

    fun switchTab(id: String) {
        activeTabId = id
    }

    /**
     * Unknown ids are ignored.
     */
    fun closeTab(id: String) {
        val index = tabs.indexOfFirst { it.id == id }
        if (index < 0) return
        tabs.removeAt(index)
        // Selects the tab that moved into the closed slot, or the new last tab, e.g. closing B in
        // [A, B, C] selects C and closing C selects B; closing the only tab leaves none active.
        if (activeTabId == id) activeTabId = tabs.getOrNull(index.coerceAtMost(tabs.lastIndex))?.id
    }

    /** An address (with a scheme, or a dotted name without spaces) loads; other words search with the chosen engine. */
    fun addressFor(input: String): String {
        val text = input.trim()
        return when {
            ' ' !in text && Regex("^((https?|about|data|file|javascript|mailto|tel|intent):|[a-z][a-z0-9+.-]*://)", RegexOption.IGNORE_CASE).containsMatchIn(text) -> text
            ' ' !in text && '.' in text.trimEnd('.') -> "https://$text"
            else -> searchEngine.queryUrl + URLEncoder.encode(text, "UTF-8")
        }
    }

    fun navigateActiveTab(input: String) {
        val url = addressFor(input)
        val tab = activeTab
        // Tabs are immutable, so the list slot is replaced with a copy; that also tells observers
        // of the list about the change. The title is the URL until the page reports one.
        if (tab == null) newTab(url, false) else tabs[tabs.indexOf(tab)] = tab.copy(url = url, title = url)
        searchDraft = url
    }

    /** A tab's WebView reached another URL: it is recorded in history and the origin's storage info. */
    fun onTabUrlChange(tabId: String, url: String, title: String = url) {
        val index = tabs.indexOfFirst { it.id == tabId }
        if (index >= 0) tabs[index] = tabs[index].copy(url = url, title = title)
        // While the omnibox has focus the draft is left alone, so a page load doesn't overwrite
        // what the user is typing.
        if (tabId == activeTabId && !omniboxFocused) searchDraft = url
        val host = Uri.parse(url).host
        // Incognito windows and host-less URLs, e.g. about:blank or data:, skip the recording
        // below.
        if (incognito || host.isNullOrEmpty()) return
        viewModelScope.launch {
            // Both steps run in one coroutine, in this order.
            WebViewModelAddBookmark(this@WebViewModel, url, title, 1).run()
            TabUrlChangeHandler(this@WebViewModel).storeStorageInfo(originOf(url), host)
        }
    }

    fun addBookmark(url: String, title: String) {
        viewModelScope.launch { WebViewModelAddBookmark(this@WebViewModel, url, title, 0).run() }
    }

    fun deleteBookmark(bookmark: Bookmark) {
        viewModelScope.launch { bookmarkDao.delete(bookmark) }
    }

    fun addFolder(name: String) {
        // The folder name is stored trimmed.
        viewModelScope.launch { bookmarkDao.insertFolder(BookmarkFolder(name = name.trim())) }
    }

    fun deleteFolder(folder: BookmarkFolder) {
        viewModelScope.launch { bookmarkDao.deleteFolder(folder) }
    }

    fun clearDownloads() = clear(9)
    fun clearAllSiteData() = clear(10)
    fun clearHistory() = clear(11)
    fun resetShieldSettings() = clear(12)
    /**
     * Kinds 9 to 12 go to the same loader class as the start-up loads.
     */
    private fun clear(kind: Int) {
        viewModelScope.launch { WebViewModelLoad(this@WebViewModel, kind).run() }
    }

    fun revokeSitePermission(type: SitePermissionType, origin: String) {
        viewModelScope.launch { TabUrlChangeHandler(this@WebViewModel).clearSitePermission(type, origin) }
    }

    /** Saves a site's shield override; one with every field null removes it. */
    fun setShieldOverride(origin: String, settings: ShieldsSettings) {
        viewModelScope.launch { TabUrlChangeHandler(this@WebViewModel).updateShieldSetting(settings, origin) }
    }

    fun installSite(site: InstalledSite) {
        viewModelScope.launch { installedSiteDao.upsert(site) }
    }

    /** The stored answer for one kind at an origin: true, false, or null when never answered. */
    fun rememberedPermission(origin: String, kind: WebPermissionKind): Boolean? =
        sitePermissions.value.firstOrNull { it.origin == origin }?.let {
            when (kind) {
                SitePermissionType.CAMERA -> it.cameraAllowed
                SitePermissionType.MICROPHONE -> it.microphoneAllowed
                SitePermissionType.LOCATION -> it.locationAllowed
                SitePermissionType.NOTIFICATIONS -> it.notificationsAllowed
            }
        }

    fun rememberWebPermissions(origin: String, kinds: List<WebPermissionKind>, allow: Boolean) {
        // An empty list writes nothing, so no empty row is created.
        if (kinds.isEmpty()) return
        viewModelScope.launch {
            // Reads the database row rather than the in-memory list; a new row starts with
            // updatedAt 0, which the final write replaces.
            var row = sitePermissionDao.byOrigin(origin) ?: SitePermission(origin = origin, updatedAt = 0)
            for (kind in kinds) {
                // Each kind changes only its own column, so answers stored earlier for other kinds
                // are kept.
                row = when (kind) {
                    SitePermissionType.CAMERA -> row.copy(cameraAllowed = allow)
                    SitePermissionType.MICROPHONE -> row.copy(microphoneAllowed = allow)
                    SitePermissionType.LOCATION -> row.copy(locationAllowed = allow)
                    SitePermissionType.NOTIFICATIONS -> row.copy(notificationsAllowed = allow)
                }
            }
            sitePermissionDao.insert(row.copy(updatedAt = System.currentTimeMillis()))
        }
    }

    /**
     * apply() saves asynchronously, so a setting may not be on disk yet right after it is set.
     */
    private fun flag(key: String, default: Boolean) = Setting(prefs.getBoolean(key, default)) { prefs.edit().putBoolean(key, it).apply() }

    private fun <E : Enum<E>> choice(key: String, default: E) =
        Setting(default.declaringJavaClass.enumConstants.firstOrNull { it.name == prefs.getString(key, null) } ?: default) {
            prefs.edit().putString(key, it.name).apply()
        }

    /** A setting kept in the preferences; reading it in composition follows its changes. */
    private class Setting<T>(initial: T, private val save: (T) -> Unit) : ReadWriteProperty<Any?, T> {
        private val state: MutableState<T> = mutableStateOf(initial)
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = state.value
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            // The state is set before saving, so readers in composition see the new value at once.
            state.value = value
            save(value)
        }
    }

    companion object {
        /** scheme://host[:port] of a URL, the key of site data, permissions and shield overrides. */
        fun originOf(url: String): String {
            val uri = Uri.parse(url)
            val port = if (uri.port != -1) ":${uri.port}" else ""
            return "${uri.scheme}://${uri.host}$port"
        }
    }
}
