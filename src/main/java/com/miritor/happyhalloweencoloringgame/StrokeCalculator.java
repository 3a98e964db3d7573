/*
 * Holds no state. normalizePressure halves its input and clamps the result: 1.4 gives 0.7, 3 gives
 * 1, and -0.2 gives 0.
 */
package com.miritor.happyhalloweencoloringgame;

import android.content.Context;

/**
 * Turns a touch's pressure plus size into a stroke weight.
 */
public class StrokeCalculator {

    public StrokeCalculator(Context context) {
    }

    /**
     * Pressure and size each run from 0 to 1, so their sum is halved and kept within 0..1.
     */
    public float normalizePressure(float pressureAndSize) {
        return Math.max(0f, Math.min(1f, pressureAndSize / 2f));
    }
}
