/*
 * Stores a callback's argument in a Compose state; [classId] 3 first reduces a LayoutCoordinates
 * to its measured size, and every other id stores the value as it is.
 */
package com.calrivik.web

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

/** A callback that writes what it gets into [state]; [classId] picks the body. */
class StateSetter(private val state: MutableState<*>, private val classId: Byte) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        when (classId.toInt()) {
            // 3: a measured box reports its size once laid out.
            3 -> (state as MutableState<Any?>).value = (o as LayoutCoordinates).size
            // 14: a text field's new text.
            else -> (state as MutableState<Any?>).value = o
        }
        // Unit is returned only to fit the Function1<Any?, Any?> shape.
        return Unit
    }
}
