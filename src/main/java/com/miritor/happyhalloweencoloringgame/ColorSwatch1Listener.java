/*
 * Binds the shared swatch tap behaviour to index 0 of the swatches and colorHexes arrays.
 */
package com.miritor.happyhalloweencoloringgame;

import android.widget.ImageButton;

/**
 * Swatch 1.
 */
public class ColorSwatch1Listener extends ColorSwatchListener {

    public ColorSwatch1Listener(ColoringBook coloringBook, ImageButton[] swatches) {
        super(coloringBook, swatches, 0);
    }
}
