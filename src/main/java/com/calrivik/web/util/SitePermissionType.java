/*
 * Enumerates four site permission kinds, each carrying a label in displayName for showing to
 * users.
 */
package com.calrivik.web.util;

public enum SitePermissionType {
    CAMERA("Camera"),
    MICROPHONE("Microphone"),
    LOCATION("Location"),
    NOTIFICATIONS("Notifications");

    public final String displayName;

    SitePermissionType(String displayName) {
        this.displayName = displayName;
    }
}
