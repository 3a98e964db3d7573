/*
 * Hides the main layout, shows the colour layout and its grid, and sets viewMode 3. A palette pick
 * reverses the swap and sets viewMode 2. Which swatch receives the pick is decided later by
 * colorIndex, not here.
 */
package com.miritor.happyhalloweencoloringgame;

import android.view.View;
import android.widget.GridView;

/**
 * Opens the palette over the picture; Back or a picked colour closes it.
 */
public class PaletteClickListener implements View.OnClickListener {
    private final ColoringBook coloringBook;
    private final GridView colorView;

    public PaletteClickListener(ColoringBook coloringBook, GridView colorView) {
        this.coloringBook = coloringBook;
        this.colorView = colorView;
    }

    @Override
    public void onClick(View v) {
        coloringBook.mainLayout.setVisibility(View.GONE);
        coloringBook.colorsLayout.setVisibility(View.VISIBLE);
        colorView.setVisibility(View.VISIBLE);
        coloringBook.viewMode = 3;
    }
}
