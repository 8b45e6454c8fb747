/*
 * Wraps a WebView as a function that loads the URL it is given into that view.
 */
package com.calrivik.web

import android.webkit.WebView

class PwaBrowserOpenUrlLambda(val view: WebView, val classId: Byte) : (String) -> Unit {

    override fun invoke(url: String) {
        when (classId.toInt()) {
            0 -> view.loadUrl(url)
            else -> view.loadUrl(url)
        }
    }
}
