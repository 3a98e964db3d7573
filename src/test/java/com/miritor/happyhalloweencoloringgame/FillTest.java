/*
 * Drives the fill tool on picture 3, whose square outline splits the drawing into an inside and an
 * outside region. Each tap goes through TestBook.tap, which waits for the fill's task and idles
 * the main looper, so the drawing's pixels can be read straight after. The first two tests run the
 * whole activity, including undo and the wait dialog. The last calls DrawingState.floodFill
 * directly on tiny bitmaps to pin down where a fill stops.
 */
package com.miritor.happyhalloweencoloringgame;

import static com.miritor.happyhalloweencoloringgame.TestBook.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FillTest {
    /**
     * The colour a tap's fill is expected to leave in these tests.
     */
    private static final int ORANGE = 0xFFFF7518;

    @Test
    public void tapFillsTheTappedRegionAndUndoTakesItBack() throws Exception {
        ColoringBook book = start(3);
        tap(book, INSIDE_X, INSIDE_Y);
        // The wait dialog shown for the fill must already be closed when tap returns.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ORANGE, pixel(book, INSIDE_X, INSIDE_Y));
        assertEquals(Color.WHITE, pixel(book, OUTSIDE_X, OUTSIDE_Y));

        book.findViewById(R.id.undoBtn).performClick();
        assertEquals(Color.WHITE, pixel(book, INSIDE_X, INSIDE_Y));

        // After undo the inside is white again, so this fill starts on a clean drawing; (300, 450)
        // lies far from the tap yet turns orange, so the outside is one connected region that the
        // square's line keeps apart from the inside.
        tap(book, OUTSIDE_X, OUTSIDE_Y);
        assertEquals(ORANGE, pixel(book, OUTSIDE_X, OUTSIDE_Y));
        assertEquals(ORANGE, pixel(book, 300, 450));
        assertEquals(Color.WHITE, pixel(book, INSIDE_X, INSIDE_Y));
    }

    /** The wait dialog closes even when the fill's copy of the drawing can't be allocated. */
    @Test
    public void fillWhoseCopyRunsOutOfMemoryStillClosesTheWaitDialog() throws Exception {
        ColoringBook book = start(3);
        // Both sizes become Integer.MAX_VALUE >> 2, that is 536,870,911, so a copy sized from them
        // cannot be allocated; the fill must still paint the region and close the dialog.
        book.templateView.canvasWidth = book.templateView.canvasHeight = Integer.MAX_VALUE >> 2;
        tap(book, INSIDE_X, INSIDE_Y);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ORANGE, pixel(book, INSIDE_X, INSIDE_Y));
    }

    /** Outline 6x3: column 2 is a line, its top pixel faint; the drawing is only 5 wide. */
    @Test
    public void fillStopsAtOutlinePixelsBeyondTheToleranceAndInsideBothBitmaps() {
        // With the tolerance 32 passed below, the faint pixel at (2, 0), alpha 0x10, lets the fill
        // cross, while 0x80 at (2, 2) and 0xFF at (2, 1) stop it.
        Bitmap outline = Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888);
        outline.setPixel(2, 1, 0xFF000000);
        outline.setPixel(2, 2, 0x80000000);
        outline.setPixel(2, 0, 0x10000000);
        Bitmap drawing = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888);
        drawing.eraseColor(Color.WHITE);

        // Starts at (0, 2), bottom left, and runs synchronously with no task or dialog; the
        // outline's column 5 has no pixel in the 5-wide drawing, so the fill must end at column 4.
        DrawingState.getInstance(drawing, new Paint(), new BitmapPixels(outline), 32).floodFill(0, 2, Color.RED);

        // Row by row, 5 wide: columns 3 and 4 can only be reached through the top row across the
        // faint pixel, so finding them red shows the fill went round the line.
        int[] expected = { Color.RED, Color.RED, Color.RED, Color.RED, Color.RED,
                Color.RED, Color.RED, Color.WHITE, Color.RED, Color.RED,
                Color.RED, Color.RED, Color.WHITE, Color.RED, Color.RED };
        int[] actual = new int[15];
        drawing.getPixels(actual, 0, 5, 0, 0, 5, 3);
        assertEquals(java.util.Arrays.toString(expected), java.util.Arrays.toString(actual));
        // The static isFilling flag must be cleared once floodFill returns.
        assertFalse(DrawingState.isFilling);
    }
}
