/*
 * Binds the shared swatch tap behaviour to index 1 of the swatches and colorHexes arrays.
 */
package com.miritor.happyhalloweencoloringgame;

import android.widget.ImageButton;

/**
 * Swatch 2.
 */
public class ColorSwatch2Listener extends ColorSwatchListener {

    public ColorSwatch2Listener(ColoringBook coloringBook, ImageButton[] swatches) {
        super(coloringBook, swatches, 1);
    }
}
