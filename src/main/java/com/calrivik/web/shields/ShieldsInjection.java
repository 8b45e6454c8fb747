/*
 * Turns arbitrary text into a double-quoted JavaScript string literal, beside a shared volatile
 * string slot.
 */
package com.calrivik.web.shields;

public final class ShieldsInjection {
    public static final ShieldsInjection INSTANCE = new ShieldsInjection();
    public static volatile String farbleSource;

    public static String jsString(String value) {
        StringBuilder sb = new StringBuilder("\"");
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char charAt = value.charAt(i);
            if (charAt == '\n') {
                sb.append("\\n");
            } else if (charAt == '\r') {
                sb.append("\\r");
            } else if (charAt == '\"') {
                sb.append("\\\"");
            } else if (charAt == '\\') {
                sb.append("\\\\");
            } else if (charAt == '<') {
                sb.append("\\u003c");
            } else if (charAt == 8232) {
                sb.append("\\u2028");
            } else if (charAt == 8233) {
                sb.append("\\u2029");
            } else {
                sb.append(charAt);
            }
        }
        sb.append('\"');
        return sb.toString();
    }
}
