/*
 * Binds the shared swatch tap behaviour to index 3 of the swatches and colorHexes arrays.
 */
package com.miritor.happyhalloweencoloringgame;

import android.widget.ImageButton;

/**
 * Swatch 4.
 */
public class ColorSwatch4Listener extends ColorSwatchListener {

    public ColorSwatch4Listener(ColoringBook coloringBook, ImageButton[] swatches) {
        super(coloringBook, swatches, 3);
    }
}
