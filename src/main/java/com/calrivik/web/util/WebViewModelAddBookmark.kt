/*
 * Writes one row stamped with the current time: kind 0 stores a bookmark and any other kind a
 * history entry, each insert wrapped so an error never leaves run.
 */
package com.calrivik.web.util

internal class WebViewModelAddBookmark(private val model: WebViewModel, private val url: String,
                                      private val title: String, private val kind: Int) {
    suspend fun run() {
        when (kind) {
            0 -> try {
                model.bookmarkDao.insert(com.calrivik.web.data.Bookmark(url = url, title = title, createdAt = System.currentTimeMillis()))
            } catch (_: Throwable) {
            }
            else -> try {
                model.historyDao.insert(com.calrivik.web.data.HistoryEntry(url = url, title = title, timestamp = System.currentTimeMillis()))
            } catch (e: Throwable) {
                // Only history insert failures are logged; bookmark insert failures are dropped
                // silently.
                android.util.Log.e("WebViewModel", "recordHistory", e)
            }
        }
    }
}
