/*
 * Keeps the coloring book given at construction and finishes that activity on any click, whatever
 * button index the dialog passes in.
 */
package com.miritor.happyhalloweencoloringgame;

import android.content.DialogInterface;

/**
 * Yes in the "Exit?" dialog: closes the coloring book.
 */
public class ExitDialogListener implements DialogInterface.OnClickListener {
    private final ColoringBook coloringBook;

    public ExitDialogListener(ColoringBook coloringBook) {
        this.coloringBook = coloringBook;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        coloringBook.finish();
    }
}
