/*
 * Loads two string arrays once: the picture resource names and, at the same index, each picture's
 * sound name. That index is the key callers share: drawableName, soundName and randomIndex pick a
 * picture by it. getView turns the name into a drawable id at run time and decodes it
 * down-sampled. soundName needs the sound array to be at least as long as the picture array.
 */
package com.miritor.happyhalloweencoloringgame;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.Random;

/**
 * The pictures of the book, read from res/values/arrays.xml, and the picker's adapter that shows
 * each of them small.
 */
public class ImageCatalog extends BaseAdapter {
    /**
     * Thumbnail edge in pixels, used both as the decode target and as the cell size, so the decode
     * never asks for more than is shown.
     */
    private static final int THUMB_SIZE = 100;
    private final Context context;
    private final String[] drawables;
    private final String[] sounds;

    public ImageCatalog(Context context) {
        this.context = context;
        drawables = context.getResources().getStringArray(R.array.picture_names);
        sounds = context.getResources().getStringArray(R.array.picture_sounds);
    }

    public String drawableName(int index) {
        return drawables[index];
    }

    /**
     * The raw resource name of the picture's sound, or "none".
     */
    public String soundName(int index) {
        return sounds[index];
    }

    /**
     * Returns the picture name and then the sound name of index 0.
     */
    public String[] initialSelection() {
        return new String[] { drawableName(0), soundName(0) };
    }

    public int randomIndex() {
        // Uses a new Random on each call and returns 0 to count minus 1. An empty picture array
        // makes nextInt throw.
        return new Random().nextInt(drawables.length);
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public Object getItem(int position) {
        return drawables[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        Resources res = context.getResources();
        // A name with no matching drawable gives id 0.
        int resId = res.getIdentifier(drawables[position], "drawable", context.getPackageName());
        view.setImageBitmap(ColoringBook.decodeSampledResource(res, resId, THUMB_SIZE, THUMB_SIZE));
        view.setLayoutParams(new AbsListView.LayoutParams(THUMB_SIZE, THUMB_SIZE));
        return view;
    }
}
