/*
 * Exposes one byte array, decoded once from a fixed Base64 string when the class loads.
 */
package com.calrivik.web.platform.shields;

import java.util.Base64;

public abstract class ShieldsWebViewClientKt {

    public static final byte[] EMPTY_GIF = Base64.getDecoder().decode(
        "R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7"
    );

}
