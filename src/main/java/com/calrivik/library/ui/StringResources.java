/*
 * Reads a string resource from the Context held in the composer's LocalContext.
 */
package com.calrivik.library.ui;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

/** A string resource read in composition (compose-ui's stringResource with an explicit composer). */
public final class StringResources {
    public static String stringResource(int id, Composer composer) {
        // The configuration value is discarded, but consuming it makes a configuration change
        // recompose the reader, so the string is fetched again.
        composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
        return ((Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getString(id);
    }
}
