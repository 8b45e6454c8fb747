/*
 * Room entity classes, one per table. Bookmarks, folders, history and downloads use Long ids,
 * while the site-scoped tables use the origin string as primary key, so each site has at most one
 * row. ShieldSetting also turns a stored row back into the ShieldsSettings model, where a null
 * column means the global value is inherited.
 */
package com.calrivik.web.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.calrivik.web.util.ShieldLevel
import com.calrivik.web.util.ShieldsSettings

@Entity(tableName = "bookmarks")
data class Bookmark(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val url: String,
    val title: String,
    val folderId: Long? = null,
    val createdAt: Long,
)

@Entity(tableName = "bookmark_folders")
data class BookmarkFolder(@PrimaryKey(autoGenerate = true) val id: Long = 0, val name: String)

@Entity(tableName = "history")
data class HistoryEntry(@PrimaryKey(autoGenerate = true) val id: Long = 0, val url: String, val title: String, val timestamp: Long)

@Entity(tableName = "downloads")
data class DownloadEntry(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val url: String,
    val fileName: String,
    val mimeType: String,
    val size: Long,
    val timestamp: Long,
)

@Entity(tableName = "storage_info")
data class StorageInfo(@PrimaryKey val origin: String, val host: String, val lastUpdated: Long)

/**
 * Every permission is null by default, so a row can hold answers for some permissions and none for
 * others.
 */
@Entity(tableName = "site_permissions")
data class SitePermission(
    @PrimaryKey val origin: String,
    val cameraAllowed: Boolean? = null,
    val microphoneAllowed: Boolean? = null,
    val locationAllowed: Boolean? = null,
    val notificationsAllowed: Boolean? = null,
    val updatedAt: Long,
)

/**
 * level holds a ShieldLevel name as text, and each nullable flag stays null when the site does not
 * override it.
 */
@Entity(tableName = "shield_settings")
data class ShieldSetting(
    @PrimaryKey val origin: String,
    val level: String?,
    val blockTrackers: Boolean?,
    val cosmeticFiltering: Boolean?,
    val fingerprintProtection: Boolean?,
    val httpsUpgrade: Boolean?,
    val updatedAt: Long,
) {
    /** The override map is keyed by the site the row was stored for. */
    val host: String get() = origin

    /** A level name that is no longer known counts as no override. */
    fun toSettings() = ShieldsSettings(
        ShieldLevel.entries.firstOrNull { it.name == level }, blockTrackers, cosmeticFiltering, fingerprintProtection, httpsUpgrade,
    )
}

@Entity(tableName = "installed_sites")
data class InstalledSite(@PrimaryKey val origin: String, val url: String, val title: String, val installedAt: Long)
