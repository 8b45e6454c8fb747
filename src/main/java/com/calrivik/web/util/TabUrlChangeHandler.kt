/*
 * Writes per-origin site data through the model's DAOs: it refreshes storage info, clears one
 * permission kind, and saves or drops shield overrides. Each method writes a whole row, built by
 * copy or as a new instance, and stamps it with the current time. In the permission and shield
 * methods, a row whose nullable fields would all be null is deleted instead of written.
 */
package com.calrivik.web.util

import com.calrivik.web.data.ShieldSetting
import com.calrivik.web.data.StorageInfo

class TabUrlChangeHandler (private val model: WebViewModel) {
    suspend fun storeStorageInfo(origin: String, host: String) {
        model.storageInfoDao.byOrigin(origin)?.let {
            model.storageInfoDao.insert(it.copy(host = host, lastUpdated = System.currentTimeMillis()))
        } ?: model.storageInfoDao.insert(StorageInfo(origin = origin, host = host, lastUpdated = System.currentTimeMillis()))
    }

    suspend fun clearSitePermission(t: SitePermissionType, origin: String) {
        // With no stored row for the origin there is nothing to clear, so it returns without
        // writing.
        val pm = model.sitePermissionDao.byOrigin(origin) ?: return
        val perm = when (t) {
            SitePermissionType.CAMERA -> pm.copy(cameraAllowed = null)
            SitePermissionType.MICROPHONE -> pm.copy(microphoneAllowed = null)
            SitePermissionType.LOCATION -> pm.copy(locationAllowed = null)
            SitePermissionType.NOTIFICATIONS -> pm.copy(notificationsAllowed = null)
        }
        // For example, clearing CAMERA on a row that holds only cameraAllowed leaves all four
        // fields null, so the row is deleted rather than kept empty.
        if (perm.cameraAllowed == null && perm.microphoneAllowed == null && perm.locationAllowed == null && perm.notificationsAllowed == null) {
            model.sitePermissionDao.delete(perm)
        } else {
            model.sitePermissionDao.insert(perm.copy(updatedAt = System.currentTimeMillis()))
        }
    }

    suspend fun updateShieldSetting(settings: ShieldsSettings, origin: String) {
        // With all five fields null no override is left, so the origin's row is removed.
        if (settings.level == null &&
            settings.blockTrackers == null &&
            settings.cosmeticFiltering == null &&
            settings.fingerprintProtection == null &&
            settings.httpsUpgrade == null
        ) {
            model.shieldSettingDao.deleteByOrigin(origin)
            return
        }

        model.shieldSettingDao.insert(
            ShieldSetting(
                origin = origin,
                level = settings.level?.name,
                blockTrackers = settings.blockTrackers,
                cosmeticFiltering = settings.cosmeticFiltering,
                fingerprintProtection = settings.fingerprintProtection,
                httpsUpgrade = settings.httpsUpgrade,
                updatedAt = System.currentTimeMillis()
            )
        )
    }
}
