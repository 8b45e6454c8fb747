/*
 * Checks that ShieldsInjection.jsString wraps text in double quotes and escapes newline, quote,
 * backslash, "<" and U+2028 into a JavaScript string literal. It also checks that FarblingConfig
 * equality and hash code ignore the map's insertion order but still compare the flags.
 */
package com.calrivik.web.shields

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShieldsInjectionTest {
    @Test fun jsStringEscapes() {
        assertEquals("\"a\\nb\\\"c\\\\d\\u003ce\\u2028f\"", ShieldsInjection.jsString("a\nb\"c\\d<e\u2028f"))
    }

    @Test fun farblingConfigEqualityIgnoresInsertionOrder() {
        val a = FarblingConfig(true, false, linkedMapOf<Any?, Any?>("x" to 1, "y" to 2))
        val b = FarblingConfig(true, false, linkedMapOf<Any?, Any?>("y" to 2, "x" to 1))
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        assertNotEquals(a, FarblingConfig(true, true, linkedMapOf<Any?, Any?>("x" to 1, "y" to 2)))
    }
}
