/*
 * Handles a pick in the palette grid. The picked hex replaces the colorHexes entry at the
 * currently selected swatch index, and that swatch shows its "_on" image. The pen takes the colour
 * fully opaque, and the main layout comes back with viewMode 2.
 */
package com.miritor.happyhalloweencoloringgame;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

/**
 * A colour picked in the palette replaces the selected swatch's colour, becomes the pen colour,
 * and the palette closes back to the picture.
 */
public class ColorItemClickListener implements AdapterView.OnItemClickListener {
    private final ColoringBook coloringBook;
    private final ImageButton[] swatches;

    public ColorItemClickListener(ColoringBook coloringBook, ImageButton[] swatches) {
        this.coloringBook = coloringBook;
        this.swatches = swatches;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String hex = (String) parent.getItemAtPosition(position);
        int index = coloringBook.colorIndex;
        coloringBook.colorHexes[index] = hex;
        swatches[index].setImageBitmap(coloringBook.loadAsset(hex + "_on.png"));
        // Hex strings carry no alpha, so "FF" is put in front: "1E90FF" becomes 0xFF1E90FF.
        coloringBook.templateView.setColor(Color.parseColor("#FF" + hex));
        coloringBook.colorsLayout.setVisibility(View.GONE);
        coloringBook.mainLayout.setVisibility(View.VISIBLE);
        coloringBook.viewMode = 2;
    }
}
