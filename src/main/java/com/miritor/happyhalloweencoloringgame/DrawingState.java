/*
 * Fills a region of the drawing bitmap with one colour, where the region's shape comes from a
 * separate outline bitmap rather than from the drawing's own pixels. The drawing is copied into an
 * int array and walked with an explicit stack. The array is written back only if no cancel cleared
 * running in the meantime. The static flags are volatile, so a change made on another thread is
 * seen by the loop.
 */
package com.miritor.happyhalloweencoloringgame;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * Flood fill of the drawing, bounded by the outline, and the flags of the fill in progress.
 * The region is the connected area around the start point whose outline pixels are within the
 * tolerance of the outline pixel there; only those pixels of the drawing take the colour.
 */
public class DrawingState {
    /** True while a fill is working on the drawing. */
    public static volatile boolean isFilling = false;
    /** Cleared by a cancel: a running fill then stops and leaves the drawing as it was. */
    public static volatile boolean running = false;
    /** Set when a tap asks for a fill. */
    public static volatile boolean fillFlag = false;

    /** The four neighbours of a pixel: left, right, up, down. */
    private static final int[] STEP_X = { -1, 1, 0, 0 };
    private static final int[] STEP_Y = { 0, 0, -1, 1 };

    private final Bitmap canvas;
    private final BitmapPixels outline;
    /**
     * Largest allowed difference in each 8-bit channel, alpha included; 0 accepts only exact
     * matches.
     */
    private final int tolerance;

    private DrawingState(Bitmap canvas, BitmapPixels outline, int tolerance) {
        this.canvas = canvas;
        this.outline = outline;
        this.tolerance = tolerance;
    }

    public static DrawingState getInstance(Bitmap canvas, Paint paint, BitmapPixels outline, int tolerance) {
        return new DrawingState(canvas, outline, tolerance);
    }

    /**
     * Fills the region around (x, y) with the colour. It works with a stack of pixels rather than
     * recursion, since a region can be the whole screen, and stays inside both bitmaps.
     */
    public void floodFill(int x, int y, int color) {
        // Only the area both bitmaps cover is used, so indexing never passes the edge of the
        // smaller one.
        int width = Math.min(canvas.getWidth(), outline.getWidth());
        int height = Math.min(canvas.getHeight(), outline.getHeight());
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        isFilling = true;
        running = true;
        int[] pixels = new int[width * height];
        canvas.getPixels(pixels, 0, width, 0, 0, width, height);
        // Every neighbour is compared with this start pixel, not with the pixel it was reached
        // from, so the region cannot creep step by step across a soft gradient.
        int seed = outline.getPixel(x, y);
        // A pixel is marked when pushed, not when popped, so it enters the stack at most once and
        // width * height slots always suffice.
        boolean[] queued = new boolean[width * height];
        int[] stack = new int[width * height];
        int top = 0;
        stack[top++] = y * width + x;
        queued[y * width + x] = true;
        while (top > 0 && running) {
            int i = stack[--top];
            pixels[i] = color;
            // Recovers coordinates from the flat index: with width 320, index 3205 is x 5, y 10.
            int px = i % width;
            int py = i / width;
            for (int k = 0; k < 4; k++) {
                int nx = px + STEP_X[k];
                int ny = py + STEP_Y[k];
                if (nx >= 0 && ny >= 0 && nx < width && ny < height && !queued[ny * width + nx]
                        && matches(outline.getPixel(nx, ny), seed)) {
                    queued[ny * width + nx] = true;
                    stack[top++] = ny * width + nx;
                }
            }
        }
        if (running) {
            canvas.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        running = false;
        isFilling = false;
    }

    /**
     * True when each channel of the two colours differs by at most the tolerance.
     */
    private boolean matches(int color, int seed) {
        // Checks blue, green, red and alpha in turn. With tolerance 16, 0xFF808080 against
        // 0xFF8A8080 differs by 10 in red only, so they match.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs(((color >>> shift) & 0xFF) - ((seed >>> shift) & 0xFF)) > tolerance) {
                return false;
            }
        }
        return true;
    }
}
