/*
 * Reads the palette list once, at construction, from a raw resource holding one hex string per
 * line, and serves it to a grid. getItem returns the hex string itself, which the click listener
 * reads back, and getView shows the asset image named after that string.
 */
package com.miritor.happyhalloweencoloringgame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The palette's adapter: one swatch for each hex colour of res/raw/colors_order. Its items are
 * the hex strings.
 */
public class ColorAdapter extends BaseAdapter {
    /**
     * Width and height in pixels of every grid cell, the same for all swatches.
     */
    private static final int SWATCH_SIZE = 64;
    private final ColoringBook coloringBook;
    private final List<String> hexes = new ArrayList<String>();

    public ColorAdapter(ColoringBook coloringBook) {
        this.coloringBook = coloringBook;
        BufferedReader br = new BufferedReader(new InputStreamReader(
                coloringBook.getResources().openRawResource(R.raw.colors_order)));
        try {
            // Every line becomes an item, blank ones included. If reading throws partway, the
            // lines read before the failure stay in the list.
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                hexes.add(line);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return hexes.size();
    }

    @Override
    public Object getItem(int position) {
        return hexes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when the grid passes an ImageView. The image is the asset named
        // after the hex, for example "1E90FF.png".
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(coloringBook);
        view.setImageBitmap(coloringBook.loadAsset(hexes.get(position) + ".png"));
        view.setLayoutParams(new AbsListView.LayoutParams(SWATCH_SIZE, SWATCH_SIZE));
        return view;
    }
}
