/*
 * Runs one WebViewModel data task picked by kind: fetching shield settings on the IO dispatcher,
 * following a DAO flow into a state field, or emptying tables.
 */
package com.calrivik.web.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// kind 0 loads on IO, 1..8 mirror DAO tables into model state, the rest clear tables.
internal class WebViewModelLoad(private val model: WebViewModel, private val kind: Int) {
    suspend fun run() {
        when (kind) {
            0 -> withContext(Dispatchers.IO) {
                model.fetchShieldSettings()
            }
            // Each collect keeps run suspended until its flow completes or the coroutine is
            // cancelled, reassigning the field on every emission.
            1 -> model.bookmarkDao.getAll().collect { model._bookmarks.value = it }
            2 -> model.bookmarkDao.getAllFolders().collect { model._folders.value = it }
            3 -> model.historyDao.getAll().collect { model._history.value = it }
            4 -> model.sitePermissionDao.getAll().collect { model._sitePermissions.value = it }
            5 -> model.storageInfoDao.getAll().collect { model._storageInfos.value = it }
            6 -> model.downloadDao.getAll().collect { model._downloads.value = it }
            7 -> model.installedSiteDao.getAll().collect { model._installedSites.value = it }
            8 -> model.shieldSettingDao.getAll().collect {
                model._shieldSettings.value = it
                // Clear, then refill by host, so the map mirrors the table; a later duplicate host
                // wins.
                model.shieldOverrides.clear()
                it.forEach { s -> model.shieldOverrides[s.host] = s.toSettings() }
            }
            9 -> model.downloadDao.deleteAll()
            // Storage info is deleted before site permissions; if the first delete throws, the
            // second never runs.
            10 -> {
                model.storageInfoDao.deleteAll()
                model.sitePermissionDao.deleteAll()
            }
            11 -> model.historyDao.deleteAll()
            else -> model.shieldSettingDao.deleteAll()
        }
    }
}
