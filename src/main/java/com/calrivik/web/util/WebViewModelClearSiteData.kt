/*
 * Deletes an origin's records through the DAOs, each launched in viewModelScope without blocking
 * the caller.
 */
package com.calrivik.web.util

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

fun WebViewModel.clearSiteData(origin: String) {
    viewModelScope.launch {
        storageInfoDao.clearForOrigin(origin)
        // Runs only after the storage clear returns, because both calls run in order in one
        // coroutine.
        sitePermissionDao.clearForOrigin(origin)
    }
}

fun WebViewModel.removeInstalledSite(origin: String) {
    viewModelScope.launch {
        installedSiteDao.deleteByOrigin(origin)
    }
}
