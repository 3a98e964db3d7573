/*
 * Binds the shared swatch tap behaviour to index 4 of the swatches and colorHexes arrays.
 */
package com.miritor.happyhalloweencoloringgame;

import android.widget.ImageButton;

/**
 * Swatch 5.
 */
public class ColorSwatch5Listener extends ColorSwatchListener {

    public ColorSwatch5Listener(ColoringBook coloringBook, ImageButton[] swatches) {
        super(coloringBook, swatches, 4);
    }
}
