/*
 * Pushes each list a flow emits into the WebViewModel state field picked by kind, casting it
 * unchecked to that field's element type.
 */
package com.calrivik.web.util

internal class WebViewModelCollector(private val model: WebViewModel, private val kind: Int) :
    kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> model._bookmarks.value = value as List<com.calrivik.web.data.Bookmark>
            1 -> model._folders.value = value as List<com.calrivik.web.data.BookmarkFolder>
            2 -> model._history.value = value as List<com.calrivik.web.data.HistoryEntry>
            3 -> model._sitePermissions.value = value as List<com.calrivik.web.data.SitePermission>
            4 -> model._storageInfos.value = value as List<com.calrivik.web.data.StorageInfo>
            5 -> model._downloads.value = value as List<com.calrivik.web.data.DownloadEntry>
            6 -> model._installedSites.value = value as List<com.calrivik.web.data.InstalledSite>
            else -> {
                val s = value as List<com.calrivik.web.data.ShieldSetting>
                model._shieldSettings.value = s
                // Clearing first makes the map match the latest list, so removed hosts lose their
                // override; with duplicate hosts the later entry wins.
                model.shieldOverrides.clear()
                for (it in s) {
                    model.shieldOverrides[it.host] = it.toSettings()
                }
            }
        }
    }
}
