/*
 * Unit tests of WebViewModel on an in-memory Room database. Each test calls model methods and then
 * polls the model's flows with until, because the writes finish on background threads. newModel
 * builds a second model over the same database, which shows what the first one persisted. The init
 * block waits out the model's first shield load, so that it cannot overwrite shield state a test
 * sets.
 */
package com.calrivik.web.util

import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.calrivik.web.data.InstalledSite
import com.calrivik.web.data.WebDatabase
import com.calrivik.web.util.SitePermissionType.*
import java.time.Duration
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewModelTest {
    private val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val db = Room.inMemoryDatabaseBuilder(ctx, WebDatabase::class.java).allowMainThreadQueries().build()
    /**
     * Every call passes the same arguments, so a second model reads what the first one stored.
     */
    private fun newModel() = db.factory(ctx, "w1", false, emptyList()).create(WebViewModel::class.java) as WebViewModel
    private val model = newModel()
    private val o = "https://a.example"

    init { // the first shield load (on IO) rewrites the shield state: it ends first
        val firstLoad = model.viewModelScope.coroutineContext.job.children.first()
        // Assumes the scope's first child job is the shield load. first() throws if there is none.
        until { firstLoad.isCompleted }
    }

    private fun until(cond: () -> Boolean) {
        // Makes up to 200 polls, idling the main looper and then sleeping 10 ms so background
        // threads can progress. That is about two seconds of sleeping before fail().
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (cond()) return; Thread.sleep(10) }
        fail()
    }

    @After fun close() = db.close()

    @Test fun visitRecordsHistoryAndOneStorageRow() {
        model.onTabUrlChange("t", "$o/a")
        until { model.history.value.size == 1 && model.storageInfos.value.size == 1 }
        val first = model.storageInfos.value.single()
        assertEquals(o to "a.example", first.origin to first.host)
        // Moves Robolectric's clock one second ahead, so the second visit's timestamp can be
        // strictly larger.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        model.onTabUrlChange("t", "$o/b")
        until { model.history.value.size == 2 && model.storageInfos.value.single().lastUpdated > first.lastUpdated }
        assertEquals("a.example", model.storageInfos.value.single().host)
    }

    @Test fun bookmarksFoldersAndDownloadsAreListed() {
        model.addBookmark("$o/", "A")
        model.addFolder("Work")
        model.addDownload("$o/f.pdf", "f.pdf", "application/pdf", 42)
        until { model.bookmarks.value.size == 1 && model.folders.value.size == 1 && model.downloads.value.size == 1 }
        assertEquals(listOf("A", "Work", "f.pdf"),
            listOf(model.bookmarks.value[0].title, model.folders.value[0].name, model.downloads.value[0].fileName))
    }

    /**
     * Answers are stored per origin, so another origin reads null. Revoking camera keeps
     * microphone allowed, and revoking the last answer removes the origin's row.
     */
    @Test fun permissionsRememberedPerOriginAndRevoked() {
        model.rememberWebPermissions(o, listOf(CAMERA, MICROPHONE), true)
        until { model.rememberedPermission(o, CAMERA) == true && model.rememberedPermission(o, MICROPHONE) == true }
        assertEquals(null, model.rememberedPermission("https://b.example", CAMERA))
        model.revokeSitePermission(CAMERA, o)
        until { model.rememberedPermission(o, CAMERA) == null }
        assertEquals(true, model.rememberedPermission(o, MICROPHONE))
        model.revokeSitePermission(MICROPHONE, o)
        until { model.sitePermissions.value.isEmpty() }
    }

    @Test fun shieldOverrideSavedAndRemovedWhenEmpty() {
        val key = WebViewModel.originOf("$o/page?q=1")
        model.setShieldOverride(key, ShieldsSettings(blockTrackers = false))
        until { model.shieldOverrides.toMap() == mapOf(key to ShieldsSettings(blockTrackers = false)) }
        // An override equal to the default ShieldsSettings() is deleted instead of being stored,
        // both from the in-memory map and from the saved list.
        model.setShieldOverride(key, ShieldsSettings())
        until { model.shieldOverrides.isEmpty() && model.shieldSettings.value.isEmpty() }
    }

    /**
     * clearSiteData removes the origin's storage row and permissions but keeps its installed site,
     * and the other origin's row survives.
     */
    @Test fun clearSiteDataKeepsInstalledSite() {
        model.onTabUrlChange("t", "$o/")
        model.onTabUrlChange("t", "https://b.example/")
        model.rememberWebPermissions(o, listOf(LOCATION), false)
        model.installSite(InstalledSite(o, "$o/", "A", 1))
        until { model.storageInfos.value.size == 2 && model.sitePermissions.value.size == 1 && model.installedSites.value.size == 1 }
        model.clearSiteData(o)
        until { model.storageInfos.value.map { it.origin } == listOf("https://b.example") && model.sitePermissions.value.isEmpty() }
        assertEquals(1, model.installedSites.value.size)
        model.removeInstalledSite(o)
        until { model.installedSites.value.isEmpty() }
    }

    @Test fun clearAllActionsEmptyEveryTable() {
        model.onTabUrlChange("t", "$o/")
        model.addDownload("$o/f", "f", "text/plain", 1)
        model.rememberWebPermissions(o, listOf(CAMERA), true)
        model.setShieldOverride(o, ShieldsSettings(httpsUpgrade = true))
        // A lambda, so every call re-reads the current values.
        val lists = { listOf(model.history, model.downloads, model.storageInfos, model.sitePermissions, model.shieldSettings).map { it.value } }
        until { lists().none { it.isEmpty() } && model.shieldOverrides.isNotEmpty() }
        model.clearHistory(); model.clearDownloads(); model.clearAllSiteData(); model.resetShieldSettings()
        until { lists().all { it.isEmpty() } && model.shieldOverrides.isEmpty() }
    }

    @Test fun addressLoadsWordsSearch() {
        model.searchEngine = SearchEngine.BING
        assertEquals(listOf("https://a.b", "ftp://a.b", "mailto:c@a.b"), listOf("a.b", "ftp://a.b", "mailto:c@a.b").map(model::addressFor))
        // Text with a space is searched through the chosen engine, with the space encoded as "+".
        model.navigateActiveTab("cats dogs")
        assertEquals("https://www.bing.com/search?q=cats+dogs", model.activeTab?.url)
    }

    /**
     * Each setting is written through the model and must be read back unchanged by a new model on
     * the same database.
     */
    @Test fun settingsKeptForTheNextModel() {
        model.desktopMode = true; model.blockThirdPartyCookies = false; model.jsEnabled = false
        model.searchEngine = SearchEngine.BING; model.cacheMode = CacheMode.NO_CACHE; model.shieldsLevel = ShieldLevel.OFF
        val m = newModel()
        assertEquals(listOf(true, false, false, SearchEngine.BING, CacheMode.NO_CACHE, ShieldLevel.OFF),
            listOf(m.desktopMode, m.blockThirdPartyCookies, m.jsEnabled, m.searchEngine, m.cacheMode, m.shieldsLevel))
    }
}
