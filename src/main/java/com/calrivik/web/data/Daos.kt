/*
 * Room DAOs for the browser's tables. Each list query returns a Flow that Room emits again
 * whenever its table changes, while writes are suspend functions. Tables keyed by origin (storage
 * info, permissions, shield settings, installed sites) are written with upsert, so storing a site
 * again replaces its row. Most of these tables can be cleared for one origin or as a whole.
 */
package com.calrivik.web.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface BookmarkDao {
    /**
     * Newest first, with the bookmarks of every folder in one list.
     */
    @Query("SELECT * FROM bookmarks ORDER BY createdAt DESC")
    fun getAll(): Flow<List<Bookmark>>

    @Query("SELECT * FROM bookmark_folders ORDER BY name")
    fun getAllFolders(): Flow<List<BookmarkFolder>>

    /**
     * Returns the new row id; a Bookmark whose id is left at 0 gets a generated one.
     */
    @Insert
    suspend fun insert(bookmark: Bookmark): Long

    @Delete
    suspend fun delete(bookmark: Bookmark)

    @Insert
    suspend fun insertFolder(folder: BookmarkFolder): Long

    @Delete
    suspend fun deleteFolder(folder: BookmarkFolder)
}

@Dao
interface HistoryDao {
    @Query("SELECT * FROM history ORDER BY timestamp DESC")
    fun getAll(): Flow<List<HistoryEntry>>

    /**
     * An entry with id 0 is inserted as a new row, so each call adds a history line; an existing
     * id updates that row instead.
     */
    @Upsert
    suspend fun insert(entry: HistoryEntry): Long

    @Query("DELETE FROM history")
    suspend fun deleteAll()
}

@Dao
interface DownloadDao {
    @Query("SELECT * FROM downloads ORDER BY timestamp DESC")
    fun getAll(): Flow<List<DownloadEntry>>

    @Upsert
    suspend fun insert(entry: DownloadEntry): Long

    @Query("DELETE FROM downloads")
    suspend fun deleteAll()
}

@Dao
interface StorageInfoDao {
    @Query("SELECT * FROM storage_info WHERE origin = :origin")
    suspend fun byOrigin(origin: String): StorageInfo?

    @Upsert
    suspend fun insert(info: StorageInfo): Long

    @Query("DELETE FROM storage_info WHERE origin = :origin")
    suspend fun clearForOrigin(origin: String)

    /**
     * Most recently updated origins come first.
     */
    @Query("SELECT * FROM storage_info ORDER BY lastUpdated DESC")
    fun getAll(): Flow<List<StorageInfo>>

    @Query("DELETE FROM storage_info")
    suspend fun deleteAll()
}

@Dao
interface SitePermissionDao {
    @Query("SELECT * FROM site_permissions WHERE origin = :origin")
    suspend fun byOrigin(origin: String): SitePermission?

    @Delete
    suspend fun delete(permission: SitePermission)

    @Upsert
    suspend fun insert(permission: SitePermission)

    @Query("DELETE FROM site_permissions WHERE origin = :origin")
    suspend fun clearForOrigin(origin: String)

    @Query("SELECT * FROM site_permissions ORDER BY origin")
    fun getAll(): Flow<List<SitePermission>>

    @Query("DELETE FROM site_permissions")
    suspend fun deleteAll()
}

@Dao
interface ShieldSettingDao {
    @Query("DELETE FROM shield_settings WHERE origin = :origin")
    suspend fun deleteByOrigin(origin: String)

    @Upsert
    suspend fun insert(setting: ShieldSetting)

    @Query("SELECT * FROM shield_settings ORDER BY origin")
    fun getAll(): Flow<List<ShieldSetting>>

    /**
     * A one-shot read with no Flow; WebDatabase.factory blocks on it to get its default shield
     * settings.
     */
    @Query("SELECT * FROM shield_settings")
    suspend fun loadAll(): List<ShieldSetting>

    @Query("DELETE FROM shield_settings")
    suspend fun deleteAll()
}

@Dao
interface InstalledSiteDao {
    @Query("DELETE FROM installed_sites WHERE origin = :origin")
    suspend fun deleteByOrigin(origin: String)

    @Query("SELECT * FROM installed_sites ORDER BY title")
    fun getAll(): Flow<List<InstalledSite>>

    /**
     * Storing an origin that is already installed replaces its url, title and install time.
     */
    @Upsert
    suspend fun upsert(site: InstalledSite)
}
