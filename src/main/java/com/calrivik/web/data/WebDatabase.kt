/*
 * Declares the Room database over the eight entity tables and keeps one process-wide instance of
 * it. get builds the database on first use. factory then passes its DAOs to WebViewModelFactory,
 * together with a window id, the incognito flag and the shield settings.
 */
package com.calrivik.web.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.calrivik.web.util.WebViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Version 1 with no exported schema; Room refuses to open an existing file whose schema changed
 * while this version number stayed the same.
 */
@Database(
    entities = [Bookmark::class, BookmarkFolder::class, HistoryEntry::class, DownloadEntry::class, StorageInfo::class,
        SitePermission::class, ShieldSetting::class, InstalledSite::class],
    version = 1,
    exportSchema = false,
)
abstract class WebDatabase : RoomDatabase() {
    abstract fun bookmarkDao(): BookmarkDao
    abstract fun historyDao(): HistoryDao
    abstract fun downloadDao(): DownloadDao
    abstract fun storageInfoDao(): StorageInfoDao
    abstract fun sitePermissionDao(): SitePermissionDao
    abstract fun shieldSettingDao(): ShieldSettingDao
    abstract fun installedSiteDao(): InstalledSiteDao

    /** The one place that builds the model factory: Room's generated DAOs, one window, the stored shield settings. */
    fun factory(
        context: Context, windowId: String, incognito: Boolean,
        shieldSettings: List<ShieldSetting> = runBlocking(Dispatchers.IO) { shieldSettingDao().loadAll() },
    ) = WebViewModelFactory(
        historyDao() as HistoryDao_Impl, bookmarkDao() as BookmarkDao_Impl, sitePermissionDao() as SitePermissionDao_Impl,
        storageInfoDao() as StorageInfoDao_Impl, downloadDao() as DownloadDao_Impl, installedSiteDao() as InstalledSiteDao_Impl,
        shieldSettingDao() as ShieldSettingDao_Impl, context, windowId, incognito, shieldSettings,
    )

    companion object {
        // Volatile, so a thread that skips the lock still sees a fully built instance.
        @Volatile private var instance: WebDatabase? = null

        // Double-checked: the unlocked read serves every call after the first, and the second
        // check inside the lock keeps two threads that both saw null from building two databases.
        // The application context keeps an Activity from being held by the singleton.
        fun get(context: Context): WebDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, WebDatabase::class.java, "web.db").build().also { instance = it }
        }
    }
}
