/*
 * Maps the tapped label to a size, stores it under PenSize, and passes it with the view's
 * unchanged tool to onPencilChanged.
 */
package com.miritor.happyhalloweencoloringgame;

import android.content.DialogInterface;

/**
 * The "Pencil Size" dialog: THIN, NORMAL or THICK is stored as "PenSize" and applied to the
 * current tool.
 */
public class PencilSizeListener implements DialogInterface.OnClickListener {
    private final ColoringBook coloringBook;
    private final CharSequence[] items;

    public PencilSizeListener(ColoringBook coloringBook, CharSequence[] items) {
        this.coloringBook = coloringBook;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any label other than THIN or THICK, NORMAL included, gives 10. THIN gives 5 and THICK
        // gives 20.
        float size = 10f;
        if ("THIN".equals(items[which].toString())) {
            size = 5f;
        } else if ("THICK".equals(items[which].toString())) {
            size = 20f;
        }
        coloringBook.prefsEditor.putFloat("PenSize", size);
        // Saved before the view is updated, so a restarted book reads the same size back.
        coloringBook.prefsEditor.commit();
        coloringBook.onPencilChanged(size, coloringBook.templateView.getControlType());
    }
}
