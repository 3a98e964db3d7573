/*
 * Reads the six labels from string resources on every tap, so they follow the current locale. It
 * shows them as a list and passes the tapped row's text to onShareOption.
 */
package com.miritor.happyhalloweencoloringgame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The star button: offers the options that ColoringBook.onShareOption handles and hands it the
 * text of the one picked.
 */
public class StarClickListener implements View.OnClickListener {
    private final ColoringBook coloringBook;

    public StarClickListener(ColoringBook coloringBook) {
        this.coloringBook = coloringBook;
    }

    @Override
    public void onClick(View v) {
        // The order here only sets the display order. onShareOption receives the text, so it must
        // compare against these same string resources.
        final String[] options = { coloringBook.getString(R.string.share),
                coloringBook.getString(R.string.save_image), coloringBook.getString(R.string.more_apps),
                coloringBook.getString(R.string.link_3), coloringBook.getString(R.string.link_4),
                coloringBook.getString(R.string.about_page) };
        new AlertDialog.Builder(coloringBook).setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                coloringBook.onShareOption(options[which]);
            }
        }).show();
    }
}
