/*
 * Exercises the secondary screens reached through the "More" menu, reusing the launch, model,
 * click and until helpers from the browser tests. Each test seeds data through the model, acts
 * through text nodes, and then checks the model's lists, the back stack or the WebView's settings.
 * A back stack size of 1 means the browser alone is shown, and 2 means one page sits on top of it.
 * Toggles and repeated buttons are picked by position, so reordering them changes which control a
 * test hits.
 */
package com.calrivik.web

import android.content.Intent
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.calrivik.web.shields.ShieldsSettingsProvider
import com.calrivik.web.ui.DESKTOP_USER_AGENT
import com.calrivik.web.util.ShieldLevel
import com.calrivik.web.util.ShieldsSettings
import com.calrivik.web.util.SitePermissionType
import com.calrivik.web.util.addDownload
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PagesTest {
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * Taps the overflow button, then the page's entry, and each text must match a single node at
     * that moment.
     */
    private fun open(page: String) {
        rule.click("More")
        rule.click(page)
    }

    /**
     * Checks that every page opens one level above the browser and that Back returns to it. The
     * browser is recognised by the omnibox being present again.
     */
    @Test fun eachPageOpensAndBackReturns() {
        val m = launch().model
        for (page in listOf("History", "Bookmarks", "Downloads", "Settings", "Site data", "Installed sites", "Shields")) {
            open(page)
            rule.onNodeWithText(page).assertExists()
            assertEquals(2, m.backStack.backend.size)
            rule.click("Back")
            rule.onNode(hasSetTextAction()).assertExists()
        }
    }

    /**
     * Covers folder creation and deletion, opening a bookmark, and deleting it.
     */
    @Test fun bookmarksAndFolders() {
        val m = launch().model
        m.addBookmark("https://b.example/", "B site")
        rule.until { m.bookmarks.value.isNotEmpty() }
        open("Bookmarks")
        rule.click("New folder")
        // A name made only of spaces must leave Create disabled.
        rule.onNode(hasSetTextAction()).performTextInput("  ")
        rule.onNodeWithText("Create").assertIsNotEnabled()
        // The input is appended, so the field now holds "  Work", yet the stored folder is named
        // "Work": the name is trimmed before saving.
        rule.onNode(hasSetTextAction()).performTextInput("Work")
        rule.click("Create")
        rule.until { m.folders.value.any { it.name == "Work" } }
        rule.click("Work")
        rule.click("Delete folder")
        rule.until { m.folders.value.isEmpty() }
        // Opening a bookmark loads it in the active tab and pops the page, leaving a back stack of
        // 1.
        rule.click("B site")
        assertEquals("https://b.example/", m.activeTab?.url)
        assertEquals(1, m.backStack.backend.size)
        open("Bookmarks")
        // Taps "More" again, this time on the Bookmarks page, to reach "Delete bookmark".
        rule.click("More")
        rule.click("Delete bookmark")
        rule.until { m.bookmarks.value.isEmpty() }
    }

    /**
     * Tab id "none" still records history. The Settings page then summarises the data as "2
     * entries" and "1 file", and after each list is cleared the summary reads "0 entries" or "0
     * files", with the plural used for zero.
     */
    @Test fun historyAndDownloadsCountAndClear() {
        val m = launch().model
        m.onTabUrlChange("none", "https://h1.example/")
        m.onTabUrlChange("none", "https://h2.example/")
        m.addDownload("https://d.example/f.zip", "f.zip", "application/zip", 10)
        rule.until { m.history.value.size == 2 && m.downloads.value.size == 1 }
        open("Settings")
        rule.onNodeWithText("2 entries").assertExists()
        rule.onNodeWithText("1 file").assertExists()
        for ((page, entry, none) in listOf(Triple("History", "https://h1.example/", "0 entries"), Triple("Downloads", "f.zip", "0 files"))) {
            rule.click(page)
            rule.onNodeWithText(entry).assertExists()
            rule.click("Clear all")
            // Clearing is asynchronous, so this waits until the entry's text has left the tree
            // before going back.
            rule.until { rule.onAllNodesWithText(entry).fetchSemanticsNodes().isEmpty() }
            rule.click("Back")
            rule.onNodeWithText(none).assertExists()
        }
    }

    /**
     * Flips two switches by position and checks that JavaScript is off and desktop mode is on in
     * the model. It also checks that the WebView shown before is destroyed, and that the one shown
     * after Back carries both settings.
     */
    @Test fun settingsSwitchesReachWebView() {
        val s = launch(Intent.ACTION_VIEW, "https://example.com/")
        val m = s.model
        rule.waitForIdle()
        val shown = s.webView
        open("Settings")
        rule.onAllNodes(isToggleable())[2].performClick()
        rule.onAllNodes(isToggleable())[0].performClick()
        assertTrue(shadowOf(shown).wasDestroyCalled())
        assertFalse(m.jsEnabled)
        assertTrue(m.desktopMode)
        rule.click("Back")
        rule.waitForIdle()
        // This reads a newly found WebView, because the one captured before was destroyed.
        val settings = s.webView.settings
        assertFalse(settings.javaScriptEnabled)
        assertEquals(DESKTOP_USER_AGENT, settings.userAgentString)
    }

    /**
     * Index 0 of "Revoke" removes only the camera answer and leaves the microphone allowed. Index
     * 1 of "Clear" removes the single storage row.
     */
    @Test fun siteDataClearedAndPermissionRevoked() {
        val m = launch().model
        m.onTabUrlChange("none", "https://s.example/")
        m.rememberWebPermissions("https://p.example", listOf(SitePermissionType.CAMERA, SitePermissionType.MICROPHONE), true)
        rule.until { m.storageInfos.value.size == 1 && m.sitePermissions.value.size == 1 }
        open("Site data")
        rule.onAllNodesWithText("Revoke")[0].performClick()
        rule.until { m.sitePermissions.value.single().cameraAllowed == null }
        assertEquals(true, m.sitePermissions.value.single().microphoneAllowed)
        rule.onAllNodesWithText("Clear")[1].performClick()
        rule.until { m.storageInfos.value.isEmpty() }
    }

    @Test fun shieldsLevelAndOverride() {
        val m = launch().model
        val shields = ShieldsSettingsProvider(m)
        m.setShieldOverride("https://o.example", ShieldsSettings(level = ShieldLevel.OFF))
        rule.until { shields("https://o.example/").level == ShieldLevel.OFF }
        open("Settings")
        rule.click("Shields")
        rule.click("Aggressive")
        rule.click("Back")
        // After going back, the Settings screen shows the level's summary line under Shields.
        rule.onNodeWithText("Aggressive: blocks more; some sites may break").assertExists()
        assertEquals(ShieldLevel.AGGRESSIVE, shields("https://x.example/").level)
        rule.click("Shields")
        rule.click("Remove")
        rule.until { shields("https://o.example/").level == ShieldLevel.AGGRESSIVE }
    }
}
