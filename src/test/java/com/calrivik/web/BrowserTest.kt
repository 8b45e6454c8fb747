package com.calrivik.web

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsBrowserWithOmnibox() {
        rule.onAllNodesWithText("Search or enter address").fetchSemanticsNodes().isNotEmpty().let { assert(it) }
        rule.onNodeWithText("More").performClick()
        rule.onNodeWithText("Settings").performClick()
        rule.onNodeWithText("Desktop mode").assertExists()
    }
}
