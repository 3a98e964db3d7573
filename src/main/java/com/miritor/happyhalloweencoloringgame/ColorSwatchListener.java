/*
 * Each swatch button gets one listener with a fixed index, and all of them share
 * coloringBook.colorIndex and colorHexes. A tap restores the plain image at the old index, moves
 * colorIndex, shows the "_on" image at the new index and sets the opaque pen colour.
 */
package com.miritor.happyhalloweencoloringgame;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

/**
 * A tap on a swatch makes its colour the pen colour and shows it as the selected one; the swatch
 * selected before gets its plain image back. The images follow colorHexes, which the palette
 * can change.
 */
class ColorSwatchListener implements View.OnClickListener {
    private final ColoringBook coloringBook;
    private final ImageButton[] swatches;
    private final int index;

    ColorSwatchListener(ColoringBook coloringBook, ImageButton[] swatches, int index) {
        this.coloringBook = coloringBook;
        this.swatches = swatches;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        String[] hexes = coloringBook.colorHexes;
        int previous = coloringBook.colorIndex;
        // Runs before colorIndex changes, so tapping the already selected swatch still ends with
        // its "_on" image.
        swatches[previous].setImageBitmap(coloringBook.loadAsset(hexes[previous] + ".png"));
        coloringBook.colorIndex = index;
        swatches[index].setImageBitmap(coloringBook.loadAsset(hexes[index] + "_on.png"));
        coloringBook.templateView.setColor(Color.parseColor("#FF" + hexes[index]));
    }
}
