package androidx.collection;

/**
 * Stand-in for an optimiser-made outline class that androidx.collection does not ship: the shared
 * hash and toString steps that PermissionPrompt and FarblingConfig call.
 */
public final class ObjectListKt$$ExternalSyntheticOutline0 {
    public static int m(int hash, String value, int factor) {
        return (hash + value.hashCode()) * factor;
    }

    public static int m(int hash, int factor, boolean value) {
        return (hash + Boolean.hashCode(value)) * factor;
    }

    public static StringBuilder m_3(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
}
