/*
 * Holds one shared byte array, decoded from a Base64 constant once when the class loads.
 */
package com.calrivik.web.shields;

import java.util.Base64;

public abstract class ShieldsWebViewClientKt {
    public static final byte[] EMPTY_GIF;

    static {
        EMPTY_GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");
    }

}
