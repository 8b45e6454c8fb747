/*
 * Declares the grant and deny callbacks of a permission prompt as fun interfaces, so plain Kotlin
 * lambdas can be passed for them.
 */
package com.calrivik.web.util

/** The grant callback of a permission prompt: it gets the kinds the user left ticked. */
fun interface PermissionGrantCallback {
    fun invoke(selected: List<*>)
}

/** The deny callback of a permission prompt, which gets whether the answer is remembered for the site. */
fun interface PermissionDenyCallback {
    fun invoke(remember: Boolean)
}
