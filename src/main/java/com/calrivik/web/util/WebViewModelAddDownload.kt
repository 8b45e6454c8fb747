/*
 * Inserts a download entry stamped with the current time through downloadDao, launched in
 * viewModelScope so the caller does not wait.
 */
package com.calrivik.web.util

import androidx.lifecycle.viewModelScope

import com.calrivik.web.data.DownloadEntry

import kotlinx.coroutines.launch

fun WebViewModel.addDownload(url: String, fileName: String, mime: String, length: Long) {
    viewModelScope.launch {
        downloadDao.insert(DownloadEntry(0, url, fileName, mime, length, System.currentTimeMillis()))
    }
}
