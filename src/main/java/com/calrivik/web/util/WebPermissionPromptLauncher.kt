package com.calrivik.web.util

// Shows a prompt for the kinds that still need an answer; already granted kinds are passed along.
fun setPendingPermissionPrompt(
    model: WebViewModel,
    origin: String,
    toAsk: List<WebPermissionKind>,
    grant: (List<WebPermissionKind>) -> Unit,
    preGranted: List<WebPermissionKind>,
    deny: () -> Unit,
) {
    model.pendingPermissionPrompt = PermissionPrompt(
        origin,
        toAsk,
        { selected: List<*> ->
            model.pendingPermissionPrompt = null
            // Only the asked kinds the user left ticked are granted and remembered. Pre-granted kinds are not saved again.
            model.rememberWebPermissions(origin, toAsk.filter { it in selected }, true)
            grant(preGranted + toAsk.filter { it in selected })
        },
        { remember: Boolean ->
            model.pendingPermissionPrompt = null
            if (remember) model.rememberWebPermissions(origin, toAsk, false)
            // Denying the asked kinds still grants the pre-granted ones. deny runs only when there
            // are none.
            if (preGranted.isNotEmpty()) grant(preGranted) else deny()
        },
    )
}
