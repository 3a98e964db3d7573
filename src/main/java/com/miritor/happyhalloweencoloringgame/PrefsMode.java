package com.miritor.happyhalloweencoloringgame;

import android.content.Context;

/**
 * The mode in which the app opens its shared preferences.
 */
public class PrefsMode {
    public static final int MODE = Context.MODE_PRIVATE;
}
