/*
 * Parks an origin's location prompt on the model with its allow and deny callbacks.
 */
package com.calrivik.web.util

fun setPendingPrompt(
    model: WebViewModel,
    origin: String,
    onAllow: (Boolean) -> Unit,
    onDeny: (Boolean) -> Unit,
) {
    model.pendingGeolocationPrompt = Triple(origin, onAllow, onDeny)
}
