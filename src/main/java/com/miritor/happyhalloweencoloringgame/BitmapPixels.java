/*
 * Copies a bitmap's pixels into a flat row-major int array in the constructor, so callers can read
 * colours by coordinate without touching the bitmap until release drops the copy.
 */
package com.miritor.happyhalloweencoloringgame;

import android.graphics.Bitmap;
import android.util.Log;

public class BitmapPixels {
    private static final String TAG = BitmapPixels.class.getSimpleName();
    private int[] pixels;
    private int width;
    private int height;
    public BitmapPixels(Bitmap bitmap) {
        try {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        } catch (OutOfMemoryError e) {
            DrawingState.isFilling = false;
            Log.d(TAG, "Exception In DrawableBitmapContainer() OutOfMemoryError : " + e.getMessage());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public int getPixel(int x, int y) {
        // Row-major index: in a 100-pixel-wide image, (3, 2) reads element 2*100+3 = 203, with no
        // bounds check of its own.
        return pixels[y * width + x];
    }

    public void release(){
        pixels = null;
        System.gc();
    }

    public int[] getPixels() {
        return pixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
