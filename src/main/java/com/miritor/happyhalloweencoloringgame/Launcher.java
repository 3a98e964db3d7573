/*
 * Starts the coloring book with PictureIndex set to -1, then finishes itself at once, so it does
 * not stay in the back stack behind the book.
 */
package com.miritor.happyhalloweencoloringgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's start: opens the coloring book on a random picture.
 */
public class Launcher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ColoringBook.class).putExtra("PictureIndex", -1));
        finish();
    }
}
