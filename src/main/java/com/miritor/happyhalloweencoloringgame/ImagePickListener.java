/*
 * Treats the grid position as the picture index passed to loadPicture, so the grid's order must
 * match the picture order loadPicture expects. The picker is dismissed only after loading returns.
 */
package com.miritor.happyhalloweencoloringgame;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * The New Image picker: loads the picked picture and closes the picker.
 */
public class ImagePickListener implements AdapterView.OnItemClickListener {
    private final ColoringBook coloringBook;
    private final Dialog dialog;

    public ImagePickListener(ColoringBook coloringBook, Dialog dialog) {
        this.coloringBook = coloringBook;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        coloringBook.loadPicture(position);
        dialog.dismiss();
    }
}
