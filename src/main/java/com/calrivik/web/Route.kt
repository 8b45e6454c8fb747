/*
 * Closed set of page destinations; each is a singleton, so a route carries no arguments.
 */
package com.calrivik.web

/** The app's pages. */
sealed interface Route {
    data object Browser : Route
    data object History : Route
    data object Bookmarks : Route
    data object Settings : Route
    data object Downloads : Route
    data object SiteData : Route
    data object InstalledSites : Route
    data object Shields : Route
}
