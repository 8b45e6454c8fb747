/*
 * Represents one pending site permission request: an origin, the requested types, and callbacks to
 * run on grant or deny. Each instance gets its own fresh UUID id, which equals and hashCode
 * include, so two prompts built from identical arguments compare unequal unless their random ids
 * collide.
 */
package com.calrivik.web.util;

import java.util.List;

import kotlin.uuid.UuidKt;

public final class PermissionPrompt {
    public final String id = UuidKt.secureRandomUuid().toString();
    public final String origin;
    public final PermissionDenyCallback onDeny;
    public final PermissionGrantCallback onGrant;
    public final List types;

    public PermissionPrompt(String origin, List types, PermissionGrantCallback onGrant, PermissionDenyCallback onDeny) {
        this.origin = origin;
        this.types = types;
        this.onGrant = onGrant;
        this.onDeny = onDeny;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PermissionPrompt)) {
            return false;
        }
        PermissionPrompt permissionPrompt = (PermissionPrompt) obj;
        // Callbacks are compared by reference, so only the very same callback objects match;
        // origin and types use value equality.
        return this.id.equals(permissionPrompt.id) && this.origin.equals(permissionPrompt.origin) && this.types.equals(permissionPrompt.types) && this.onGrant == permissionPrompt.onGrant && this.onDeny == permissionPrompt.onDeny;
    }

    public final int hashCode() {
        // Nests as ((((id*31 + origin)*31 + types)*31 + onGrant)*31 + onDeny); any null field here
        // would throw NullPointerException.
        return this.onDeny.hashCode() + ((this.onGrant.hashCode() + ((this.types.hashCode() + (this.id.hashCode() * 31 + this.origin.hashCode()) * 31) * 31)) * 31);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("PermissionPrompt(id=").append(id).append(", origin=").append(origin).append(", types=");
        builder.append(types);
        builder.append(", onGrant=");
        builder.append(onGrant);
        builder.append(", onDeny=");
        builder.append(onDeny);
        builder.append(")");
        return builder.toString();
    }
}
