/*
 * Small composables that show or change WebViewModel state: counts from the downloads and history
 * lists, switches for desktop mode, third-party cookies and JavaScript, and texts for the shields
 * level, search engine and cache mode. Each reads the model's current values while composing.
 * Callbacks are remembered per model instance.
 */
package com.calrivik.web

import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

import com.calrivik.web.ui.BrowserPageIconContent
import com.calrivik.web.ui.NewTabAction
import com.calrivik.web.ui.SettingSwitch
import com.calrivik.web.util.ShieldLevel
import com.calrivik.web.util.WebViewModel

class MainScreenParts(
    private val model: WebViewModel,
) {
    @Composable
    fun navigation() {
        Navigation(model)
    }

    @Composable
    fun iconButton() {
        // The action is remembered with the model as its key, so recompositions reuse one
        // NewTabAction until a different model arrives.
        IconButton(
            onClick = remember(model) { NewTabAction(model, 0) },
            content = BrowserPageIconContent,
        )
    }

    @Composable
    fun downloadsCount() {
        // The size is passed twice: first to pick the plural form, then as the format argument
        // shown in the text.
        Text(pluralStringResource(R.plurals.files, model.downloads.value.size, model.downloads.value.size))
    }

    @Composable
    fun historyCount() {
        Text(pluralStringResource(R.plurals.entries, model.history.value.size, model.history.value.size))
    }

    @Composable
    fun desktopModeSwitch() {
        // checked comes straight from the model, and the toggle goes through a SettingSwitch
        // remembered per model. The other two switches follow the same pattern with their own
        // numbers.
        Switch(
            checked = model.desktopMode,
            onCheckedChange = remember(model) { SettingSwitch(model, 12) },
        )
    }

    @Composable
    fun blockThirdPartyCookiesSwitch() {
        Switch(
            checked = model.blockThirdPartyCookies,
            onCheckedChange = remember(model) { SettingSwitch(model, 10) },
        )
    }

    @Composable
    fun jsEnabledSwitch() {
        Switch(
            checked = model.jsEnabled,
            onCheckedChange = remember(model) { SettingSwitch(model, 11) },
        )
    }

    @Composable
    fun shieldsLevelDescription() {
        // OFF and STANDARD have their own texts. Any other level, not only one named aggressive,
        // shows the aggressive description.
        Text(
            stringResource(
                when (model.shields.level) {
                    ShieldLevel.OFF -> R.string.shields_level_off_desc
                    ShieldLevel.STANDARD -> R.string.shields_level_standard_desc
                    else -> R.string.shields_level_aggressive_desc
                }
            )
        )
    }

    @Composable
    fun searchEngineName() {
        Text(model.searchEngine.displayName)
    }

    @Composable
    fun cacheModeDescription() {
        // Title and description are joined by an em dash.
        Text("${model.cacheMode.title} \u2014 ${model.cacheMode.description}")
    }
}
