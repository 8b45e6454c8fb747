package com.calrivik.web

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

/** Function1 bodies of the standalone screen; [classId] picks the body. */
class PwaActivityLambda0(private val state: MutableState<*>, private val classId: Byte) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        when (classId.toInt()) {
            // 3: a measured box reports its size once laid out.
            3 -> (state as MutableState<Any?>).value = (o as LayoutCoordinates).size
            // 14: a text field's new text.
            else -> (state as MutableState<Any?>).value = o
        }
        return Unit
    }
}

/** The quick-access list's item keys: the key selector applied to the item at an index. */
class `Latch$await$2$2`(private val keySelector: Function1<*, *>, private val list: List<*>, private val classId: Int) : (Int) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any = (keySelector as (Any?) -> Any)(list[index])
}
