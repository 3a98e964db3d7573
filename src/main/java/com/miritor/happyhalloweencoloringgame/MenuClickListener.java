/*
 * Builds a new list dialog on each tap and forwards the picked label string to onMenuOption on the
 * coloring book.
 */
package com.miritor.happyhalloweencoloringgame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The menu button: offers the options that ColoringBook.onMenuOption handles and hands it the
 * one picked.
 */
public class MenuClickListener implements View.OnClickListener {
    private final ColoringBook coloringBook;

    public MenuClickListener(ColoringBook coloringBook) {
        this.coloringBook = coloringBook;
    }

    @Override
    public void onClick(View v) {
        // onMenuOption compares with ==, so these very literals are handed on.
        final String[] options = { "New Image", "Restart Current Image", "More Coloring Books" };
        // which is the tapped row's index, so options[which] is its label. The array is final so
        // the inner listener can read it.
        new AlertDialog.Builder(coloringBook).setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                coloringBook.onMenuOption(options[which]);
            }
        }).show();
    }
}
