/*
 * Immutable value holding two farbling flags and a map of overrides; equality, hashing and
 * printing all use every field, so configs with equal flags and equal map contents compare equal.
 */
package com.calrivik.web.shields;

import java.util.LinkedHashMap;

public final class FarblingConfig {
    public final boolean enabled;
    public final boolean aggressive;
    public final LinkedHashMap overrides;

    public FarblingConfig(boolean enabled, boolean aggressive, LinkedHashMap overrides) {
        this.enabled = enabled;
        this.aggressive = aggressive;
        this.overrides = overrides;
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FarblingConfig)) return false;
        FarblingConfig farblingConfig = (FarblingConfig) o;
        return this.enabled == farblingConfig.enabled && this.aggressive == farblingConfig.aggressive && this.overrides.equals(farblingConfig.overrides);
    }

    public final int hashCode() {
        // Folds fields as (enabled*31 + aggressive)*31 + overrides; Boolean.hashCode gives 1231
        // for true and 1237 for false, so enabled=true, aggressive=false and an empty map give
        // (38161+1237)*31 = 1221338.
        return this.overrides.hashCode() + (Boolean.hashCode(this.enabled) * 31 + Boolean.hashCode(this.aggressive)) * 31;
    }

    public final String toString() {
        return "FarblingConfig(enabled=" + this.enabled + ", aggressive=" + this.aggressive + ", overrides=" + this.overrides + ")";
    }
}
