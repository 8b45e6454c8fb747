/*
 * Gives a page's shields per URL and reads the model's global settings and site overrides on every
 * call, so a change takes effect on the next lookup without a new client.
 */
package com.calrivik.web.shields

import com.calrivik.web.util.ShieldsSettings
import com.calrivik.web.util.WebViewModel

/**
 * The shields settings provider the web client consults. It gives a page's effective shields: the
 * model's global settings with the override of the page's origin on top.
 */
class ShieldsSettingsProvider(private val model: WebViewModel) : (String) -> ShieldsSettings {
    override fun invoke(url: String): ShieldsSettings =
        effectiveShields(model.shields, model.shieldOverrides[WebViewModel.originOf(url)])
}
