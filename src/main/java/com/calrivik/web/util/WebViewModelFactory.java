/*
 * Supplies WebViewModel instances to the AndroidX ViewModelProvider. The constructor captures each
 * data-access object, the context, a window id, the incognito flag and the initial shield
 * settings. Later, create hands them in the same order to a new WebViewModel. Every model built by
 * one factory receives the same object references.
 */
package com.calrivik.web.util;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.calrivik.web.data.BookmarkDao_Impl;
import com.calrivik.web.data.DownloadDao_Impl;
import com.calrivik.web.data.HistoryDao_Impl;
import com.calrivik.web.data.InstalledSiteDao_Impl;
import com.calrivik.web.data.ShieldSettingDao_Impl;
import com.calrivik.web.data.SitePermissionDao_Impl;
import com.calrivik.web.data.StorageInfoDao_Impl;

import java.util.List;

public final class WebViewModelFactory implements ViewModelProvider.Factory {
    public final BookmarkDao_Impl bookmarkDao;
    public final Context context;
    public final DownloadDao_Impl downloadDao;
    public final HistoryDao_Impl historyDao;
    public final InstalledSiteDao_Impl installedSiteDao;
    public final boolean incognito;
    /**
     * Passed through unchanged to each WebViewModel; the factory itself never reads its contents.
     */
    public final List initialShieldSettings;
    public final ShieldSettingDao_Impl shieldSettingDao;
    public final SitePermissionDao_Impl sitePermissionDao;
    public final StorageInfoDao_Impl storageInfoDao;
    public final String windowId;

    public WebViewModelFactory(HistoryDao_Impl historyDao, BookmarkDao_Impl bookmarkDao, SitePermissionDao_Impl sitePermissionDao, StorageInfoDao_Impl storageInfoDao, DownloadDao_Impl downloadDao, InstalledSiteDao_Impl installedSiteDao, ShieldSettingDao_Impl shieldSettingDao, Context context, String windowId, boolean incognito, List initialShieldSettings) {
        // Each getClass call is a null check: a null argument throws NullPointerException here, at
        // construction, instead of later inside create. Incognito is a primitive and needs none.
        historyDao.getClass();
        bookmarkDao.getClass();
        sitePermissionDao.getClass();
        storageInfoDao.getClass();
        downloadDao.getClass();
        installedSiteDao.getClass();
        shieldSettingDao.getClass();
        context.getClass();
        windowId.getClass();
        initialShieldSettings.getClass();
        this.historyDao = historyDao;
        this.bookmarkDao = bookmarkDao;
        this.sitePermissionDao = sitePermissionDao;
        this.storageInfoDao = storageInfoDao;
        this.downloadDao = downloadDao;
        this.installedSiteDao = installedSiteDao;
        this.shieldSettingDao = shieldSettingDao;
        this.context = context;
        this.windowId = windowId;
        this.incognito = incognito;
        this.initialShieldSettings = initialShieldSettings;
    }

    @Override
    public final ViewModel create(Class cls) {
        // isAssignableFrom accepts WebViewModel itself or any supertype such as ViewModel, but
        // rejects a subclass of WebViewModel, since the built object must be an instance of the
        // requested class.
        if (cls.isAssignableFrom(WebViewModel.class)) {
            return new WebViewModel(this.historyDao, this.bookmarkDao, this.sitePermissionDao, this.storageInfoDao, this.downloadDao, this.installedSiteDao, this.shieldSettingDao, this.context, this.windowId, this.incognito, this.initialShieldSettings);
        }
        // Any other requested class, for example an unrelated ViewModel, fails at once with the
        // class name in the message.
        throw new IllegalArgumentException("Unknown ViewModel " + cls);
    }
}
