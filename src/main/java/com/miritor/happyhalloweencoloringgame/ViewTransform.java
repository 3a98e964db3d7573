/*
 * Keeps the scale and the top-left bitmap offset for a view onto a bitmap. zoomAt and panTo both
 * recompute the offsets through setTransform. getSourceRect turns the current state into the
 * bitmap rectangle to draw from.
 */
package com.miritor.happyhalloweencoloringgame;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * The part of a bitmap that the view shows: a scale, and the bitmap point at the view's top
 * left, so that a view point x lies at x / scale + offsetX in the bitmap. The part shown is the
 * bitmap's size divided by the scale and always stays inside the bitmap.
 */
public class ViewTransform {
    private Bitmap bitmap;
    private double scale = 1;
    private double offsetX = 0;
    private double offsetY = 0;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public double getScale() {
        return scale;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public Rect getSourceRect() {
        int left = (int) offsetX;
        int top = (int) offsetY;
        // The shown size is truncated to whole pixels. A 320 by 480 bitmap at scale 2 with offset
        // (40, 60) gives the rect (40, 60, 200, 300).
        return new Rect(left, top, left + (int) (bitmap.getWidth() / scale), top + (int) (bitmap.getHeight() / scale));
    }

    public void zoomAt(double centerX, double centerY, double scale) {
        setTransform(scale, centerX, centerY);
    }

    public void panTo(double centerX, double centerY, double scale) {
        setTransform(scale, centerX, centerY);
    }

    /**
     * Shows the bitmap at the scale with the part shown centred on (centerX, centerY), moved
     * back inside the bitmap where it would stick out. The offsets are whole pixels, rounded so
     * that centring again on the source rect's centre leaves them where they are. Without a
     * bitmap only the scale is kept.
     */
    public void setTransform(double scale, double centerX, double centerY) {
        this.scale = scale;
        if (bitmap == null) {
            return;
        }
        int width = (int) (bitmap.getWidth() / scale);
        int height = (int) (bitmap.getHeight() / scale);
        // Example: bitmap width 320, scale 2, centerX 100 gives width 160 and 100 - 80 = 20,
        // inside 0..160, so offsetX is 20. A centerX of 10 gives -70, which is clamped to 0.
        offsetX = Math.max(0, Math.min(bitmap.getWidth() - width, Math.round(centerX - width / 2.0)));
        offsetY = Math.max(0, Math.min(bitmap.getHeight() - height, Math.round(centerY - height / 2.0)));
    }
}
