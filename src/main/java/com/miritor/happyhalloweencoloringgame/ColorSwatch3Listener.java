/*
 * Binds the shared swatch tap behaviour to index 2 of the swatches and colorHexes arrays.
 */
package com.miritor.happyhalloweencoloringgame;

import android.widget.ImageButton;

/**
 * Swatch 3.
 */
public class ColorSwatch3Listener extends ColorSwatchListener {

    public ColorSwatch3Listener(ColoringBook coloringBook, ImageButton[] swatches) {
        super(coloringBook, swatches, 2);
    }
}
