/*
 * Lets code that passes a composer by hand run composable content, and turns untyped function
 * values back into composable content. compose calls a composable lambda in its two-argument form
 * with changed = 1. slot and scopedSlot wrap function values so that they run with the current
 * composer and changed = 0, with or without a scope. restartGroup wraps content in a restart group
 * and registers a restart function.
 */
package com.calrivik.library.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda

/** Runs composable content on a composer that the caller passes by hand (the explicit-composer statics). */
@Suppress("UNCHECKED_CAST")
fun Composer.compose(content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit)(this, 1)

/** A slot lambda that arrives untyped, as a Function2 (composer, changed). */
@Suppress("UNCHECKED_CAST")
fun Any?.slot(): (@Composable () -> Unit)? {
    // The cast runs here, when slot() is called, not later when the content is drawn; a null
    // receiver returns null before it.
    val f = (this ?: return null) as (Composer, Int) -> Any?
    val content: @Composable () -> Unit = { f(currentComposer, 0) }
    return content
}

/** A scoped slot (a Function3 gets [scope] first); a Function2 slot is called without it. */
@Suppress("UNCHECKED_CAST")
fun Any?.scopedSlot(scope: Any?): (@Composable () -> Unit)? {
    val content: @Composable () -> Unit = when (this) {
        is ComposableLambda -> { { invoke(scope, currentComposer, 0) } }
        is Function3<*, *, *, *> -> { { (this as Function3<Any?, Composer, Int, Any?>).invoke(scope, currentComposer, 0) } }
        else -> return slot()
    }
    return content
}

/** The body of an explicit-composer static that registers its own restart scope ([restart] is a Function2). */
@Suppress("UNCHECKED_CAST")
fun Composer.restartGroup(key: Int, restart: Any, content: @Composable () -> Unit) {
    val c = startRestartGroup(key)
    c.compose(content)
    // endRestartGroup returns null when the group needs no restart scope, and then restart is
    // never registered. The start and end calls must pair around the content.
    c.endRestartGroup()?.updateScope(restart as (Composer, Int) -> Unit)
}
